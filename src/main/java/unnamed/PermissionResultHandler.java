package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.app.ActivityCompat;

/**
 * The Wi-Fi SSID channel's permission results (request codes 2101, foreground location, and
 * 2102, background location). Once foreground location is granted, background location is asked
 * for next when it is still missing. The pending requestPermission call is answered 0 when
 * nothing is missing, 1 when a permission was denied, 2 when it was denied for good (no rationale
 * may be shown any more, and it was shown before the dialog or denied before): the user has to
 * grant it in the settings. Denied permissions are kept in "wifi_ssid_denied_permissions".
 */
public final class PermissionResultHandler implements PermissionResultListener {
    public final WifiSsidPlugin plugin;
    public final byte kind;

    public PermissionResultHandler(WifiSsidPlugin plugin, byte kind) {
        this.plugin = plugin;
        this.kind = kind;
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 2101 && requestCode != 2102) {
            return false;
        }
        CallResult pending = plugin.pendingResult;
        Context context = plugin.context;
        HostActivity activity = plugin.activity;
        if (pending == null || context == null) {
            return true;
        }
        String missing = WifiSsidPlugin.missingPermission(context);
        if (requestCode == 2101 && missing != null && activity != null && WifiSsidPlugin.hasFineLocation(context)) {
            plugin.requestPermissions(activity, new String[]{missing}, 2102);
            return true;
        }
        plugin.pendingResult = null;
        if (missing == null) {
            plugin.unregisterNetworkCallback();
            plugin.registerNetworkCallback();
            WifiSsidPlugin.clearDeniedPermissions(context);
            pending.success(0);
            return true;
        }
        SharedPreferences denied = context.getSharedPreferences("wifi_ssid_denied_permissions", Context.MODE_PRIVATE);
        boolean rationaleBefore = Boolean.TRUE.equals(plugin.permissionResults.get(missing));
        boolean rationaleNow = activity != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, missing);
        boolean forGood = !rationaleNow && (rationaleBefore || denied.contains(missing));
        denied.edit().putBoolean(missing, true).apply();
        pending.success(forGood ? 2 : 1);
        return true;
    }
}
