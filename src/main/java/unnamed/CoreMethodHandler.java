package unnamed;

/**
 * Handles the core channel: each call is an action of the native core, answered with the core's
 * bytes, or as not implemented when the core has no such action.
 */
public final class CoreMethodHandler implements CallHandler {
    public final VpnPlugin plugin;
    public final byte kind;

    public CoreMethodHandler(VpnPlugin plugin, byte kind) {
        this.plugin = plugin;
        this.kind = kind;
    }

    @Override
    public void onMethodCall(MethodCallInfo call, CallResult result) {
        byte[] reply = NativeLibrary.INSTANCE.invokeAction(call.method, (byte[]) call.arguments);
        if (reply == null) {
            result.notImplemented();
            return;
        }
        result.success(reply);
    }
}
