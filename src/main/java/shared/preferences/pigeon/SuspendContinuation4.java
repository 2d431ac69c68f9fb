package shared.preferences.pigeon;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for ValueCollector. It keeps the result, sets the top bit of label, and re-enters
 * emit.
 */
public final class SuspendContinuation4 extends ContinuationImpl {
  public Object result;
  public int label;
  public final ValueCollector owner;

  public SuspendContinuation4(ValueCollector owner, Continuation completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(final Object $result) {
    this.result = $result;
    this.label |= Integer.MIN_VALUE;
    return owner.emit(null, this);
  }}
