/*
 * Keeps one app-wide registration with Android's ConnectivityManager for networks that offer
 * internet access, and passes each availability or loss callback on to every registered
 * NetworkListener. enterForeground registers the callback only when none is held, but asks
 * SessionKeeper to connect on every call. leaveForeground unregisters the callback, so later
 * network changes reach no listener. The callback and the listener list are static, so all callers
 * share them, and the two synchronized methods keep registering and clearing the callback from
 * interleaving.
 */
package im.crisp.client.internal.connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

import im.crisp.client.internal.session.SessionKeeper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows whether the chat screen is in the foreground and, while it is, whether the network is
 * up, telling the network listeners.
 */
public final class ForegroundTracker {

    public interface NetworkListener {
        void onNetworkLost();

        void onNetworkAvailable();
    }

    /**
     * A copy-on-write list lets the network callbacks loop over a snapshot while listeners are
     * added or removed on other threads, without a ConcurrentModificationException.
     */
    private static final List<NetworkListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Non-null exactly while a callback is registered; enterForeground checks it so it never
     * registers twice.
     */
    private static ConnectivityManager.NetworkCallback networkCallback;

    private ForegroundTracker() {
    }

    public static void addListener(NetworkListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(NetworkListener listener) {
        listeners.remove(listener);
    }

    public static boolean isNetworkAvailable(Context context) {
        final NetworkInfo info = connectivity(context).getActiveNetworkInfo();
        // With no active network the info is null, which counts as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * Starts watching the network and brings the socket up if it is down.
     */
    public static synchronized void enterForeground(Context context) {
        if (networkCallback == null) {
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    for (NetworkListener listener : listeners) {
                        listener.onNetworkAvailable();
                    }
                }

                @Override
                public void onLost(Network network) {
                    for (NetworkListener listener : listeners) {
                        listener.onNetworkLost();
                    }
                }
            };
            final NetworkRequest request = new NetworkRequest.Builder()
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .build();
            connectivity(context).registerNetworkCallback(request, networkCallback);
        }
        // This runs even when the callback was already registered, so each return to the
        // foreground asks for the connection again.
        SessionKeeper.getInstance().connect(context);
    }

    public static synchronized void leaveForeground(Context context) {
        if (networkCallback != null) {
            connectivity(context).unregisterNetworkCallback(networkCallback);
            // Cleared so the next enterForeground registers a fresh callback instead of skipping
            // registration.
            networkCallback = null;
        }
    }

    private static ConnectivityManager connectivity(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
