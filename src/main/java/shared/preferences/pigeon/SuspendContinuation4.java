package shared.preferences.pigeon;

import continuation.Resumable;
import coroutines.SuspendStep;

/**
 * Continuation for ValueCollector. It keeps the result, sets the top state bit, and re-enters
 * collect.
 */
public final class SuspendContinuation4 extends SuspendStep {
  public Object J$0;
  public int J$1;
  public final ValueCollector owner;

  public SuspendContinuation4(ValueCollector owner, Resumable completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(final Object $result) {
    this.J$0 = $result;
    this.J$1 |= Integer.MIN_VALUE;
    return owner.collect(null, this);
  }}
