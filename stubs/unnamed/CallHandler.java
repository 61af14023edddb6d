package unnamed;

/* Stand-in for the Flutter engine's method call handler: what a CallChannel hands each call to. */
public interface CallHandler {
    void onMethodCall(MethodCallInfo call, CallResult result);
}
