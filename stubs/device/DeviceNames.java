/* Stand-in for the device-name library: the name is made from Build's manufacturer and model. */
package device;

import android.os.Build;

import java.util.Locale;

public final class DeviceNames {
  /** The model alone when it already starts with the manufacturer, else both; first letter capitalized. */
  public static String getDeviceName() {
    String manufacturer = Build.MANUFACTURER;
    String model = Build.MODEL;
    String name = model.toLowerCase(Locale.ROOT).startsWith(manufacturer.toLowerCase(Locale.ROOT))
        ? model : manufacturer + " " + model;
    return name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1);
  }
}
