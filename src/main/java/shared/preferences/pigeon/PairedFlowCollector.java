/*
 * Flow that defers to an upstream flow and, on collect, wraps the downstream collector in a
 * PairCollector carrying first and second, so each upstream value passes through that wrapper
 * before it reaches the collector. Only two modes exist, kind 0 and everything else, which
 * PairCollector receives as 0 or 1.
 */
package shared.preferences.pigeon;

import androidx.datastore.preferences.core.Preferences;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import source.Source;
import transform.Transformer;

/**
 * kind 0 expects first to be a Preferences.Key and second an EntryMapper. Any other kind expects a Source
 * and a Transformer. A wrong type throws only when collect runs.
 */
public final class PairedFlowCollector implements Flow {
  public final int kind;
  public final Flow upstream;
  /**
   * Held as Object so one class serves both modes; the cast to its real type waits until collect.
   */
  public final Object first;
  public final Object second;

  public PairedFlowCollector(
                            final Flow upstream, final Object first, final Object second, final int kind) {
    this.kind = kind;
    this.upstream = upstream;
    this.first = first;
    this.second = second;
  }

  @Override
  public final Object collect(final FlowCollector collector, final Continuation $completion) {
    // Example: kind 2 and kind -1 both take the default branch and give PairCollector mode 1.
    switch (kind) {
      case 0:
        var key = (Preferences.Key) first;
        final var mapper = (EntryMapper) second;
        final var collectorWrapper2_1 = new PairCollector(collector, key, mapper, 0);
        var result_1 = upstream.collect(collectorWrapper2_1, $completion);
        // Passing the suspended marker back lets the caller suspend; any other result means
        // upstream completed.
        return result_1 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result_1 : Unit.INSTANCE;
      default:
        // second is cast before first, so when both hold the wrong type the ClassCastException
        // names Transformer.
        var transformer = (Transformer) second;
        var source = (Source) first;
        final var collectorWrapper2_2 = new PairCollector(collector, source, transformer, 1);
        var result_2 = upstream.collect(collectorWrapper2_2, $completion);
        return result_2 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result_2 : Unit.INSTANCE;
    }
  }}
