package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.os.Build;
import android.service.quicksettings.Tile;

import com.follow.clash.TileService;

import java.util.ArrayList;

/**
 * Kind 0 expects a NotificationModule target and any other kind a TileService; a mismatched target
 * fails at the casts.
 */
public final class ServiceUpdateHandler implements e41, xc1 {

    public final byte kind;
    public final Object target;

    @Override
    public final pc1 a() {
        int i = this.kind;
        Object param = this.target;
        switch (i) {
            case 0: return new b5((NotificationModule) param, NotificationModule.class, "update", "update(Lcom/follow/clash/service/modules/ExtendedNotificationParams;)V");
            default: return new b5((TileService) param, TileService.class, "updateTile", "updateTile(Lcom/follow/clash/RunState;)V");
        }
    }

    /**
     * Equality compares the references built by a, not kind or target directly; hashCode uses the
     * same reference to stay consistent.
     */
    @Override
    public final boolean equals(Object obj) {
        switch (this.kind) {
            case 0:
                if (obj instanceof e41 && (obj instanceof xc1)) {
                    return this.a().equals(((xc1)obj).a());
                }
                return false;
            default:
                if (obj instanceof e41 && (obj instanceof xc1)) {
                    return this.a().equals(((xc1)obj).a());
                }
                return false;
        }
    }

    @Override
    public final int hashCode() {
        switch (this.kind) {
            case 0: return this.a().hashCode();
            default: return this.a().hashCode();
        }
    }

    @Override
    public final Object i(Object obj, ka0 continuation) {
        byte b = this.kind;
        ht3 unit = ht3.a;
        Object param = this.target;

        switch (b) {
            case 0: {
                ExtendedNotificationParams params = (ExtendedNotificationParams)obj;
                Service service = ((NotificationModule)param).service;
                ue2 builder = (ue2)((NotificationModule)param).notificationBuilder.getValue();
                String title = params.title;
                // getClass only forces a null check on the builder before its fields are written.
                builder.getClass();
                builder.e = ue2.b(title);
                builder.f = ue2.b(params.content);
                ArrayList actions = builder.b;
                // Actions are cleared on every update, so an action hidden by showAction does not
                // carry over from the previous notification.
                actions.clear();
                if(params.showAction) {
                    actions.add(new qe2(0, params.actionTitle, ((PendingIntent)((NotificationModule)param).actionIntent.getValue())));
                }

                Notification notification = builder.a();
                // From API 34 the foreground start goes through y1.j; earlier versions call
                // startForeground with notification id 1.
                if(Build.VERSION.SDK_INT >= 34) {
                    y1.j(service, notification);
                } else {
                    service.startForeground(1, notification);
                }

                return unit;
            }
            default: {
                RunState runState = (RunState)obj;
                android.service.quicksettings.TileService tileService = (TileService)param;
                Tile tile = tileService.getQsTile();
                // Without a tile there is nothing to update; the call still returns unit.
                if(tile == null) {
                    return unit;
                }

                // Tile.STATE_ACTIVE (2), STATE_INACTIVE (1) or STATE_UNAVAILABLE (0).
                int state;
                switch(runState) {
                    case STARTED: {
                        state = 2;
                        break;
                    }
                    case STOPPED: {
                        state = 1;
                        break;
                    }
                    case STARTING:
                    case STOPPING: {
                        state = 0;
                        break;
                    }
                    // Any other run state ends in u21.a and returns null instead of unit.
                    default: {
                        u21.a();
                        return null;
                    }
                }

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
