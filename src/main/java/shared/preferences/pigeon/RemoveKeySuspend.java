package shared.preferences.pigeon;

import continuation.Resumable;
import coroutines.SuspendBlock;
import datastore.MutablePrefs;
import datastore.PrefKey;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Edit block that stores the string field key as the value of the PrefKey named codec.
 */
public final class RemoveKeySuspend extends SuspendBlock implements Function2<Object, Object, Object> {
  public Object L$0;
  public final PrefKey codec;
  public final String key;

  public RemoveKeySuspend(final PrefKey codec, final String key, final Resumable $completion) {
    super(2, $completion);
    this.codec = codec;
    this.key = key;
  }

  @Override
  public final Object invoke(final Object $this$edit, final Object $completion) {
    final var it = (RemoveKeySuspend) create((Resumable) $completion, (MutablePrefs) $this$edit);
    final var unit = Unit.INSTANCE;
    it.invokeSuspend(unit);
    return unit;
  }

  @Override
  public final Resumable create(final Resumable $completion, final Object value) {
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
