/*
 * DataStore edit block that writes value under key in the MutablePreferences it is handed. invoke
 * makes a bound copy through create, stores the preferences in its prefs and runs invokeSuspend at
 * once. Nothing suspends, so the edit always gets Unit back.
 */
package shared.preferences.pigeon;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Edit block that stores the string value under key.
 */
public final class RemoveKeySuspend extends SuspendLambda implements Function2<Object, Object, Object> {
  public Object prefs;
  /**
   * key and value are fixed at construction and carried into each copy that create makes.
   */
  public final Preferences.Key key;
  public final String value;

  public RemoveKeySuspend(final Preferences.Key key, final String value, final Continuation $completion) {
    super(2, $completion);
    this.key = key;
    this.value = value;
  }

  @Override
  public final Object invoke(final Object $this$edit, final Object $completion) {
    final var it = (RemoveKeySuspend) create((MutablePreferences) $this$edit, (Continuation) $completion);
    final var unit = Unit.INSTANCE;
    it.invokeSuspend(unit);
    return unit;
  }

  @Override
  public final Continuation create(final Object prefs, final Continuation $completion) {
    final var it = new RemoveKeySuspend(key, value, $completion);
    it.prefs = prefs;
    return it;
  }

  @Override
  public final Object invokeSuspend(final Object $result) {
    // Rethrows if this block was resumed with a failure, so nothing is written in that case.
    ResultKt.throwOnFailure($result);
    ((MutablePreferences) prefs).set(key, value);
    return Unit.INSTANCE;
  }}
