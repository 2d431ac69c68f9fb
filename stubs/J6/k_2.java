/* Renamed kotlin-stdlib helper (kotlin.collections.ArraysKt.indexOf): hands on to kotlin-stdlib. */
package J6;

import kotlin.collections.ArraysKt;

public final class k_2 {
  public static <T> int C(T[] array, T element) {
    return ArraysKt.indexOf(array, element);
  }
}
