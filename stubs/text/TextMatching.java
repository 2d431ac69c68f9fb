/* Renamed kotlin-stdlib helper (kotlin.text.StringsKt startsWith/equals): hands on to kotlin-stdlib. */
package text;

import kotlin.text.StringsKt;

public final class TextMatching {
  public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
    return StringsKt.startsWith(text, prefix, ignoreCase);
  }

  public static boolean matches(String text, String other, boolean ignoreCase) {
    return StringsKt.equals(text, other, ignoreCase);
  }
}
