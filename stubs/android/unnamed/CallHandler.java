/* Stand-in for the Flutter engine's method call handler: what a CallChannel hands each call to. */
package unnamed;

public interface CallHandler {
    void onMethodCall(MethodCallInfo call, CallResult result);
}
