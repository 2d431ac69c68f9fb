/* Stand-in for the renamed kotlin.Result helper: hands on to kotlin-stdlib's throwOnFailure. */
package results;

import kotlin.ResultKt;

public final class Results {
  public static void throwIfFailure(final Object result) {
    ResultKt.throwOnFailure(result);
  }
}
