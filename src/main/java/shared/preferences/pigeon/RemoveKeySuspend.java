package shared.preferences.pigeon;

import datastore.MutablePrefs;
import datastore.PrefKey;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Edit block that stores the string field key as the value of the PrefKey named codec.
 */
public final class RemoveKeySuspend extends SuspendLambda implements Function2<Object, Object, Object> {
  public Object L$0;
  public final PrefKey codec;
  public final String key;

  public RemoveKeySuspend(final PrefKey codec, final String key, final Continuation $completion) {
    super(2, $completion);
    this.codec = codec;
    this.key = key;
  }

  @Override
  public final Object invoke(final Object $this$edit, final Object $completion) {
    final var it = (RemoveKeySuspend) create((MutablePrefs) $this$edit, (Continuation) $completion);
    final var unit = Unit.INSTANCE;
    it.invokeSuspend(unit);
    return unit;
  }

  @Override
  public final Continuation create(final Object value, final Continuation $completion) {
    final var it = new RemoveKeySuspend(codec, key, $completion);
    it.L$0 = value;
    return it;
  }

  @Override
  public final Object invokeSuspend(final Object $result) {
    // A failed prior result is rethrown before any write, so a failure never leaves a partial
    // edit.
    ResultKt.throwOnFailure($result);
    ((MutablePrefs) L$0).set(codec, key);
    return Unit.INSTANCE;
  }}
