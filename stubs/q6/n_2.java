/* Stand-in for the Flutter engine's method call: a method name and its arguments. */
package q6;

import java.util.Map;

public final class n_2 {
  public final String a;
  public final Object b;

  public n_2(String method, Object arguments) {
    this.a = method;
    this.b = arguments;
  }

  /** The argument under key, or null when there are no arguments or no such key. */
  public final Object a(String key) {
    if (b == null) return null;
    if (b instanceof Map) return ((Map) b).get(key);
    throw new ClassCastException();
  }
}
