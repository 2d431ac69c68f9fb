/* Stand-in for Play services' availability check: it answers from PackageManager whether the services package is there, at or above the version asked. */
package services;

import android.content.Context;
import android.content.pm.PackageManager;

public final class Availability {
  public static final Availability instance = new Availability();

  /** 0 when available, 1 when the services package is missing, 2 when it is older than minVersion. */
  public int checkStatus(Context context, int minVersion) {
    try {
      // Play services also reports a disabled package (3), but here only presence and version
      // count.
      return context.getPackageManager().getPackageInfo(ServicesVersion.PACKAGE, 0).getLongVersionCode() >= minVersion ? 0 : 2;
    } catch (PackageManager.NameNotFoundException e) {
      return 1;
    }
  }
}
