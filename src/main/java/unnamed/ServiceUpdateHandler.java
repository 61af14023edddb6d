/*
 * Collects a Kotlin flow and pushes each item into one of two Android targets that kind selects.
 * Kind 0 rebuilds a foreground-service notification from notification parameters. Any other kind
 * sets a quick-settings tile's state from a run state. As a FunctionAdapter, equality and hashing
 * go through a function reference that names the target's update method, so two collectors for the
 * same target and method compare equal. emit does its work and returns Unit; it never suspends.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.service.quicksettings.Tile;

import com.follow.clash.RunState;
import com.follow.clash.TileService;
import com.follow.clash.service.modules.ExtendedNotificationParams;
import com.follow.clash.service.modules.NotificationModule;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;

import kotlin.Function;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.AdaptedFunctionReference;
import kotlin.jvm.internal.FunctionAdapter;
import kotlinx.coroutines.flow.FlowCollector;

public final class ServiceUpdateHandler implements FlowCollector, FunctionAdapter {

    /**
     * 0 selects the notification path and any other value selects the tile path, the same way in
     * every switch here.
     */
    public final byte kind;
    /**
     * A NotificationModule when kind is 0, otherwise a TileService; a mismatched pair fails with
     * ClassCastException in emit or getFunctionDelegate.
     */
    public final Object target;

    @Override
    public final Function getFunctionDelegate() {
        int i = this.kind;
        Object param = this.target;
        switch (i) {
            // The receiver, method name and descriptor string are what equality compares, so they
            // must match the update method of the target.
            case 0: return new AdaptedFunctionReference(2, (NotificationModule) param, NotificationModule.class, "update", "update(Lcom/follow/clash/service/modules/ExtendedNotificationParams;)V", 4);
            default: return new AdaptedFunctionReference(2, (TileService) param, TileService.class, "updateTile", "updateTile(Lcom/follow/clash/RunState;)V", 4);
        }
    }

    /**
     * Equality compares the references built by getFunctionDelegate, not kind or target directly; hashCode uses the
     * same reference to stay consistent.
     */
    @Override
    public final boolean equals(Object obj) {
        switch (this.kind) {
            case 0:
                if (obj instanceof FlowCollector && (obj instanceof FunctionAdapter)) {
                    // Equal when the other collector's function delegate equals this one, for
                    // example another kind 0 handler over the same module.
                    return this.getFunctionDelegate().equals(((FunctionAdapter)obj).getFunctionDelegate());
                }
                return false;
            default:
                if (obj instanceof FlowCollector && (obj instanceof FunctionAdapter)) {
                    return this.getFunctionDelegate().equals(((FunctionAdapter)obj).getFunctionDelegate());
                }
                return false;
        }
    }

    @Override
    public final int hashCode() {
        switch (this.kind) {
            // Hashes the same delegate that equals compares, so equal handlers always hash alike.
            case 0: return this.getFunctionDelegate().hashCode();
            default: return this.getFunctionDelegate().hashCode();
        }
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        byte b = this.kind;
        Unit unit = Unit.INSTANCE;
        Object param = this.target;

        switch (b) {
            case 0: {
                ExtendedNotificationParams params = (ExtendedNotificationParams)obj;
                Service service = ((NotificationModule)param).service;
                NotificationCompat.Builder builder = (NotificationCompat.Builder)((NotificationModule)param).notificationBuilder.getValue();
                String title = params.title;
                // Throws NullPointerException here if the lazily supplied builder is null, before
                // any field is changed.
                builder.getClass();
                builder.setContentTitle(title);
                builder.setContentText(params.content);
                ArrayList actions = builder.mActions;
                // The builder is reused across emits, so old actions are cleared first; afterwards
                // at most one action is present.
                actions.clear();
                if(params.showAction) {
                    actions.add(new NotificationCompat.Action(0, params.actionTitle, ((PendingIntent)((NotificationModule)param).actionIntent.getValue())));
                }

                Notification notification = builder.build();
                // From API 34 the foreground start names the service type; earlier versions call
                // startForeground with notification id 1 alone.
                if(Build.VERSION.SDK_INT >= 34) {
                    // Calling startForeground again with the same id 1 replaces the shown
                    // notification rather than adding another.
                    service.startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
                } else {
                    service.startForeground(1, notification);
                }

                return unit;
            }
            default: {
                RunState runState = (RunState)obj;
                android.service.quicksettings.TileService tileService = (TileService)param;
                Tile tile = tileService.getQsTile();
                // With no tile available, the run state is dropped and emit still returns Unit.
                if(tile == null) {
                    return unit;
                }

                // Tile.STATE_ACTIVE (2), STATE_INACTIVE (1) or STATE_UNAVAILABLE (0).
                int state;
                switch(runState) {
                    case STARTED: {
                        state = Tile.STATE_ACTIVE;
                        break;
                    }
                    case STOPPED: {
                        state = Tile.STATE_INACTIVE;
                        break;
                    }
                    case STARTING:
                    case STOPPING: {
                        state = Tile.STATE_UNAVAILABLE;
                        break;
                    }
                    // Any other run state throws NoWhenBranchMatchedException.
                    default: {
                        throw new NoWhenBranchMatchedException();
                    }
                }

                // setState changes only the local Tile object; updateTile sends it to the system
                // UI.
                tile.setState(state);
                tile.updateTile();
                return unit;
            }
        }
    }

    public ServiceUpdateHandler(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }
}
