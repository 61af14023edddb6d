package com.follow.clash.service;

import android.content.Intent;

import com.follow.clash.service.modules.NotificationModule;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;
import unnamed.BridgeCoroutine;
import unnamed.ServiceManager;
import unnamed.VpnController;

/**
 * The VPN service: hosts the running core in the foreground with its notification. A start
 * command runs the controller's current session; the notification's stop action stops it.
 */
public final class VpnService extends android.net.VpnService {
    public static final String ACTION_STOP = "com.follow.clash.action.STOP";

    private NotificationModule notificationModule;

    @Override
    public void onCreate() {
        super.onCreate();
        notificationModule = new NotificationModule(this);
        notificationModule.install();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VpnController controller = ServiceManager.INSTANCE;
        if (intent != null && ACTION_STOP.equals(intent.getAction())) {
            BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    new BridgeCoroutine(controller, controller.prepareSession(false), null, (byte) 17));
        } else {
            controller.apply(this);
        }
        return START_NOT_STICKY;
    }

    /** Leaves the foreground and stops; the controller calls it once the core is stopped. */
    public void stop() {
        notificationModule.uninstall();
        stopForeground(STOP_FOREGROUND_REMOVE);
        stopSelf();
    }
}
