/* Stand-in for the Flutter engine's method call: a method name and its arguments. */
package channel;

import java.util.Map;

public final class MethodCall {
  public final String method;
  public final Object arguments;

  public MethodCall(String method, Object arguments) {
    this.method = method;
    this.arguments = arguments;
  }

  /** The argument under key, or null when there are no arguments or no such key. */
  public final Object argument(String key) {
    if (arguments == null) return null;
    if (arguments instanceof Map) return ((Map) arguments).get(key);
    // Flutter reads a JSONObject argument with opt(key), but this stub throws for it.
    throw new ClassCastException();
  }
}
