/*
 * Answers calls arriving on a method channel, with the behaviour chosen by the type given at
 * construction: type 0 serves device, locale, memory and policy queries, and any other type
 * handles only pay. Queries read the hosting MainActivity plus static state in DeviceInfo,
 * RomUtils and AppContext, whose appContext must already be set. DeviceInfo's policyAccepted,
 * chinaMainlandUser and cachedInstaller fields are shared across calls, so setPolicyAccepted
 * changes what a later isChinaMainlandUser returns. Unknown or null method names get
 * notImplemented. Pay does not reply directly; it passes result into a callback for
 * PaymentHandler, whose work runs on its own thread.
 */
package app.bridge;

import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import callback.ResultCallback;

import channel.MethodCall;
import channel.MethodCallHandler;
import channel.MethodResult;

import com.drakeet.deepocat.MainActivity;
import com.drakeet.deepocat.R;
import com.jaredrummler.android.device.DeviceName;

import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import payment.PaymentHandler;

import task.PayRunnable;

import ui.ToastRunnable;

public final class ChannelCallHandler implements MethodCallHandler {
    /**
     * 0 selects the device-query table; any other value routes to the pay-only branch.
     */
    public final int type;
    /**
     * Used as the Context for resources, package lookups, starting activities and toasts, and
     * handed to PaymentHandler.
     */
    public final MainActivity activity;

    /**
     * No validation: type and activity are stored as given and decide every later dispatch.
     */
    public ChannelCallHandler(MainActivity mainActivity, int type) {
        this.type = type;
        this.activity = mainActivity;
    }

    @Override
    public final void onMethodCall(MethodCall call, MethodResult result) {
        MainActivity mainActivity = this.activity;
        switch (this.type) {
            case 0:
                // A null method name skips the switch and falls through to notImplemented at the
                // end.
                String method = call.method;
                if (method != null) {
                    // Cases switch on String.hashCode and then confirm with equals, so a name
                    // sharing a hash with a listed one breaks out to notImplemented rather than
                    // running the wrong branch.
                    switch (method.hashCode()) {
                        case -2049564893:
                            if (method.equals("SDK_VERSION_INT")) {
                                result.success(Integer.valueOf(Build.VERSION.SDK_INT));
                                return;
                            }
                            break;
                        case -1948834833:
                            if (method.equals("getPolicyAccepted")) {
                                // Returns the in-memory flag that setPolicyAccepted last wrote.
                                result.success(DeviceInfo.policyAccepted);
                                return;
                            }
                            break;
                        case -1249357225:
                            if (!method.equals("getMCC")) {
                                break;
                            } else {
                                try {
                                    // Configuration.mcc is 0 when no mobile country code is known,
                                    // and that case is reported as null rather than 0.
                                    int mcc = mainActivity.getResources().getConfiguration().mcc;
                                    if (mcc != 0) {
                                        result.success(Integer.valueOf(mcc));
                                        return;
                                    } else {
                                        result.success(null);
                                        return;
                                    }
                                } catch (Exception e) {
                                    // Any failure while reading the configuration becomes an
                                    // MCC_ERROR reply carrying the exception message.
                                    result.error("MCC_ERROR", "Failed to get MCC: " + e.getMessage(), null);
                                    return;
                                }
                            }
                        case -1180334758:
                            if (method.equals("isMIUI")) {
                                result.success(RomUtils.lazyMiuiCheck.getValue());
                                return;
                            }
                            break;
                        case -991099707:
                            if (method.equals("openAppInfo")) {
                                String packageName = mainActivity.getPackageName();
                                try {
                                    // If no activity handles the app-details intent for this
                                    // package, the general application list screen opens instead;
                                    // either way the reply is true.
                                    mainActivity.startActivity(DeviceInfo.appInfoIntent(packageName));
                                } catch (ActivityNotFoundException unused) {
                                    mainActivity.startActivity(new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS"));
                                }
                                String toastMessage = (String) call.argument("toastMessage");
                                // The toast only runs when a message argument is present and
                                // not blank.
                                if (toastMessage != null && !StringsKt.isBlank(toastMessage)) {
                                    // Shown now and once more after four seconds
                                    ToastRunnable toastRunnable = new ToastRunnable(mainActivity, 10, toastMessage);
                                    toastRunnable.run();
                                    new Handler(Looper.getMainLooper()).postDelayed(toastRunnable, 4000L);
                                }
                                result.success(Boolean.TRUE);
                                return;
                            }
                            break;
                        case -532442191:
                            if (method.equals("isHuawei")) {
                                result.success(RomUtils.isHarmonyOs());
                                return;
                            }
                            break;
                        case -426911170:
                            if (method.equals("getReleaseTime")) {
                                // A fixed value built into the code, not read from the package or
                                // the system.
                                result.success(1789281563414L);
                                return;
                            }
                            break;
                        case -230020100:
                            if (!method.equals("isChinaMainlandUser")) {
                                break;
                            } else {
                                // Defaults to false; only the confirmed path at the end of the
                                // block, or the heuristics near its end, set it true.
                                boolean chinaUser = false;
                                // Labelled blocks replace a chain of returns: break resolved keeps
                                // whatever chinaUser holds, and break confirmed skips to the
                                // assignment of true.
                                resolved:
                                {
                                    // This gate runs before any cache is consulted: with no China
                                    // hint, a default language other than zh and a
                                    // china_mainland_build flag that is false give false. Example:
                                    // language en, no hint and a global build return false even
                                    // when chinaMainlandUser was set true earlier.
                                    if (!DeviceInfo.hasChinaHint()) {
                                        Locale locale = Locale.getDefault();
                                        if (!Intrinsics.areEqual(locale.getLanguage(), "zh")
                                                && !AppContext.getAppContext().getResources().getBoolean(R.bool.china_mainland_build)) {
                                            break resolved;
                                        }
                                    }
                                    confirmed:
                                    {
                                        // In-memory cache for this process; only a true value
                                        // short-circuits, so a stored false never stops the checks
                                        // below from running again.
                                        if (DeviceInfo.chinaMainlandUser) {
                                            break confirmed;
                                        }
                                        // Until the policy is accepted the answer is false, and
                                        // neither the users preferences nor any other signal is
                                        // consulted, so a previously persisted true is ignored.
                                        if (!DeviceInfo.policyAccepted) {
                                            break resolved;
                                        }
                                        SharedPreferences sharedPreferences = AppContext.getAppContext()
                                                .getSharedPreferences("users", 0);
                                        // A true written by an earlier run is trusted and copied
                                        // into the in-memory flag.
                                        if (sharedPreferences.getBoolean("isChinaMainlandUser", false)) {
                                            DeviceInfo.chinaMainlandUser = true;
                                            break confirmed;
                                        }
                                        if (RomUtils.isMiPolicyBuild()) {
                                            DeviceInfo.chinaMainlandUser = true;
                                            break confirmed;
                                        }
                                        // SIM country codes 466, 454 and 525 rule the user out
                                        if (AppContext.getAppContext().getResources().getConfiguration().mcc == 466
                                                || AppContext.getAppContext().getResources().getConfiguration().mcc == 454
                                                || AppContext.getAppContext().getResources().getConfiguration().mcc == 525) {
                                            // Setting false here does not cache a negative result,
                                            // because the cache check above only short-circuits on
                                            // true.
                                            DeviceInfo.chinaMainlandUser = false;
                                            break resolved;
                                        }
                                        // A China-mainland build lacking Play Services counts the
                                        // user as mainland when the default country is CN or a
                                        // China hint exists.
                                        if (AppContext.getAppContext().getResources().getBoolean(R.bool.china_mainland_build)
                                                && !AppContext.hasPlayServices()) {
                                            Locale locale = Locale.getDefault();
                                            if (Intrinsics.areEqual(locale.getCountry(), "CN") || DeviceInfo.hasChinaHint()) {
                                                DeviceInfo.chinaMainlandUser = true;
                                                break confirmed;
                                            }
                                        }
                                        // Adds the case of builds whose china_mainland_build flag
                                        // is false: a China hint plus no Play Services still needs
                                        // default country CN.
                                        if (DeviceInfo.hasChinaHint() && !AppContext.hasPlayServices()) {
                                            Locale locale = Locale.getDefault();
                                            if (Intrinsics.areEqual(locale.getCountry(), "CN")) {
                                                DeviceInfo.chinaMainlandUser = true;
                                                break confirmed;
                                            }
                                        }
                                        // A global build with Play Services and any default
                                        // country other than CN ends as false without persisting
                                        // anything. Example: global build, Play Services present
                                        // and country TW give false.
                                        if (!AppContext.getAppContext().getResources().getBoolean(R.bool.china_mainland_build)
                                                && AppContext.hasPlayServices()) {
                                            Locale locale = Locale.getDefault();
                                            if (!Intrinsics.areEqual(locale.getCountry(), "CN")) {
                                                DeviceInfo.chinaMainlandUser = false;
                                                break resolved;
                                            }
                                        }
                                        // Any exception from the installer lookup is swallowed,
                                        // and the heuristics below decide instead.
                                        try {
                                            String installerPackageName = mainActivity.getPackageManager()
                                                    .getInstallerPackageName(mainActivity.getPackageName());
                                            // indexOf returns -1 when the installer is absent from
                                            // chinaInstallers; a match is written to the users
                                            // preferences, so the preference read above succeeds
                                            // on later calls.
                                            if (ArraysKt.indexOf(DeviceInfo.chinaInstallers, installerPackageName) >= 0) {
                                                SharedPreferences userPreferences = AppContext.getAppContext()
                                                        .getSharedPreferences("users", 0);
                                                SharedPreferences.Editor editor = userPreferences.edit();
                                                editor.putBoolean("isChinaMainlandUser", true);
                                                editor.apply();
                                                DeviceInfo.chinaMainlandUser = true;
                                                break confirmed;
                                            }
                                        } catch (Throwable ignored) {
                                        }
                                        // All comparisons below ignore case; a generic brand
                                        // together with a generic device is enough, and otherwise
                                        // any single fingerprint, hardware, model, manufacturer,
                                        // product or board match marks an emulator.
                                        boolean emulator;
                                        if (StringsKt.startsWith(Build.BRAND, "generic", true) && StringsKt.startsWith(Build.DEVICE, "generic", true)) {
                                            emulator = true;
                                        } else {
                                            String fingerprint = Build.FINGERPRINT;
                                            String hardware = Build.HARDWARE;
                                            String model = Build.MODEL;
                                            String manufacturer = Build.MANUFACTURER;
                                            String product = Build.PRODUCT;
                                            emulator = StringsKt.startsWith(fingerprint, "generic", true)
                                                    || StringsKt.startsWith(fingerprint, "unknown", true)
                                                    || StringsKt.contains(hardware, "goldfish", true)
                                                    || StringsKt.contains(hardware, "ranchu", true)
                                                    || StringsKt.contains(model, "google_sdk", true)
                                                    || StringsKt.contains(model, "Emulator", true)
                                                    || StringsKt.contains(model, "Android SDK", true)
                                                    || StringsKt.contains(manufacturer, "Genymotion", true)
                                                    || StringsKt.contains(product, "sdk_google", true)
                                                    || StringsKt.contains(product, "google_sdk", true)
                                                    || StringsKt.contains(product, "sdk", true)
                                                    || StringsKt.contains(product, "sdk_x86", true)
                                                    || StringsKt.contains(product, "sdk_gphone64_arm64", true)
                                                    || StringsKt.contains(product, "vbox86p", true)
                                                    || StringsKt.contains(product, "emulator", true)
                                                    || StringsKt.contains(product, "simulator", true)
                                                    || StringsKt.contains(manufacturer, "Microsoft Corporation", true)
                                                    || StringsKt.contains(model, "Subsystem for Android", true)
                                                    || StringsKt.contains(Build.BOARD, "windows", true);
                                        }
                                        // An emulator counts only with default country CN;
                                        // otherwise the decision rests on any of the four listed
                                        // packages being installed, or on a default locale exactly
                                        // equal to Locale.CHINA with no com.android.vending
                                        // package.
                                        if (emulator && Intrinsics.areEqual(Locale.getDefault().getCountry(), "CN")) {
                                            chinaUser = true;
                                        } else {
                                            chinaUser = DeviceInfo.isInstalled(mainActivity, "com.eg.android.AlipayGphone")
                                                    || DeviceInfo.isInstalled(mainActivity, "com.tencent.mm")
                                                    || DeviceInfo.isInstalled(mainActivity, "com.tencent.mobileqq")
                                                    || DeviceInfo.isInstalled(mainActivity, "com.coolapk.market")
                                                    || (Intrinsics.areEqual(Locale.CHINA, Locale.getDefault())
                                                    && !DeviceInfo.isInstalled(mainActivity, "com.android.vending"));
                                        }
                                        // Last fallback: a china_mainland_build flag set true with
                                        // no com.android.vending package installed.
                                        if (!chinaUser) {
                                            chinaUser = mainActivity.getResources().getBoolean(R.bool.china_mainland_build)
                                                    && !DeviceInfo.isInstalled(mainActivity, "com.android.vending");
                                        }
                                        // Only positive results are persisted, through apply, so
                                        // the preference write is asynchronous; a negative result
                                        // is recomputed on every call.
                                        if (chinaUser) {
                                            SharedPreferences userPreferences = AppContext.getAppContext()
                                                    .getSharedPreferences("users", 0);
                                            SharedPreferences.Editor editor = userPreferences.edit();
                                            editor.putBoolean("isChinaMainlandUser", true);
                                            editor.apply();
                                            DeviceInfo.chinaMainlandUser = true;
                                        }
                                        // Leaves the block with chinaUser as the heuristics above
                                        // computed it.
                                        break resolved;
                                    }
                                    // Reached only through break confirmed.
                                    chinaUser = true;
                                }
                                result.success(Boolean.valueOf(chinaUser));
                                return;
                            }
                        case 17604232:
                            if (method.equals("getJavaHeapSnapshot")) {
                                Runtime runtime = Runtime.getRuntime();
                                long totalMemory = runtime.totalMemory();
                                // usedBytes is allocated minus free heap; for example, 64 MB
                                // allocated with 16 MB free reports 48 MB used. maxBytes is the
                                // ceiling the heap may grow to.
                                result.success(MapsKt.mapOf(new kotlin.Pair("usedBytes", Long.valueOf(totalMemory - runtime.freeMemory())), new kotlin.Pair("allocatedBytes", Long.valueOf(totalMemory)), new kotlin.Pair("maxBytes", Long.valueOf(runtime.maxMemory()))));
                                return;
                            }
                            break;
                        case 29046664:
                            if (!method.equals("installer")) {
                                break;
                            } else {
                                // MiPolicy builds report that label outright; otherwise the
                                // installer name is looked up once and kept in
                                // DeviceInfo.cachedInstaller.
                                String installer = "Unknown";
                                if (RomUtils.isMiPolicyBuild()) {
                                    installer = "MiPolicy";
                                } else {
                                    String cachedInstaller = DeviceInfo.cachedInstaller;
                                    if (cachedInstaller == null) {
                                        try {
                                            cachedInstaller = AppContext.getAppContext().getPackageManager()
                                                    .getInstallerPackageName(AppContext.getAppContext().getPackageName());
                                            // A null name or a thrown exception leaves the reply
                                            // as Unknown and caches nothing, so the lookup is
                                            // tried again on the next call.
                                            if (cachedInstaller != null) {
                                                DeviceInfo.cachedInstaller = cachedInstaller;
                                                installer = cachedInstaller;
                                            }
                                        } catch (Throwable ignored) {
                                        }
                                    } else {
                                        installer = cachedInstaller;
                                    }
                                }
                                result.success(installer);
                                return;
                            }
                        case 483240439:
                            if (method.equals("getDeviceName")) {
                                result.success(DeviceName.getDeviceName());
                                return;
                            }
                            break;
                        case 691198730:
                            if (method.equals("getTimeZoneId")) {
                                result.success(TimeZone.getDefault().getID());
                                return;
                            }
                            break;
                        case 1405979643:
                            if (!method.equals("setPolicyAccepted")) {
                                break;
                            } else {
                                // A missing or null argument yields INVALID_ARGUMENT and leaves
                                // policyAccepted unchanged.
                                Boolean accepted = (Boolean) call.argument("accepted");
                                if (accepted != null) {
                                    // Only the in-memory flag is updated; nothing here persists
                                    // it, and isChinaMainlandUser reads it on each call.
                                    DeviceInfo.policyAccepted = accepted;
                                    result.success(Boolean.TRUE);
                                    return;
                                } else {
                                    result.error("INVALID_ARGUMENT", "Missing 'accepted' parameter", null);
                                    return;
                                }
                            }
                        case 1867043774:
                            if (method.equals("getOSVersion")) {
                                result.success(Build.VERSION.RELEASE);
                                return;
                            }
                            break;
                        case 2095036733:
                            if (method.equals("getDeviceModel")) {
                                result.success(Build.MODEL);
                                return;
                            }
                            break;
                    }
                }
                // Reached for a null method, an unlisted name, or a hash match whose equals check
                // failed.
                result.notImplemented();
                break;
            default:
                // pay is the only method served when type is not 0.
                if (Intrinsics.areEqual(call.method, "pay")) {
                    String param = (String) call.argument("param");
                    String skuId = (String) call.argument("skuId");
                    // Both param and skuId must be present; otherwise INVALID_ARGUMENTS is
                    // returned at once.
                    if (param != null && skuId != null) {
                        // This method sends no reply on success; result is wrapped in the
                        // ResultCallback given to PaymentHandler.
                        PaymentHandler paymentHandler = new PaymentHandler(mainActivity, new ResultCallback(5, result));
                        // Each pay call gets its own single-thread executor, so the payment work
                        // runs off the calling thread; it is shut down once that work is queued,
                        // so its thread ends when the work is done.
                        ExecutorService executor = Executors.newSingleThreadExecutor();
                        executor.execute(new PayRunnable(paymentHandler, param, skuId, 0));
                        executor.shutdown();
                        break;
                    } else {
                        result.error("INVALID_ARGUMENTS", "Missing param or skuId", null);
                        break;
                    }
                } else {
                    result.notImplemented();
                    break;
                }
        }
    }
}
