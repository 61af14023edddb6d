package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.TransportInfo;
import android.net.wifi.WifiInfo;

/**
 * Caches each Wi-Fi network's WifiInfo (with its location data, API 31 and up) for the SSID
 * channel, and answers the waiting getSsid calls as soon as an SSID is known.
 */
public final class WifiNetworkCallback extends ConnectivityManager.NetworkCallback {
    public final WifiSsidPlugin plugin;

    public WifiNetworkCallback(WifiSsidPlugin plugin) {
        super(ConnectivityManager.NetworkCallback.FLAG_INCLUDE_LOCATION_INFO);
        this.plugin = plugin;
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        TransportInfo info = capabilities.getTransportInfo();
        if (!(info instanceof WifiInfo)) {
            return;
        }
        plugin.wifiInfoByNetwork.put(network, info);
        if (plugin.lookupPending) {
            String ssid = plugin.currentSsid();
            if (ssid != null) {
                plugin.handler.post(() -> WifiSsidPlugin.cancelPendingLookups(plugin, ssid, 2));
            }
        }
    }

    @Override
    public void onLost(Network network) {
        plugin.wifiInfoByNetwork.remove(network);
    }
}
