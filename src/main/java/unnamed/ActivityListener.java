/*
 * Routes a permission result by its request code. Only the first grant is read, and it goes to the
 * plugin's refresh state for the installed-apps request or to its reset state for the
 * local-network request.
 */
package unnamed;

import android.content.pm.PackageManager;

/** The app channel's permission results: they answer the calls waiting for that permission. */
public final class ActivityListener implements PermissionResultListener {
    public final AppChannelPlugin plugin;
    public final byte kind;

    public ActivityListener(AppChannelPlugin plugin, byte kind) {
        this.plugin = plugin;
        this.kind = kind;
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result, as when the request is cancelled, counts as denied.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == MainThreadTask.REQUEST_INSTALLED_APPS) {
            plugin.updateRefreshState(granted);
            return true;
        }
        if (requestCode == MainThreadTask.REQUEST_LOCAL_NETWORK) {
            plugin.updateResetState(granted);
            return true;
        }
        // Returning false leaves any other request code to other listeners.
        return false;
    }
}
