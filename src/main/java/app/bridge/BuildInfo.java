/*
 * Keeps the platform SDK level in a public static field that can be reassigned.
 */
package app.bridge;

import android.os.Build;

/** The platform's SDK level as the device checks read it. */
public final class BuildInfo {
    public static int sdkInt = Build.VERSION.SDK_INT;
}
