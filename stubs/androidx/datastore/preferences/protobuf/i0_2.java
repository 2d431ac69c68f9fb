/* Stand-in for the pigeon helper that minified code merged into this class: n(error) makes an error reply. */
package androidx.datastore.preferences.protobuf;

import java.util.ArrayList;
import java.util.Arrays;

public final class i0_2 {
  /** The error reply: the error's class name, its message and details. */
  public static ArrayList n(final Throwable exception) {
    return new ArrayList<>(Arrays.asList(exception.getClass().getSimpleName(), exception.getMessage(),
        "Cause: " + exception.getCause()));
  }
}
