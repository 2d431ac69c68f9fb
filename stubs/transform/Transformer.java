/* Stand-in for a type only the unused kind of PairedFlowCollector casts to; no job reaches it. */
package transform;

public interface Transformer {}
