/*
 * Drives the device channel through MainActivity's messenger and checks each answer: device facts,
 * the policy flag, the app-info screen and its toasts, the mainland-user decision and the cached
 * installer. setUp resets the static DeviceInfo and RomUtils values before each test, because they
 * outlive a single call and would carry one test's answer into the next. A value comes back as a
 * one-element list, an error as a code, message and details list, and an unknown method as null.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.drakeet.deepocat.MainActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import channel.MethodCall;

@RunWith(RobolectricTestRunner.class)
public class DeviceChannelTest {
    /**
     * Rebuilt in setUp, and rebuilt again after a qualifier change so that resource-based answers
     * are read afresh.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DeviceInfo.policyAccepted = false;
        DeviceInfo.chinaMainlandUser = false;
        DeviceInfo.cachedInstaller = null;
        // Setting the flag to -1 makes the next Harmony check compute its answer instead of
        // reusing an earlier one.
        RomUtils.INSTANCE.setCachedHarmonyFlag(-1);
    }

    /** The reply to a device-channel call: [value], [code, message, details], or null (not implemented). */
    private Object call(String method, Object... keysAndValues) {
        Map<String, Object> arguments = new HashMap<>();
        // Arguments are read two at a time as key and value, so call("m", "a", 1) sends {a=1}. The
        // varargs must come in pairs.
        for (int i = 0; i < keysAndValues.length; i += 2) arguments.put((String) keysAndValues[i], keysAndValues[i + 1]);
        // The "no reply" marker stays only if the callback is not run during send. A reply that
        // came later would show up as this string, not as null, which means not implemented.
        Object[] reply = {"no reply"};
        activity.messenger.send(MainActivity.DEVICE_CHANNEL, new MethodCall(method, arguments), value -> reply[0] = value);
        return reply[0];
    }

    @Test
    public void answersTheDeviceFacts() {
        // Maker, model and brand are set to different values on purpose. The model gives the
        // device name, the brand alone makes isHuawei true, and the maker keeps isMIUI false.
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("SM-G973F");
        ShadowBuild.setBrand("HONOR");
        assertEquals(List.of(Build.VERSION.SDK_INT), call("SDK_VERSION_INT"));
        assertEquals(List.of(Build.VERSION.RELEASE), call("getOSVersion"));
        assertEquals(List.of("SM-G973F"), call("getDeviceModel"));
        assertEquals(List.of("Galaxy S10"), call("getDeviceName"));
        assertEquals(List.of(TimeZone.getDefault().getID()), call("getTimeZoneId"));
        assertEquals(List.of(1789281563414L), call("getReleaseTime"));
        // The heap snapshot is a map of exactly three long byte counts, in which used never
        // exceeds allocated.
        Map<?, ?> heap = (Map<?, ?>) ((List<?>) call("getJavaHeapSnapshot")).get(0);
        assertEquals(Set.of("usedBytes", "allocatedBytes", "maxBytes"), heap.keySet());
        assertTrue((Long) heap.get("usedBytes") <= (Long) heap.get("allocatedBytes"));
        assertEquals(List.of(false), call("isMIUI"));
        assertEquals(List.of(true), call("isHuawei"));
        // Without an mcc qualifier the reply holds null. singletonList is used because List.of
        // rejects null.
        assertEquals(Collections.singletonList(null), call("getMCC"));
        RuntimeEnvironment.setQualifiers("+mcc310");
        // A new qualifier only reaches an activity built after it, so MainActivity is rebuilt
        // before getMCC is asked again.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(List.of(310), call("getMCC"));
        // An unknown method replies null, not an error list.
        assertEquals(null, call("noSuchMethod"));
    }

    @Test
    public void setsThePolicyFlagOnlyWithItsArgument() {
        // Without the accepted argument the call is an INVALID_ARGUMENT error with null details,
        // and the flag stays false.
        assertEquals(Arrays.asList("INVALID_ARGUMENT", "Missing 'accepted' parameter", null), call("setPolicyAccepted"));
        assertEquals(List.of(false), call("getPolicyAccepted"));
        assertEquals(List.of(true), call("setPolicyAccepted", "accepted", true));
        assertEquals(List.of(true), call("getPolicyAccepted"));
    }

    @Test
    public void opensAppInfoAndShowsTheToastNowAndFourSecondsLater() {
        // The reply is true, the app details screen for this package is started and the toast is
        // shown at once.
        assertEquals(List.of(true), call("openAppInfo", "toastMessage", "Tap Permissions"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals("package:" + activity.getPackageName(), started.getDataString());
        assertEquals("Tap Permissions", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        // Advancing the main looper by four seconds runs the delayed second toast, taking the
        // count from 1 to 2.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(2, ShadowToast.shownToastCount());

        // The details screen can't be resolved: the manage-applications screen opens instead.
        shadowOf((Application) activity.getApplicationContext()).checkActivities(true);
        ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.ManageApplications");
        IntentFilter filter = new IntentFilter(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(settings);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(settings, filter);
        // The call still replies true. A blank toast message shows no toast, since the count stays
        // at 2.
        assertEquals(List.of(true), call("openAppInfo", "toastMessage", " "));
        assertEquals(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void isChinaMainlandUserExits() {
        SharedPreferences users = activity.getSharedPreferences("users", 0);
        // A stored true is not enough by itself: the locale gate is passed first.
        users.edit().putBoolean("isChinaMainlandUser", true).commit();
        // Without "zh", the China hint or the resource flag, the answer is false at once.
        DeviceInfo.policyAccepted = true;
        assertEquals(List.of(false), call("isChinaMainlandUser"));
        // "zh" outside the mainland passes the first gate, and then no rule matches by itself.
        RuntimeEnvironment.setQualifiers("+zh-rTW");
        // With "zh" but the policy not accepted, the stored true is not used. Once the policy is
        // accepted, the stored value decides the answer.
        DeviceInfo.policyAccepted = false;
        assertEquals(List.of(false), call("isChinaMainlandUser"));
        DeviceInfo.policyAccepted = true;
        assertEquals(List.of(true), call("isChinaMainlandUser"));
        users.edit().clear().commit();
        // Both the stored preference and the in-memory flag are cleared, so no earlier true
        // remains.
        DeviceInfo.chinaMainlandUser = false;
        assertEquals(List.of(false), call("isChinaMainlandUser"));
        assertEquals(List.of(false), call("isChinaMainlandUser"));
        // A false answer, even asked twice, is never written. Only a true is stored, as the last
        // check of this test shows.
        assertFalse(users.contains("isChinaMainlandUser"));
        // An installer from DeviceInfo.chinaInstallers decides, but only after the excluded country codes.
        activity.getPackageManager().setInstallerPackageName(activity.getPackageName(), "com.huawei.appmarket");
        // With a matching installer, each of these three codes still answers false.
        for (String mcc : new String[] {"mcc466", "mcc454", "mcc525"}) {
            RuntimeEnvironment.setQualifiers("+" + mcc);
            assertEquals(List.of(false), call("isChinaMainlandUser"));
        }
        // With 460 the installer rule decides, the answer is true, and it is stored in "users".
        RuntimeEnvironment.setQualifiers("+mcc460");
        assertEquals(List.of(true), call("isChinaMainlandUser"));
        assertTrue(users.getBoolean("isChinaMainlandUser", false));
    }

    @Test
    public void installerIsCachedOnceKnownAndMiPolicyComesFirst() {
        PackageManager packageManager = activity.getPackageManager();
        // "Unknown" is not cached, since the next call already sees the newly set installer.
        assertEquals(List.of("Unknown"), call("installer"));
        packageManager.setInstallerPackageName(activity.getPackageName(), "com.android.vending");
        assertEquals(List.of("com.android.vending"), call("installer"));
        packageManager.setInstallerPackageName(activity.getPackageName(), "com.xiaomi.market");
        // Once a real installer has been read it is cached, so changing the package manager's
        // value leaves the reply as it was.
        assertEquals(List.of("com.android.vending"), call("installer"));
        ShadowBuild.setManufacturer("Xiaomi");
        Locale.setDefault(Locale.CHINA);
        // This maker with the China locale puts the policy answer ahead of the cached installer.
        assertEquals(List.of("MiPolicy"), call("installer"));
    }
}
