/*
 * Serves the media picker in two directions: invoke asks the fragment to request the animation
 * list, and as a SocketManager listener it receives the listed animations and shows them.
 */
package im.crisp.client.internal.fragments;

import im.crisp.client.internal.event.AnimationListedEvent;
import im.crisp.client.internal.socket.SocketManager;
import im.crisp.client.internal.utils.DelayedRunner;
import im.crisp.client.internal.utils.FragmentUtils;

/**
 * Loads the media picker's animations and hears their list.
 */
class LoaderCallback implements SocketManager.ChatEventListener {
    private final MediaFragment fragment;

    LoaderCallback(MediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationsListed(AnimationListedEvent event) {
        DelayedRunner.post(() -> {
            // The check runs inside the posted lambda when it executes, not when the event
            // arrives.
            if (FragmentUtils.isActive(fragment)) {
                fragment.showAnimations(event.getResults());
            }
        });
    }

    public static void invoke(LoaderCallback callback) {
        if (FragmentUtils.isActive(callback.fragment)) {
            callback.fragment.loadAnimations();
        }
    }
}
