package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A package was installed, updated or removed: the app channel's cached package list is dropped. */
public final class PackageReceiver extends BroadcastReceiver {
    public final AppChannelPlugin plugin;
    public final byte kind;

    public PackageReceiver(AppChannelPlugin plugin, byte kind) {
        this.plugin = plugin;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        plugin.updateSessionState(true);
    }
}
