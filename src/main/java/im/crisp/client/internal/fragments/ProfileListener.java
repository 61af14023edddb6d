/*
 * Relays SocketManager events to HeaderFragment through DelayedRunner: a joined session posts a
 * ProfileRunnable, an availability change posts a lambda, and search results post an
 * EventRunnable. Each static invoke method checks the fragment first; invokeClose is the only one
 * that uses FragmentUtils.isAlive rather than isActive.
 */
package im.crisp.client.internal.fragments;

import im.crisp.client.internal.event.ArticleSearchedEvent;
import im.crisp.client.internal.network.events.inbound.SessionJoinedEvent;
import im.crisp.client.internal.socket.SocketManager;
import im.crisp.client.internal.utils.DelayedRunner;
import im.crisp.client.internal.utils.FragmentUtils;

/**
 * The header's listener: the session's availability and the helpdesk's result count.
 */
class ProfileListener implements SocketManager.ChatEventListener {
    private final HeaderFragment fragment;

    ProfileListener(HeaderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSessionJoined(SessionJoinedEvent sessionJoinedEvent) {
        // Only the code is posted, not the event itself.
        DelayedRunner.post(new ProfileRunnable(this, (byte) 1));
    }

    @Override
    public void onAvailabilityChanged(boolean available) {
        // The lambda captures the boolean, so the header later receives the value announced here.
        DelayedRunner.post(() -> invokeAvailability(this, available));
    }

    @Override
    public void onArticlesSearched(ArticleSearchedEvent event) {
        DelayedRunner.post(new EventRunnable(this, event, (byte) 9));
    }

    public static void invokeOpen(ProfileListener listener) {
        if (FragmentUtils.isActive(listener.fragment)) {
            listener.fragment.showWebsiteHeader();
        }
    }

    public static void invokeRefresh(ProfileListener listener) {
        if (FragmentUtils.isActive(listener.fragment)) {
            listener.fragment.refreshStatus();
        }
    }

    public static void invokeAvailability(ProfileListener listener, boolean available) {
        if (FragmentUtils.isActive(listener.fragment)) {
            listener.fragment.showAvailability(available);
        }
    }

    public static void invokeClose(ProfileListener listener) {
        if (FragmentUtils.isAlive(listener.fragment)) {
            // isAlive rather than isActive, so closing runs under a different check from the other
            // actions.
            listener.fragment.close();
        }
    }

    public static void invokeArticlesSearched(ProfileListener listener, ArticleSearchedEvent event) {
        if (FragmentUtils.isActive(listener.fragment)) {
            // Only the number of results reaches the header, and only the helpdesk section
            // displays it.
            listener.fragment.showResultCount(event.getResults().size());
        }
    }
}
