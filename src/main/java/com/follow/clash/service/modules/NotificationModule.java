/*
 * Drives the service's foreground notification from two flows of the shared state holder, run
 * status and shared state. install combines them into notification parameters and collects them on
 * a main-thread scope until uninstall cancels it. The builder and the stop intent are created
 * lazily, on first use.
 */
package com.follow.clash.service.modules;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.follow.clash.RunState;
import com.follow.clash.service.VpnService;
import com.leflycloud.app.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import unnamed.ServiceManager;
import unnamed.ServiceUpdateHandler;
import unnamed.ServiceStateHolder;

/**
 * The service's foreground notification: while installed it follows the run state and the shared
 * state, and offers the stop action only while the service is started.
 */
public final class NotificationModule {
    public static final String CHANNEL_ID = "service";

    public final Service service;
    /**
     * Lazy so that the channel exists before the first build; channels are required from API 26,
     * which is why creation is gated on that level.
     */
    public final Lazy notificationBuilder;
    public final Lazy actionIntent;
    private CoroutineScope scope;

    public NotificationModule(Service service) {
        this.service = service;
        this.notificationBuilder = LazyKt.lazy(() -> {
            if (Build.VERSION.SDK_INT >= 26) {
                service.getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                        CHANNEL_ID, service.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            }
            // Ongoing keeps the notification from being swiped away, and only-alert-once keeps
            // each update from sounding again.
            return new NotificationCompat.Builder(service, CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.ic_lock_lock)
                    .setOngoing(true)
                    .setOnlyAlertOnce(true);
        });
        // Targets the service's own class with ACTION_STOP, which VpnService.onStartCommand turns
        // into the stop coroutine; the intent is immutable and uses request code 0.
        this.actionIntent = LazyKt.lazy(() -> PendingIntent.getService(service, 0,
                new Intent(service, service.getClass()).setAction(VpnService.ACTION_STOP), PendingIntent.FLAG_IMMUTABLE));
    }

    public void install() {
        ServiceStateHolder states = ServiceManager.INSTANCE.stateHolder;
        // combine emits again whenever either flow changes, once both have a value; showAction is
        // true only in STARTED, so the stop action is hidden while starting or stopping.
        Flow<ExtendedNotificationParams> params = FlowKt.combine(states.status, states.sharedState,
                (status, state, continuation) -> new ExtendedNotificationParams(
                        state.title, state.content, status == RunState.STARTED, state.stopText));
        // The scope is created here and cancelled in uninstall, so install must run before
        // uninstall; VpnService calls them from onCreate and stop.
        scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain());
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (s, continuation) -> params.collect(new ServiceUpdateHandler(this, (byte) 0), continuation));
    }

    public void uninstall() {
        CoroutineScopeKt.cancel(scope, null);
    }
}
