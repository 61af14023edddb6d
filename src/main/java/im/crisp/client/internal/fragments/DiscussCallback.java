/*
 * Turns the header's tab taps into SocketManager dispatches: each static entry point checks that
 * FragmentUtils.isAlive accepts the header fragment, then asks the listeners for the chat or for
 * the helpdesk.
 */
package im.crisp.client.internal.fragments;

import im.crisp.client.internal.socket.SocketManager;
import im.crisp.client.internal.utils.FragmentUtils;

/**
 * The header's section tabs: opening the discussion (chat) or leaving it for the helpdesk.
 */
class DiscussCallback {
    private final HeaderFragment fragment;

    DiscussCallback(HeaderFragment fragment) {
        this.fragment = fragment;
    }

    public static void invokeOpen(DiscussCallback callback) {
        // A fragment that fails the check drops the tap; nothing is dispatched or kept for later.
        if (FragmentUtils.isAlive(callback.fragment))
            SocketManager.getInstance().dispatch(listener -> listener.onChatRequested(null, null));
    }

    public static void invokeClose(DiscussCallback callback) {
        if (FragmentUtils.isAlive(callback.fragment))
            SocketManager.getInstance().dispatch(listener -> listener.onHelpdeskRequested());
    }
}
