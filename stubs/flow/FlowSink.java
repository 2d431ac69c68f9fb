/* Stand-in for kotlinx.coroutines' FlowCollector, synchronous: collect takes one emitted value. */
package flow;

import continuation.Resumable;

public interface FlowSink {
  Object collect(Object value, Resumable $completion);
}
