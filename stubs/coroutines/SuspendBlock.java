/* Stand-in for a compiled suspend lambda: create binds a new block to its argument, invokeSuspend runs it. */
package coroutines;

import continuation.Resumable;

public abstract class SuspendBlock extends SuspendStep {
  protected SuspendBlock(final int arity, final Resumable completion) {
    super(completion);
  }

  public abstract Resumable create(Resumable completion, Object value);
}
