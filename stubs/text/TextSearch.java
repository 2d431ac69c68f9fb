/* Renamed kotlin-stdlib helper (kotlin.text.StringsKt.contains): hands on to kotlin-stdlib. */
package text;

import kotlin.text.StringsKt;

public final class TextSearch {
  public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase) {
    return StringsKt.contains(text, other, ignoreCase);
  }
}
