package unnamed;

import com.follow.clash.models.SharedState;
import com.follow.clash.service.models.VpnOptions;

/**
 * Handles method calls on the service channel. Calls on the core channel go to CoreMethodHandler.
 */
public final class VpnPlugin implements o61, u92 {
    public ol messenger;
    public n33 channel;
    public n33 coreChannel;
    public ha0 scope;
    public int pendingCode;
    public final wg1 gson = new wg1();

    /**
     * Dispatches on the method name. Names with no case fall through to result.b().
     */
    @Override
    public final void A(rg1 call, t92 result) {
        String method = (String) call.b;
        switch (method) {
            case "getRunTime": {
                js4.b(scope, null, null, new BridgeCoroutine(result, null, (byte) 16), 3);
                return;
            }
            case "shutdown": {
                ServiceBridge.setEventListener(null);
                result.d(true);
                return;
            }
            case "init": {
                // Loads the native library before the event listener is installed.
                NativeLibrary.INSTANCE.load();

                Object value = ServiceBridge.setEventListener(
                        new MethodReference(1, this, VpnPlugin.class, "sendEvent", "sendEvent([B)V", 0, (byte) 5));
                Throwable th = py2.a(value);
                if (!(value instanceof my2)) {
                    result.d("");
                }
                if (th != null) {
                    String message = th.getMessage();
                    if (message == null) {
                        message = "";
                    }
                    result.d(message);
                    return;
                }
                return;
            }
            case "stop": {
                Object arguments = call.c;
                // A missing or non-Integer argument keeps the previous pendingCode.
                Integer code = arguments instanceof Integer ? (Integer) arguments : null;
                pendingCode = code != null ? code : pendingCode;

                VpnController vpnController = ServiceManager.INSTANCE;
                SessionState session = vpnController.prepareSession(false);
                // Replies true at once, without waiting for the stop work launched here.
                js4.a(hf1.b, null, null, new BridgeCoroutine(vpnController, session, null, (byte) 17), 3);

                result.d(true);
                return;
            }
            case "start": {
                Object arguments = call.c;
                Integer code = arguments instanceof Integer ? (Integer) arguments : null;
                // A missing or non-Integer argument keeps the previous pendingCode.
                pendingCode = code != null ? code : pendingCode;
                VpnController vpnController = ServiceManager.INSTANCE;

                VpnOptions vpnOptions = vpnController.service.getVpnOptions();
                if (vpnController.stateHolder.status.f() == ServiceStatus.STARTED) {
                    RunningState runningState = ServiceBridge.running;
                    // Already running with the requested enable setting: nothing to restart
                    if (fr1.a(runningState != null ? Boolean.valueOf(runningState.enabled) : null,
                            vpnOptions != null ? Boolean.valueOf(vpnOptions.getEnable()) : null)) {
                        ServiceLogger.logResult(Boolean.TRUE);
                        result.d(true);
                        return;
                    }
                }
                // Reached when the service is not STARTED or the enable setting differs. A new
                // session is prepared and started.
                x50 job = vpnController.startWith(vpnController.prepareSession(true));
                js4.a(hf1.b, null, null, new StartCoroutine(job, null, (byte) 2), 3);

                result.d(true);
                return;
            }
            case "syncState": {
                Object arguments = call.c;
                // A non-String argument becomes null. Any exception while parsing is caught, and
                // both cases reply "Invalid shared state".
                String json = arguments instanceof String ? (String) arguments : null;
                Object parsed;
                try {
                    parsed = (SharedState) gson.b(SharedState.class, json);
                } catch (Throwable e) {
                    parsed = new my2(e);
                }
                SharedState sharedState = (SharedState) (parsed instanceof my2 ? null : parsed);
                if (sharedState == null) {
                    result.d("Invalid shared state");
                    return;
                }
                js4.b(scope, null, null, new SyncStateCoroutine(sharedState, result, null, (byte) 12), 3);
                return;
            }
            default:
                break;
        }
        result.b();
    }

    /**
     * Registers both channels. onDetachedFromEngine removes their handlers.
     */
    @Override
    public final void onAttachedToEngine(n61 binding) {
        scope = qx4.a(hx4.c(y75.a(), ep0.a));
        this.messenger = binding.c;
        channel = new n33(messenger, "com.leflycloud.app/service");
        channel.Q(this);

        coreChannel = new n33(messenger, "com.leflycloud.app/core",
                ConfigCodec.INSTANCE, messenger.s(), (byte) 16);
        coreChannel.Q(new CoreMethodHandler(this, (byte) 24));
    }

    @Override
    public final void onDetachedFromEngine(n61 binding) {
        // Detach clears both handlers and the event listener that init installed.
        channel.Q(null);
        coreChannel.Q(null);

        qx4.b(scope);
        ServiceBridge.setEventListener(null);
    }
}
