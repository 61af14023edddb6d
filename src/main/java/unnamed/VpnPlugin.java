/*
 * Plugin that exposes the VPN service to the Flutter side over two method channels. Attaching to
 * the engine creates a main-thread supervisor scope. It then registers this object on the service
 * channel and a separate handler on the core channel, which has its own codec and a background
 * task queue. Detaching unregisters both, cancels the scope and drops the native event listener.
 * onMethodCall needs that scope for the calls it runs as coroutines, and native events reach the
 * core channel through sendEvent once init has registered it.
 */
package unnamed;

import com.follow.clash.RunState;
import com.follow.clash.models.SharedState;
import com.follow.clash.service.models.VpnOptions;
import com.google.gson.Gson;

import java.util.concurrent.CancellationException;

import kotlin.Result;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.SupervisorKt;

public final class VpnPlugin implements EngineAttachmentListener, CallHandler {
    public BinaryMessenger messenger;
    public CallChannel channel;
    public CallChannel coreChannel;
    public CoroutineScope scope;
    /**
     * Holds the last integer argument sent with start or stop; a call without an Integer argument
     * keeps the previous value.
     */
    public int pendingCode;
    public final Gson gson = new Gson();

    /**
     * Dispatches on the method name. Names with no case fall through to result.notImplemented().
     */
    @Override
    public final void onMethodCall(MethodCallInfo call, CallResult result) {
        String method = call.method;
        switch (method) {
            case "getRunTime": {
                // The result is handed to the coroutine, which replies later; nothing is replied
                // here.
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BridgeCoroutine(result, null, (byte) 16));
                return;
            }
            case "shutdown": {
                ServiceBridge.setEventListener(null);
                result.success(true);
                return;
            }
            case "init": {
                // Loads the native library before registering sendEvent as the listener for native
                // events.
                NativeLibrary.INSTANCE.load();

                Object value = ServiceBridge.setEventListener(
                        new MethodReference(1, this, VpnPlugin.class, "sendEvent", "sendEvent([B)V", 0, (byte) 5));
                // Success replies with an empty string; a failure replies with the exception
                // message, or with an empty string when the message is null.
                Throwable th = value instanceof Result.Failure ? ((Result.Failure) value).exception : null;
                if (!(value instanceof Result.Failure)) {
                    result.success("");
                }
                if (th != null) {
                    String message = th.getMessage();
                    if (message == null) {
                        message = "";
                    }
                    result.success(message);
                    return;
                }
                return;
            }
            case "stop": {
                Object arguments = call.arguments;
                Integer code = arguments instanceof Integer ? (Integer) arguments : null;
                pendingCode = code != null ? code : pendingCode;

                VpnController vpnController = ServiceManager.INSTANCE;
                SessionState session = vpnController.prepareSession(false);
                // Launched on GlobalScope, so the stop keeps running after onDetachedFromEngine
                // cancels scope. The reply true is sent at once, before the stop completes.
                BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BridgeCoroutine(vpnController, session, null, (byte) 17));

                result.success(true);
                return;
            }
            case "start": {
                Object arguments = call.arguments;
                Integer code = arguments instanceof Integer ? (Integer) arguments : null;
                pendingCode = code != null ? code : pendingCode;
                VpnController vpnController = ServiceManager.INSTANCE;

                VpnOptions vpnOptions = vpnController.service.getVpnOptions();
                // A restart is skipped only while the status is STARTED. Intrinsics.areEqual
                // treats two nulls as equal, so a missing running state together with missing
                // options also counts as a match.
                if (vpnController.stateHolder.status.getValue() == RunState.STARTED) {
                    RunningState runningState = ServiceBridge.running;
                    // Already running with the requested enable setting: nothing to restart
                    if (Intrinsics.areEqual(runningState != null ? Boolean.valueOf(runningState.enabled) : null,
                            vpnOptions != null ? Boolean.valueOf(vpnOptions.getEnable()) : null)) {
                        ServiceLogger.logResult(Boolean.TRUE);
                        result.success(true);
                        return;
                    }
                }
                // The Deferred from startWith is handed to StartCoroutine on GlobalScope, and true
                // is replied without waiting for it.
                Deferred job = vpnController.startWith(vpnController.prepareSession(true));
                BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StartCoroutine(job, null, (byte) 2));

                result.success(true);
                return;
            }
            case "syncState": {
                Object arguments = call.arguments;
                String json = arguments instanceof String ? (String) arguments : null;
                Object parsed;
                try {
                    // Gson returns null for a null JSON string, and any parse exception is caught,
                    // so both cases end in the "Invalid shared state" reply.
                    parsed = gson.fromJson(json, SharedState.class);
                } catch (Throwable e) {
                    parsed = new Result.Failure(e);
                }
                SharedState sharedState = (SharedState) (parsed instanceof Result.Failure ? null : parsed);
                if (sharedState == null) {
                    result.success("Invalid shared state");
                    return;
                }
                // The coroutine gets the result and sends the reply from there.
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SyncStateCoroutine(sharedState, result, null, (byte) 12));
                return;
            }
            default:
                break;
        }
        result.notImplemented();
    }

    @Override
    public final void onAttachedToEngine(EngineBinding binding) {
        // SupervisorJob keeps one failed coroutine from cancelling the others launched in this
        // scope.
        scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getMain()));
        this.messenger = binding.binaryMessenger;
        channel = new CallChannel(messenger, "com.leflycloud.app/service");
        channel.setCallHandler(this);

        coreChannel = new CallChannel(messenger, "com.leflycloud.app/core",
                ConfigCodec.INSTANCE, messenger.makeBackgroundTaskQueue());
        coreChannel.setCallHandler(new CoreMethodHandler(this, (byte) 24));
    }

    @Override
    public final void onDetachedFromEngine(EngineBinding binding) {
        channel.setCallHandler(null);
        coreChannel.setCallHandler(null);

        // Cancelling scope stops coroutines from getRunTime and syncState, but not those started
        // on GlobalScope.
        CoroutineScopeKt.cancel(scope, (CancellationException) null);
        ServiceBridge.setEventListener(null);
    }

    /**
     * Sends an event of the native core to the Flutter side, as a call on the core channel.
     */
    public final void sendEvent(byte[] event) {
        // Passes a null result callback, so nothing is done with any reply from the other side.
        coreChannel.invokeMethod("event", event, null);
    }
}
