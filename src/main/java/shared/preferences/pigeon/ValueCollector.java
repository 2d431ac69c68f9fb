/*
 * Sends each preferences snapshot downstream as the raw value under key, with no decoding.
 */
package shared.preferences.pigeon;

import androidx.datastore.preferences.core.Preferences;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

/** Maps each preferences snapshot to the value stored under key; every kind maps the same way. */
public final class ValueCollector implements FlowCollector {
  public final FlowCollector downstream;
  public final Preferences.Key key;

  public ValueCollector(final FlowCollector downstream, final Preferences.Key key, final int kind) {
    this.downstream = downstream;
    this.key = key;
  }

  @Override
  public final Object emit(final Object value, final Continuation $completion) {
    // A key missing from the snapshot emits null. The downstream's return value passes back so
    // that suspension carries through.
    return downstream.emit(((Preferences) value).get(key), $completion);
  }
}
