/* Renamed kotlin-stdlib helper (kotlin.text.StringsKt.startsWith): hands on to kotlin-stdlib. */
package d7;

import kotlin.text.StringsKt;

public final class m_2 {
  public static boolean x(String text, String prefix, boolean ignoreCase) {
    return StringsKt.startsWith(text, prefix, ignoreCase);
  }
}
