/* Renamed kotlin-stdlib helper (kotlin.text.StringsKt): hands on to kotlin-stdlib. */
package d7;

import kotlin.text.StringsKt;

public final class e {
  public static boolean C(CharSequence text) {
    return StringsKt.isBlank(text);
  }

  public static boolean y(CharSequence text, CharSequence other, boolean ignoreCase) {
    return StringsKt.contains(text, other, ignoreCase);
  }
}
