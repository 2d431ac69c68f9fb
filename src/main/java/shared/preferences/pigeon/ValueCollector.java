package shared.preferences.pigeon;

import continuation.Resumable;
import datastore.MutablePrefs;
import datastore.PrefKey;
import flow.FlowSink;

/** Maps each preferences snapshot to the value stored under key; every kind maps the same way. */
public final class ValueCollector implements FlowSink {
  public final FlowSink downstream;
  public final PrefKey key;

  public ValueCollector(final FlowSink downstream, final PrefKey key, final int kind) {
    this.downstream = downstream;
    this.key = key;
  }

  @Override
  public final Object collect(final Object value, final Resumable $completion) {
    return downstream.collect(((MutablePrefs) value).get(key), $completion);
  }
}
