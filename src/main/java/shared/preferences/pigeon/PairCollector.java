package shared.preferences.pigeon;

import continuation.Resumable;
import datastore.MutablePrefs;
import datastore.PrefKey;
import flow.FlowSink;

/** Kind 0, the only kind made: maps each preferences snapshot to the value under the key, read back through the owner's codec. */
public final class PairCollector implements FlowSink {
  public final FlowSink downstream;
  public final Object first;
  public final Object second;

  public PairCollector(final FlowSink downstream, final Object first, final Object second, final int kind) {
    this.downstream = downstream;
    this.first = first;
    this.second = second;
  }

  @Override
  public final Object collect(final Object value, final Resumable $completion) {
    final var stored = ((MutablePrefs) value).get((PrefKey) first);
    return downstream.collect(((EntryMapper) second).codec.transform(stored), $completion);
  }
}
