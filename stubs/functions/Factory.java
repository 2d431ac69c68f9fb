/* Stand-in for a renamed kotlin-stdlib function type: a Function0 whose invoke() is create(), so a factory can initialize a kotlin.Lazy. */
package functions;

import kotlin.jvm.functions.Function0;

public interface Factory extends Function0<Object> {
  Object create();

  @Override
  default Object invoke() {
    return create();
  }
}
