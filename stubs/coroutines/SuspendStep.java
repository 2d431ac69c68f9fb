/* Stand-in for the base of compiled suspend code's continuations; here nothing suspends, so a step only runs its body. */
package coroutines;

import continuation.Resumable;

public abstract class SuspendStep implements Resumable {
  protected SuspendStep(final Resumable completion) {}

  public abstract Object invokeSuspend(Object result);
}
