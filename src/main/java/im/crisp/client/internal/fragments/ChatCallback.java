/*
 * Lets the send click run the fragment's send only while FragmentUtils counts the fragment active;
 * otherwise the click does nothing.
 */
package im.crisp.client.internal.fragments;

import im.crisp.client.internal.utils.FragmentUtils;

/**
 * The composer's send action.
 */
class ChatCallback {
    private final ComposeFragment fragment;

    ChatCallback(ComposeFragment fragment) {
        this.fragment = fragment;
    }

    public static void invoke(ChatCallback callback) {
        if (FragmentUtils.isActive(callback.fragment)) {
            callback.fragment.send();
        }
    }
}
