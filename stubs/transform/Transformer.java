/* Stand-in for a type only the unused kind of PairedFlowCollector casts to; nothing reaches it. */
package transform;

public interface Transformer {}
