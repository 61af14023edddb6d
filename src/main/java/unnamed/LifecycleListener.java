package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * When the activity resumes while an installed-apps permission request is pending (the user may
 * have been sent to the system settings), the waiting calls are answered with the permission's
 * state.
 */
public final class LifecycleListener implements LifecycleEventObserver {
    public final AppChannelPlugin plugin;
    public final byte kind;

    public LifecycleListener(AppChannelPlugin plugin, byte kind) {
        this.plugin = plugin;
        this.kind = kind;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME && plugin.refreshPending) {
            plugin.updateRefreshState(MainThreadTask.isInstalledAppsPermissionGranted(AppHolder.getApplication()));
        }
    }
}
