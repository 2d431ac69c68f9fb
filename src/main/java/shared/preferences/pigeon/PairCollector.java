/*
 * Sends each preferences snapshot downstream as the value under one key, after passing it through
 * the codec of an EntryMapper.
 */
package shared.preferences.pigeon;

import androidx.datastore.preferences.core.Preferences;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

/** Kind 0, the only kind made: maps each preferences snapshot to the value under the key, read back through the owner's codec. */
public final class PairCollector implements FlowCollector {
  public final FlowCollector downstream;
  public final Object first;
  public final Object second;

  /**
   * kind is taken but not kept. first must be a Preferences.Key and second an EntryMapper, or emit
   * throws ClassCastException.
   */
  public PairCollector(final FlowCollector downstream, final Object first, final Object second, final int kind) {
    this.downstream = downstream;
    this.first = first;
    this.second = second;
  }

  @Override
  public final Object emit(final Object value, final Continuation $completion) {
    final var stored = ((Preferences) value).get((Preferences.Key) first);
    // A missing key gives null, which transform returns unchanged. The downstream's return value
    // passes back so that suspension carries through.
    return downstream.emit(((EntryMapper) second).codec.transform(stored), $completion);
  }
}
