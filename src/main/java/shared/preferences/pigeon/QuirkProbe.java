/*
 * Function0 whose kind selects the one value invoke builds: a MessagesCodec, a DefaultInstance,
 * the constant true, two reflected SQLite methods, a services availability result, or one of
 * several device checks built from build fields, locale, mcc, Play services presence and system
 * properties. The static helpers create a probe for kinds 6 to 10 and unbox its Boolean result.
 * Kind 9 also reads and fills the ROM type cache in RomUtils.
 */
package shared.preferences.pigeon;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.Build;
import android.os.CancellationSignal;
import android.text.TextUtils;

import app.bridge.AppContext;
import app.bridge.BuildInfo;
import app.bridge.RomInfo;
import app.bridge.RomUtils;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import defaults.DefaultInstance;
import services.Availability;
import services.ServicesVersion;
import sqlite.SqliteReflection;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Initializer whose kind picks which single kind of value invoke() builds. One instance
 * always yields the same kind of value.
 */
public final class QuirkProbe implements Function0<Object> {

  public final int kind;

  public QuirkProbe(final int kind) {
    this.kind = kind;
  }

  /** The two device quirks (kinds 6 and 7), the quirk devices (8), the vivo check and the MIUI check (9). */
  public static boolean checkBrand() {
    return check(6);
  }

  public static boolean checkHarmony() {
    return check(7);
  }

  public static boolean checkXiaomi() {
    return check(8);
  }

  public static boolean checkVendor() {
    // Kind 10 has no case of its own and runs the default branch.
    return check(10);
  }

  public static boolean checkRom() {
    return check(9);
  }

  private static boolean check(final int kind) {
    // The cast to Boolean holds because the helpers pass only kinds 6 to 10, whose branches all
    // return a Boolean.
    return (Boolean) new QuirkProbe(kind).invoke();
  }

  @Override
  public final Object invoke() {
    switch (this.kind) {
      case 0:
        return new MessagesCodec(1);
      case 1:
        return new DefaultInstance();
      case 2:
        return Boolean.TRUE;
      case 3:
        try {
          // getThreadSession is looked up by reflection and made accessible; any failure, such as
          // NoSuchMethodException, yields null.
          final var m = SQLiteDatabase.class.getDeclaredMethod("getThreadSession");
          m.setAccessible(true);
          return m;
        } catch (Throwable e) {
        }
        return null;
      case 4:
        try {
          // When the method from SqliteReflection is null or any lookup throws, the result is
          // null.
          final var threadSession = (Method) SqliteReflection.threadSessionMethod.getValue();
          if (threadSession != null) {
            final var returnType = threadSession.getReturnType();
            // Looks up beginTransaction on the session's class with the parameters int,
            // SQLiteTransactionListener, int, CancellationSignal; a missing overload throws and
            // yields null.
            if (returnType != null)
              return returnType.getDeclaredMethod("beginTransaction",int.class, SQLiteTransactionListener.class, int.class, CancellationSignal.class);
          }
        } catch (Throwable e) {
        }
        return null;
      case 5:
        // Only a status of exactly 0 gives true.
        return Availability.instance.checkStatus(AppContext.getAppContext(), ServicesVersion.minVersion) == 0;
      case 6:
        // Every condition must hold: sdk 27, exact manufacturer and model, a language of "zh", an
        // mcc of 460, and no Play services.
        if (BuildInfo.sdkInt != 27 || !Intrinsics.areEqual(Build.MANUFACTURER, "MCI")) return false;
        if (!Intrinsics.areEqual(Build.MODEL, "Springer813")) return false;
        final var locale = Locale.getDefault();
        Intrinsics.checkNotNullExpressionValue(locale, "getDefault(...)");
        if (!Intrinsics.areEqual(locale.getLanguage(), "zh")) return false;
        if (AppContext.getAppContext().getResources().getConfiguration().mcc != 460 || AppContext.hasPlayServices()) return false;
        return true;
      case 7:
        // Same pattern as kind 6, but the model only needs the prefix "SandBox V", matched
        // case-sensitively, and the mcc must be 0.
        if (BuildInfo.sdkInt != 27 || !Intrinsics.areEqual(Build.MANUFACTURER, "rockchip")) return false;
        final var model = Build.MODEL;
        Intrinsics.checkNotNullExpressionValue(model, "MODEL");
        if (!StringsKt.startsWith(model, "SandBox V", false)) return false;
        final var locale_1 = Locale.getDefault();
        Intrinsics.checkNotNullExpressionValue(locale_1, "getDefault(...)");
        if (!Intrinsics.areEqual(locale_1.getLanguage(), "zh")) return false;
        if (AppContext.getAppContext().getResources().getConfiguration().mcc != 0 || AppContext.hasPlayServices()) return false;
        return true;
      case 8:
        // Two fixed device profiles are tried in turn; each needs the exact sdk, manufacturer and
        // model, plus language "zh", mcc 0 and no Play services.
        if (
            BuildInfo.sdkInt == 28
            && Intrinsics.areEqual(Build.MANUFACTURER, "OnePlus")
            && Intrinsics.areEqual(Build.MODEL, "ONEPLUS A6003")
        ) {
          final var localeNone = Locale.getDefault();
          Intrinsics.checkNotNullExpressionValue(localeNone, "getDefault(...)");
          if (
              Intrinsics.areEqual(localeNone.getLanguage(),"zh")
              && AppContext.getAppContext().getResources().getConfiguration().mcc == 0
              && !AppContext.hasPlayServices()
          )
            return true;
        }
        if (
            BuildInfo.sdkInt == 27
            && Intrinsics.areEqual(Build.MANUFACTURER, "OnePlus")
            && Intrinsics.areEqual(Build.MODEL, "ONEPLUS A3000")
        ) {
          final var localeNone_1 = Locale.getDefault();
          Intrinsics.checkNotNullExpressionValue(localeNone_1, "getDefault(...)");
          if (
              Intrinsics.areEqual(localeNone_1.getLanguage(),"zh")
              && AppContext.getAppContext().getResources().getConfiguration().mcc == 0
              && !AppContext.hasPlayServices()
          )
            return true;
        }
        // If neither profile matches, the result falls back to the two RomUtils flags and is true
        // when either is set.
        if (RomUtils.knownQuirk.getValue()) return true;
        return RomUtils.extraQuirk.getValue();
      case 9:
        final var man = Build.MANUFACTURER;
        // The comparison ignores case; any other manufacturer returns false without reading or
        // filling the cache.
        final var isXiaomi = StringsKt.equals(man, "xiaomi", true);
        if (!isXiaomi) return false;
        var cached = RomUtils.cachedRomType;
        // A cachedRomType of -1 means not yet known, so the system property is read once and the
        // answer stored as 1 or 0. Example: an empty property stores 0, and every later call
        // returns false without reading it again.
        if (cached == -1) {
          final var isEmpty = TextUtils.isEmpty(RomUtils.getSystemProperty("ro.miui.ui.version.name"));
          var isMiuiVal = !isEmpty;
          RomUtils.cachedRomType = cached = (isMiuiVal ? 1 : 0);
          return isMiuiVal;
        }
        return cached == 1;
      default:
        final var brand = Build.BRAND;
        Intrinsics.checkNotNullExpressionValue(brand, "BRAND");
        final var locale_2 = Locale.ROOT;
        final var brandLower = brand.toLowerCase(locale_2);
        Intrinsics.checkNotNullExpressionValue(brandLower, "toLowerCase(...)");
        // The checks stop at the first hit: brand, then manufacturer, then ROM name, each by
        // substring, then the system property.
        if (StringsKt.contains(brandLower, "vivo", false)) return true;
        final var mfr = Build.MANUFACTURER;
        Intrinsics.checkNotNullExpressionValue(mfr, "MANUFACTURER");
        final var mfrLower = mfr.toLowerCase(locale_2);
        Intrinsics.checkNotNullExpressionValue(mfrLower, "toLowerCase(...)");
        if (StringsKt.contains(mfrLower, "vivo", false)) return true;
        final var romLower = RomInfo.getRomName().toLowerCase(locale_2);
        Intrinsics.checkNotNullExpressionValue(romLower, "toLowerCase(...)");
        if (StringsKt.contains(romLower, "vivo", false)) return true;
        final var system = RomUtils.getSystemProperty("ro.vivo.os.version");
        // A null or empty property means no match; any non-empty value counts.
        if (system == null || system.length() == 0) return false;
        return true;
    }
  }}
