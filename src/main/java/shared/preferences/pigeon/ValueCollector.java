package shared.preferences.pigeon;

import datastore.MutablePrefs;
import datastore.PrefKey;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

/** Maps each preferences snapshot to the value stored under key; every kind maps the same way. */
public final class ValueCollector implements FlowCollector {
  public final FlowCollector downstream;
  public final PrefKey key;

  public ValueCollector(final FlowCollector downstream, final PrefKey key, final int kind) {
    this.downstream = downstream;
    this.key = key;
  }

  @Override
  public final Object emit(final Object value, final Continuation $completion) {
    return downstream.emit(((MutablePrefs) value).get(key), $completion);
  }
}
