package shared.preferences.pigeon;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for ValueCollector. It keeps the result, sets the top state bit, and re-enters
 * emit.
 */
public final class SuspendContinuation1 extends ContinuationImpl {
  public Object J$0;
  public int J$1;
  public final ValueCollector owner;

  public SuspendContinuation1(ValueCollector owner, Continuation completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(final Object $result) {
    this.J$0 = $result;
    this.J$1 |= Integer.MIN_VALUE;
    return owner.emit(null, this);
  }}
