/*
 * Flow that wraps an upstream flow and, when collected, routes every upstream emission through a
 * ValueCollector that pairs the downstream collector with key and an index chosen from kind.
 * Nothing runs until collect, and each collect call builds its own wrapper, so one instance can be
 * collected more than once.
 */
package shared.preferences.pigeon;

import androidx.datastore.preferences.core.Preferences;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class IndexedFlowCollector implements Flow {
  public final int kind;
  public final Flow upstream;
  public final Preferences.Key key;

  public IndexedFlowCollector(final Flow upstream, final Preferences.Key key, final int kind) {
    this.kind = kind;
    this.upstream = upstream;
    this.key = key;
  }

  @Override
  public final Object collect(final FlowCollector collector, final Continuation $completion) {
    // Kinds 0, 1 and 2 pass the same index on to ValueCollector; every other value, such as 5 or
    // -1, passes 3.
    switch (kind) {
      case 0:
        final var collectorWrapper_1 = new ValueCollector(collector, key, 0);
        var result_1 = upstream.collect(collectorWrapper_1, $completion);
        // If upstream suspended, the COROUTINE_SUSPENDED marker is handed back so the caller
        // suspends too; any other result means collection finished, and Unit is returned.
        return result_1 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result_1 : Unit.INSTANCE;
      case 1:
        final var collectorWrapper_2 = new ValueCollector(collector, key, 1);
        var result_2 = upstream.collect(collectorWrapper_2, $completion);
        return result_2 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result_2 : Unit.INSTANCE;
      case 2:
        final var collectorWrapper_3 = new ValueCollector(collector, key, 2);
        var result_3 = upstream.collect(collectorWrapper_3, $completion);
        return result_3 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result_3 : Unit.INSTANCE;
      default:
        final var collectorWrapper_4 = new ValueCollector(collector, key, 3);
        var result_4 = upstream.collect(collectorWrapper_4, $completion);
        return result_4 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result_4 : Unit.INSTANCE;
    }
  }}
