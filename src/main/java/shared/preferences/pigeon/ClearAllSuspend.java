/*
 * DataStore edit block that, once bound to a MutablePreferences, either removes one string key per
 * listed name or, when the list is null, clears every entry. The edit caller hands the preferences
 * to invoke, which builds a bound copy through create and runs its body straight away. Nothing in
 * the body suspends, so invoke always returns Unit.
 */
package shared.preferences.pigeon;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.PreferencesKeys;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import java.util.List;

public final class ClearAllSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
  public Object prefs;
  public final List keys;

  public ClearAllSuspend(final List keys, final Continuation $completion) {
    super(2, $completion);
    this.keys = keys;
  }

  @Override
  public final Object invoke(final Object $this$edit, final Object $completion) {
    // create makes a fresh instance holding the preferences in prefs, so this instance's own prefs
    // is never written by invoke.
    final var it = (ClearAllSuspend) create((MutablePreferences) $this$edit, (Continuation) $completion);
    final var unit = Unit.INSTANCE;
    it.invokeSuspend(unit);
    return unit;
  }

  @Override
  public final Continuation create(final Object value, final Continuation $completion) {
    final var it = new ClearAllSuspend(keys, $completion);
    it.prefs = value;
    return it;
  }

  @Override
  public final Object invokeSuspend(final Object $result) {
    ResultKt.throwOnFailure($result);
    final var $this$edit = (MutablePreferences) prefs;
    // An empty list removes nothing and leaves the store unchanged; only a null list takes the
    // clear branch.
    if (keys != null) for (final String key : (Iterable<String>) keys) $this$edit.remove(PreferencesKeys.stringKey(key));
    else $this$edit.clear();
    return Unit.INSTANCE;
  }}
