/* Renamed kotlin-stdlib helper (kotlin.jvm.internal.Intrinsics): hands on to kotlin-stdlib. */
package checks;

import kotlin.jvm.internal.Intrinsics;

public final class Checks {
  public static boolean areEqual(Object first, Object second) {
    return Intrinsics.areEqual(first, second);
  }

  public static void requireNotNull(String expression, Object value) {
    Intrinsics.checkNotNullExpressionValue(value, expression);
  }
}
