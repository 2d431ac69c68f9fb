/*
 * Reports the build's display string as the ROM name.
 */
package app.bridge;

import android.os.Build;

/** The name of the ROM that the system build shows. */
public final class RomInfo {
    public static String getRomName() {
        return Build.DISPLAY;
    }
}
