/*
 * Answers requestPermission, checkPermission and getSsid calls on the wifi_ssid channel and
 * follows the engine and activity lifecycle they rely on. onAttachedToEngine must run first, since
 * it sets the context, channel and system managers the calls read; onDetachedFromEngine undoes it.
 * On SDK 31 and later, the SSID comes from WifiInfo kept per Network in wifiInfoByNetwork, which
 * is emptied whenever the Wi-Fi network callback is unregistered. getSsid calls that find none
 * wait in pendingResults under one 3-second delayed task and are answered together by
 * cancelPendingLookups. Earlier releases read WifiManager directly.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

public final class WifiSsidPlugin implements EngineAttachmentListener, CallHandler, ActivityAwarePlugin {
    /**
     * Created and given this handler in onAttachedToEngine; onDetachedFromEngine removes the
     * handler.
     */
    public CallChannel channel;
    public Context context;
    public HostActivity activity;
    public WifiManager wifiManager;
    public ConnectivityManager connectivityManager;
    public ActivityBinding activityBinding;
    /**
     * The single outstanding requestPermission result. While it is set, further requests get
     * IN_PROGRESS. detachActivity(true) fails and clears it.
     */
    public CallResult pendingResult;
    public WifiNetworkCallback networkCallback;
    /**
     * Set when getSsid parks a result and reset by cancelPendingLookups; volatile, so a read on
     * another thread sees the latest write.
     */
    public volatile boolean lookupPending;
    /**
     * The one delayed task posted on handler for parked lookups; it is null when none is
     * scheduled.
     */
    public TaskRunnable timeoutRunnable;
    /**
     * Permission name to the shouldShowRequestPermissionRationale value, recorded by
     * requestPermissions just before the last request.
     */
    public Map permissionResults = MapsKt.emptyMap();
    /**
     * Read by currentSsid and emptied by unregisterNetworkCallback. ConcurrentHashMap permits
     * access from several threads without external locking.
     */
    public final ConcurrentHashMap wifiInfoByNetwork = new ConcurrentHashMap<>();
    /**
     * getSsid results that found no cached SSID; cancelPendingLookups answers and clears them.
     */
    public final ArrayList pendingResults = new ArrayList<>();
    /**
     * Bound to the main looper, so the timeout task runs on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The same instance is added to and removed from each binding's permissionResultListeners, so
     * removal by identity finds it.
     */
    public final PermissionResultHandler activityListener = new PermissionResultHandler(this, (byte) 1);

    // Bit 1 of mask drops the SSID, bit 2 answers with success instead of the detach error.
    public static void cancelPendingLookups(WifiSsidPlugin plugin, String ssid, int mask) {
        // Registration failure passes mask 2, so every parked result gets success(null). Engine
        // detach passes mask 1, so each gets error UNAVAILABLE with the detach message.
        if ((mask & 1) != 0) {
            ssid = null;
        }
        String detachedError;
        if ((mask & 2) != 0) {
            detachedError = null;
        } else {
            detachedError = "Plugin detached before SSID lookup completed";
        }
        // The field is cleared before removeCallbacks, so a later getSsid schedules a fresh
        // timeout instead of assuming one is pending.
        TaskRunnable timeout = plugin.timeoutRunnable;
        plugin.timeoutRunnable = null;
        if (timeout != null) {
            plugin.handler.removeCallbacks(timeout);
        }
        // Answers come from a copy taken before clearing, so the shared list and lookupPending are
        // already reset when each callback runs.
        Iterable callbacks = CollectionsKt.toList(plugin.pendingResults);
        plugin.pendingResults.clear();
        plugin.lookupPending = false;
        for (CallResult callback : (Iterable<CallResult>) callbacks) {
            if (detachedError == null) {
                callback.success(ssid);
                continue;
            }
            callback.error("UNAVAILABLE", detachedError, null);
        }
    }

    public static void clearDeniedPermissions(Context context) {
        int index = 0;
        // Keys of this preferences file are read as permission names. Those now granted are
        // collected first and removed together in one apply, which writes asynchronously. Nothing
        // is written when none is granted.
        SharedPreferences preferences = context.getSharedPreferences("wifi_ssid_denied_permissions", Context.MODE_PRIVATE);
        Iterable keys = preferences.getAll().keySet();
        ArrayList grantedPermissions = new ArrayList<>();
        for (Object key : keys) {
            if (ContextCompat.checkSelfPermission(context, (String) key) == PackageManager.PERMISSION_GRANTED) {
                grantedPermissions.add(key);
            }
        }
        if (!grantedPermissions.isEmpty()) {
            SharedPreferences.Editor editor = preferences.edit();
            int size = grantedPermissions.size();
            while (index < size) {
                Object permission = grantedPermissions.get(index);
                index++;
                editor.remove((String) permission);
            }
            editor.apply();
        }
    }

    public static boolean hasFineLocation(Context context) {
        return ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED;
    }

    public static String missingPermission(Context context) {
        // Returns the first missing permission: fine location on every release, and background
        // location only on SDK 29 and later. Null means nothing is missing; on SDK 28 with fine
        // location granted, the result is null.
        if (!hasFineLocation(context)) {
            return "android.permission.ACCESS_FINE_LOCATION";
        }
        if (Build.VERSION.SDK_INT >= 29
                && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_BACKGROUND_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            return "android.permission.ACCESS_BACKGROUND_LOCATION";
        }
        return null;
    }

    public static String parseSsid(String ssid) {
        String trimmed;
        if (ssid != null) {
            // removeSurrounding strips one pair of quotes only when the string both starts and
            // ends with one, so a quoted Home becomes Home and an unquoted name is unchanged.
            trimmed = StringsKt.removeSurrounding(ssid, "\"", "\"");
        } else {
            trimmed = null;
        }
        // Null input, an empty name and the two literal values below all yield null.
        if (trimmed != null && trimmed.length() > 0 && !trimmed.equals("<unknown ssid>") && !trimmed.equals("0x")) {
            return trimmed;
        }
        return null;
    }

    @Override
    public final void onMethodCall(MethodCallInfo call, CallResult result) {
        String method = call.method;
        switch (method) {
            case "requestPermission": {
                HostActivity managedActivity = this.activity;
                if (managedActivity == null) {
                    result.error("UNAVAILABLE", "Activity not available", null);
                    return;
                }
                Context managedContext = this.context;
                if (managedContext == null) {
                    result.error("UNAVAILABLE", "Context not available", null);
                    return;
                }
                // With every permission present, the callback is restarted, granted entries are
                // dropped from the denial records and 0 is returned without a dialog.
                if (missingPermission(managedContext) == null) {
                    unregisterNetworkCallback();
                    registerNetworkCallback();
                    clearDeniedPermissions(managedContext);
                    result.success(0);
                    return;
                }
                // Only one dialog may be outstanding: a second caller gets IN_PROGRESS and the
                // first result stays stored.
                if (this.pendingResult != null) {
                    result.error("IN_PROGRESS", "A permission request is already active", null);
                    return;
                }
                this.pendingResult = result;
                // Once fine location is held, only background location is requested, under code
                // 2102. Otherwise code 2101 asks for fine and coarse, adding background only on
                // exactly SDK 29. On SDK 30 and later, background therefore takes a second
                // requestPermission call after fine is granted.
                if (hasFineLocation(managedContext)) {
                    requestPermissions(managedActivity, new String[]{"android.permission.ACCESS_BACKGROUND_LOCATION"}, 2102);
                    return;
                }
                requestPermissions(managedActivity, Build.VERSION.SDK_INT == 29
                        ? new String[]{"android.permission.ACCESS_FINE_LOCATION",
                        "android.permission.ACCESS_COARSE_LOCATION",
                        "android.permission.ACCESS_BACKGROUND_LOCATION"}
                        : new String[]{"android.permission.ACCESS_FINE_LOCATION",
                        "android.permission.ACCESS_COARSE_LOCATION"}, 2101);
                return;
            }
            case "checkPermission": {
                Context managedContext = this.context;
                if (managedContext == null) {
                    result.error("UNAVAILABLE", "Context not available", null);
                    return;
                }
                // Restarts the callback and prunes denial records, then answers 0 when nothing is
                // missing and 1 otherwise.
                unregisterNetworkCallback();
                registerNetworkCallback();
                clearDeniedPermissions(managedContext);
                result.success(missingPermission(managedContext) == null ? 0 : 1);
                return;
            }
            case "getSsid": {
                if (Build.VERSION.SDK_INT >= 31) {
                    Context managedContext = this.context;
                    if (managedContext == null) {
                        result.error("UNAVAILABLE", "Context not available", null);
                        return;
                    }
                    // Without fine location, the answer is null rather than an error.
                    if (!hasFineLocation(managedContext)) {
                        result.success(null);
                        return;
                    }
                    if (connectivityManager == null) {
                        result.error("UNAVAILABLE", "ConnectivityManager not available", null);
                        return;
                    }
                    String ssid = currentSsid();
                    if (ssid != null) {
                        result.success(ssid);
                        return;
                    }
                    // No cached SSID, so the result is parked. If the callback can't be
                    // registered, mask 2 answers every parked result, this one included, with
                    // success(null).
                    pendingResults.add(result);
                    lookupPending = true;
                    if (!registerNetworkCallback()) {
                        cancelPendingLookups(this, null, 2);
                        return;
                    }
                    // A single delayed task serves all pending lookups.
                    if (timeoutRunnable != null) {
                        return;
                    }
                    // The stored reference lets cancelPendingLookups remove the task before it
                    // runs.
                    TaskRunnable timeout = timeoutRunnable = new TaskRunnable(this, (byte) 26);
                    handler.postDelayed(timeout, 3000L);
                    return;
                }
                WifiManager manager = this.wifiManager;
                if (manager == null) {
                    result.error("UNAVAILABLE", "WifiManager not available", null);
                    return;
                }
                // Before SDK 31 the SSID is read synchronously, and a null WifiInfo gives
                // success(null).
                WifiInfo connectionInfo = manager.getConnectionInfo();
                result.success(parseSsid(connectionInfo != null ? connectionInfo.getSSID() : null));
                return;
            }
            default:
                break;
        }
        result.notImplemented();
    }

    public final String currentSsid() {
        ConnectivityManager manager = this.connectivityManager;
        Network activeNetwork;
        if (manager != null) {
            activeNetwork = manager.getActiveNetwork();
        } else {
            activeNetwork = null;
        }
        ConcurrentHashMap infos = this.wifiInfoByNetwork;
        WifiInfo info;
        // Prefers the WifiInfo recorded for the active network. If there is no active network, or
        // it has no entry, any cached entry is used; which one is not defined, since
        // ConcurrentHashMap has no fixed iteration order. An empty cache gives null.
        if (activeNetwork == null || (info = (WifiInfo) infos.get(activeNetwork)) == null) {
            Collection values = infos.values();
            info = (WifiInfo) CollectionsKt.firstOrNull(values);
        }
        return parseSsid(info != null ? info.getSSID() : null);
    }

    public final void detachActivity(boolean clearPending) {
        ActivityBinding binding = this.activityBinding;
        if (binding != null) {
            ((ActivityBindingImpl) binding).permissionResultListeners.remove(activityListener);
        }
        this.activityBinding = null;
        activity = null;
        // Only a full detach clears the rationale map and fails the outstanding request. A
        // configuration-change detach keeps both, and onReattachedToActivityForConfigChanges adds
        // the listener to the new binding.
        if (clearPending) {
            permissionResults = MapsKt.emptyMap();
            CallResult pending = this.pendingResult;
            if (pending != null) {
                pending.error("UNAVAILABLE", "Activity detached before permission request completed", null);
            }
            this.pendingResult = null;
        }
    }

    public final void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        int capacity;
        // Capacity is mapCapacity of the permission count, but at least 16, so two or three
        // permissions give 16. Rationale flags are captured before the dialog is requested.
        Map results = new LinkedHashMap<>((capacity = MapsKt.mapCapacity(permissions.length)) < 16 ? 16 : capacity);
        for (String permission : permissions) {
            results.put(permission, ActivityCompat.shouldShowRequestPermissionRationale(activity, permission));
        }
        permissionResults = results;
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public final boolean registerNetworkCallback() {
        // Returns true when a Wi-Fi callback is registered, reusing one already held. Returns
        // false below SDK 31, without a context or ConnectivityManager, or when registration
        // throws. Losing fine location also tears down an existing callback and its cache.
        if (Build.VERSION.SDK_INT >= 31) {
            Context managedContext = this.context;
            if (managedContext != null) {
                if (!hasFineLocation(managedContext)) {
                    unregisterNetworkCallback();
                    return false;
                }
                if (networkCallback != null) {
                    return true;
                }
                ConnectivityManager manager = this.connectivityManager;
                if (manager != null) {
                    WifiNetworkCallback callback = new WifiNetworkCallback(this);
                    // Limited to Wi-Fi transport, so the callback is registered for Wi-Fi networks
                    // only.
                    NetworkRequest request = new NetworkRequest.Builder()
                            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                            .build();
                    try {
                        manager.registerNetworkCallback(request, callback);
                    } catch (Throwable t) {
                        return false;
                    }
                    // Stored only after registration succeeds, so a failed attempt is retried on
                    // the next call.
                    networkCallback = callback;
                    return true;
                }
            }
        }
        return false;
    }

    public final void unregisterNetworkCallback() {
        WifiNetworkCallback callback = this.networkCallback;
        // Cleared before unregistering, so a failure there still leaves the plugin free to
        // register again.
        this.networkCallback = null;
        if (callback != null) {
            ConnectivityManager manager = this.connectivityManager;
            if (manager != null) {
                try {
                    manager.unregisterNetworkCallback(callback);
                } catch (Throwable t) {
                    // Unregistering is best-effort.
                }
            }
        }
        // Emptied even when no callback was held, so entries gathered under an earlier callback
        // are dropped.
        wifiInfoByNetwork.clear();
    }

    @Override
    public final void onAttachedToActivity(ActivityBinding binding) {
        ActivityBinding previous = this.activityBinding;
        PermissionResultHandler listener = this.activityListener;
        // The listener is taken off the previous binding before joining the new one, so a reattach
        // leaves it off the old binding.
        if (previous != null) {
            ((ActivityBindingImpl) previous).permissionResultListeners.remove(listener);
        }
        this.activityBinding = binding;
        ActivityBindingImpl bindingImpl = (ActivityBindingImpl) binding;
        this.activity = bindingImpl.activity;
        bindingImpl.permissionResultListeners.add(listener);
    }

    @Override
    public final void onAttachedToEngine(EngineBinding binding) {
        Context applicationContext = binding.applicationContext;
        context = applicationContext;
        (this.channel = new CallChannel(binding.binaryMessenger, "wifi_ssid")).setCallHandler(this);
        Object wifiService = applicationContext.getSystemService(Context.WIFI_SERVICE);
        // The instanceof checks leave a manager null when its service is absent, and the call
        // paths then answer UNAVAILABLE.
        wifiManager = wifiService instanceof WifiManager ? (WifiManager) wifiService : null;
        Object connectivityService = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        connectivityManager = connectivityService instanceof ConnectivityManager ? (ConnectivityManager) connectivityService : null;
        // The callback starts here only if fine location is already granted; otherwise
        // checkPermission or requestPermission starts it later.
        if (hasFineLocation(applicationContext)) {
            registerNetworkCallback();
        }
    }

    @Override
    public final void onDetachedFromActivity() {
        // A final detach fails any pending permission request.
        detachActivity(true);
    }

    @Override
    public final void onDetachedFromActivityForConfigChanges() {
        // Keeps the pending permission request for the reattached activity.
        detachActivity(false);
    }

    @Override
    public final void onDetachedFromEngine(EngineBinding binding) {
        // Steps run in order. Parked getSsid results get the detach error and the timeout is
        // removed. Then the call handler is cleared and the callback and its cache go. The
        // activity detach fails any permission request, and only then are context and managers
        // dropped.
        cancelPendingLookups(this, null, 1);
        channel.setCallHandler(null);
        unregisterNetworkCallback();
        detachActivity(true);
        context = null;
        wifiManager = null;
        connectivityManager = null;
    }

    @Override
    public final void onReattachedToActivityForConfigChanges(ActivityBinding binding) {
        // Handled like a first attach: the listener moves from the old binding to the new one.
        onAttachedToActivity(binding);
    }
}
