/* Stand-in for the Flutter engine's method-call handler of a method channel. */
package channel;

public interface MethodCallHandler {
  void onMethodCall(MethodCall call, MethodResult result);
}
