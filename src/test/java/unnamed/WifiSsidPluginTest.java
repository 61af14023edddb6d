/*
 * Drives the wifi_ssid channel through a PluginHost. In the permission flow, fine location is
 * requested first and background location next, and each result is handed to the activity as the
 * system would. The SSID lookup waits for a network callback at API 31 and above, and reads the
 * WifiManager below that. Permission calls answer 0 once background location is granted and 1 in
 * the other states reached here. A denied background permission is stored in the
 * wifi_ssid_denied_permissions preferences and removed once granted. Pending requests and lookups
 * end in UNAVAILABLE errors when the activity or engine detaches.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WifiSsidPluginTest {
    private static final String WIFI = "wifi_ssid";
    private static final String FINE = "android.permission.ACCESS_FINE_LOCATION";
    private static final String BACKGROUND = "android.permission.ACCESS_BACKGROUND_LOCATION";

    private final PluginHost host = new PluginHost();

    /**
     * Builds a WifiInfo with the given SSID, fed either to the network callback or to the
     * WifiManager.
     */
    private static WifiInfo wifi(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        return info;
    }

    /** Hands a permission result to the activity as the system does, ending its current request. */
    private void deliver(int requestCode, String permission, int grantResult) {
        // Activity.requestPermissions ignores a new request while this field is true. Clearing it
        // lets the plug-in's follow-up request through.
        ReflectionHelpers.setField(host.activity, "mHasCurrentPermissionsRequest", false);
        host.activity.onRequestPermissionsResult(requestCode, new String[]{permission}, new int[]{grantResult});
    }

    @Test
    public void permissionsAreRequestedInTurnAndAnswered() {
        host.attach();
        // With no permissions granted, checkPermission answers 1 and getSsid answers null.
        assertEquals("success 1", host.call(WIFI, "checkPermission", null));
        assertEquals("success null", host.call(WIFI, "getSsid", null));

        // send returns a holder that fills with the reply when it arrives, so null means the
        // request is still pending.
        AtomicReference<String> request = host.send(WIFI, "requestPermission", null);
        host.settle();
        // A second request while one is pending fails at once with IN_PROGRESS.
        assertEquals("error IN_PROGRESS A permission request is already active", host.call(WIFI, "requestPermission", null));
        // 2101 is the code of the fine-location request, and 2102 that of the background request
        // that follows it.
        assertEquals(2101, shadowOf(host.activity).getLastRequestedPermission().requestCode);
        // Background location is asked for next; its denial answers 1.
        shadowOf(host.app).grantPermissions(FINE, "android.permission.ACCESS_COARSE_LOCATION");
        // Grant result 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED.
        deliver(2101, FINE, 0);
        assertArrayEquals(new String[]{BACKGROUND}, shadowOf(host.activity).getLastRequestedPermission().requestedPermissions);
        // The first result alone does not finish the request; the background result must still
        // come.
        assertNull(request.get());
        deliver(2102, BACKGROUND, -1);
        host.settle();
        assertEquals("success 1", request.get());
        // The denied background permission is now stored in preferences.
        assertEquals(true, host.app.getSharedPreferences("wifi_ssid_denied_permissions", 0).contains(BACKGROUND));

        shadowOf(host.app).grantPermissions(BACKGROUND);
        // With every permission granted, the request answers 0 at once without asking, and the
        // stored denial is removed.
        assertEquals("success 0", host.call(WIFI, "requestPermission", null));
        assertEquals("success 0", host.call(WIFI, "checkPermission", null));
        assertEquals(false, host.app.getSharedPreferences("wifi_ssid_denied_permissions", 0).contains(BACKGROUND));

        // A final activity detach fails a pending request.
        shadowOf(host.app).denyPermissions(BACKGROUND);
        request = host.send(WIFI, "requestPermission", null);
        host.settle();
        ((WifiSsidPlugin) host.plugins[2]).onDetachedFromActivity();
        assertEquals("error UNAVAILABLE Activity detached before permission request completed", request.get());
        assertEquals("error UNAVAILABLE Activity not available", host.call(WIFI, "requestPermission", null));
    }

    @Test
    public void ssidComesFromTheNetworkCallbackOrTheWifiManager() {
        shadowOf(host.app).grantPermissions(FINE);
        host.attach();
        // API 31 and up: a lookup waits for the callback's WifiInfo, or answers null after 3 s.
        AtomicReference<String> lookup = host.send(WIFI, "getSsid", null);
        host.settle();
        // No answer has come at 2.9 s, and by 3.1 s the 3 s timeout has answered null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(lookup.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("success null", lookup.get());

        // Detaching from the engine fails the lookups still waiting.
        lookup = host.send(WIFI, "getSsid", null);
        host.settle();
        // Detaching from the engine fails any lookup still waiting with UNAVAILABLE.
        host.plugins[2].onDetachedFromEngine(null);
        assertEquals("error UNAVAILABLE Plugin detached before SSID lookup completed", lookup.get());

        // Reattaching with a new EngineBinding on the same messenger brings the channel back.
        host.plugins[2].onAttachedToEngine(new EngineBinding(host.app, host.platform));
        lookup = host.send(WIFI, "getSsid", null);
        host.settle();
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).setTransportInfo(wifi("Home"));
        ConnectivityManager connectivity = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every registered callback gets capabilities whose transport info carries "Home", and the
        // pending lookup answers with that SSID.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(ShadowNetwork.newInstance(7), capabilities);
        }
        host.settle();
        assertEquals("success Home", lookup.get());

        // Below API 31 the WifiManager answers.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 30);
        try {
            // Below API 31 the WifiManager's connection info answers at once, with no callback and
            // no wait.
            shadowOf((WifiManager) host.app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi("Office"));
            assertEquals("success Office", host.call(WIFI, "getSsid", null));
        } finally {
            // Puts back the API level the other tests assume.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        // Unknown methods answer notImplemented.
        assertEquals("notImplemented", host.call(WIFI, "scan", null));
    }
}
