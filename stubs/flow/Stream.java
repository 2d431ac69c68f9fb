/* Stand-in for kotlinx.coroutines' Flow, synchronous: collect hands each value to the collector. */
package flow;

import continuation.Resumable;

public interface Stream {
  Object collect(FlowSink collector, Resumable $completion);
}
