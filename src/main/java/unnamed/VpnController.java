package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.follow.clash.RunState;
import com.follow.clash.service.VpnService;
import com.follow.clash.service.models.VpnOptions;

import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Job;

/**
 * Starts and stops the VPN service and its core. Each request is a session; only the latest one
 * is carried out, so the work of a request that a newer one replaced does nothing.
 */
public final class VpnController {
    public final ServiceStateHolder stateHolder = new ServiceStateHolder();
    public final ServiceLink service = new ServiceLink(stateHolder);
    private SessionState session;

    public synchronized SessionState prepareSession(boolean start) {
        if (session != null) {
            // A start that a newer request replaced did not start the core.
            complete(session, false);
        }
        session = new SessionState(start);
        stateHolder.status.setValue(start ? RunState.STARTING : RunState.STOPPING);
        return session;
    }

    /**
     * Starts the VPN service for the session, or restarts the core in the running one. The result
     * completes with whether the core started.
     */
    public synchronized Deferred<Boolean> startWith(SessionState session) {
        CompletableDeferred<Boolean> result = CompletableDeferredKt.CompletableDeferred((Job) null);
        synchronized (session.lock) {
            session.pending = result;
        }
        VpnService running = service.running;
        if (running != null) {
            apply(running);
        } else {
            Context context = AppHolder.getApplication();
            ContextCompat.startForegroundService(context, new Intent(context, VpnService.class));
        }
        return result;
    }

    /**
     * Runs the current session on the VPN service, which calls it on each start command. The VPN
     * needs the user's consent (VpnService.prepare) when the options enable it.
     */
    public synchronized void apply(VpnService vpnService) {
        service.running = vpnService;
        SessionState current = session;
        if (current == null || !current.start) {
            stop();
            return;
        }
        VpnOptions options = service.getVpnOptions();
        boolean enabled = options != null && options.getEnable();
        if (enabled && android.net.VpnService.prepare(vpnService) != null) {
            stop();
            complete(current, false);
            return;
        }
        if (ServiceBridge.running != null) {
            ServiceBridge.stopCore();
        }
        ServiceBridge.startCore(enabled);
        stateHolder.status.setValue(RunState.STARTED);
        complete(current, true);
    }

    public synchronized void stopWith(SessionState session) {
        if (session == this.session) {
            stop();
        }
    }

    private void stop() {
        if (ServiceBridge.running != null) {
            ServiceBridge.stopCore();
        }
        VpnService running = service.running;
        service.running = null;
        if (running != null) {
            running.stop();
        }
        stateHolder.status.setValue(RunState.STOPPED);
    }

    private static void complete(SessionState session, boolean started) {
        synchronized (session.lock) {
            if (session.pending != null) {
                ((CompletableDeferred<Boolean>) session.pending).complete(started);
                session.pending = null;
            }
        }
    }
}
