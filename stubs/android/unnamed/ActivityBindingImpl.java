/*
 * Stand-in for the Flutter engine's activity plug-in binding: the host activity, its lifecycle
 * (the activity's own) and the permission-result listeners the plug-ins add, to which the activity
 * hands each permission result.
 */
package unnamed;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ActivityBindingImpl implements ActivityBinding {
    public final HostActivity activity;
    public final Set<PermissionResultListener> permissionResultListeners = new CopyOnWriteArraySet<>();

    public ActivityBindingImpl(HostActivity activity) {
        this.activity = activity;
    }

    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean handled = false;
        for (PermissionResultListener listener : permissionResultListeners) {
            handled = listener.onRequestPermissionsResult(requestCode, permissions, grantResults) || handled;
        }
        return handled;
    }
}
