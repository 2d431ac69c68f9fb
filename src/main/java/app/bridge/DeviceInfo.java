/*
 * Answers device questions for the device channel and RomUtils, and keeps the channel's flags as
 * plain static fields shared by the whole process. It can tell whether a package is installed,
 * whether the zone ID is a China zone, and what the model is, and it can build an intent for an
 * app's settings page. The installer list and the zone check serve as region hints.
 */
package app.bridge;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import java.util.TimeZone;

/** The device channel's state in memory, and the device facts that it and RomUtils read. */
public final class DeviceInfo {
    public static boolean policyAccepted;
    public static boolean chinaMainlandUser;
    public static boolean isRestricted;
    public static String cachedInstaller;

    /** Installers of the app stores of mainland China. */
    public static final String[] chinaInstallers = {"com.xiaomi.market", "com.huawei.appmarket",
            "com.hihonor.appmarket", "com.oppo.market", "com.heytap.market", "com.bbk.appstore",
            "com.tencent.android.qqdownloader", "com.coolapk.market", "com.meizu.mstore",
            "com.qihoo.appstore", "com.baidu.appsearch", "com.wandoujia.phoenix2"};

    /**
     * Builds the system action for the app details page, with packageName as the body of a
     * package: URI.
     */
    public static Intent appInfoIntent(String packageName) {
        return new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", packageName, null));
    }

    /** The device keeps China's time. */
    public static boolean hasChinaHint() {
        // Matches exact zone IDs only, so a device set to Asia/Hong_Kong returns false.
        String id = TimeZone.getDefault().getID();
        return id.equals("Asia/Shanghai") || id.equals("Asia/Chongqing") || id.equals("Asia/Harbin")
                || id.equals("Asia/Urumqi") || id.equals("PRC");
    }

    public static boolean isInstalled(Context context, String packageName) {
        // Flags 0 asks for no extra details. A missing package throws NameNotFoundException, which
        // is the false case.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
