/* Renamed kotlin-stdlib helper (kotlin.jvm.internal.Intrinsics): hands on to kotlin-stdlib. */
package W6;

import kotlin.jvm.internal.Intrinsics;

public final class h_2 {
  public static boolean a(Object first, Object second) {
    return Intrinsics.areEqual(first, second);
  }

  public static void h(String propertyName) {
    Intrinsics.throwUninitializedPropertyAccessException(propertyName);
  }
}
