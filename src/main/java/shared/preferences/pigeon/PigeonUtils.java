/*
 * Builds the three-element error reply that the pigeon handlers send when a call throws.
 */
package shared.preferences.pigeon;

import java.util.ArrayList;
import java.util.Arrays;

/** The pigeon channels' shared helper. */
public final class PigeonUtils {
  /** The error reply: the error's class name, its message and details. */
  public static ArrayList wrapError(final Throwable exception) {
    // The details read "Cause: null" when there is no cause, and the message itself may be null.
    return new ArrayList<>(Arrays.asList(exception.getClass().getSimpleName(), exception.getMessage(),
        "Cause: " + exception.getCause()));
  }
}
