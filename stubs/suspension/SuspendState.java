/* Stand-in for the renamed coroutine intrinsics: hands on to kotlin-stdlib's COROUTINE_SUSPENDED. */
package suspension;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class SuspendState {
  public static final Object COROUTINE_SUSPENDED = IntrinsicsKt.getCOROUTINE_SUSPENDED();
}
