/* Stand-in for a renamed kotlin-stdlib function type: kotlin's Function2. */
package functions;

import kotlin.jvm.functions.Function2;

public interface BinaryFunction extends Function2<Object, Object, Object> {}
