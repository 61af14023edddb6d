/*
 * Holds a compose fragment and, when invoked, calls its stopComposing, but only if
 * FragmentUtils.isAttached accepts the fragment; otherwise nothing happens.
 */
package im.crisp.client.internal.fragments;

import im.crisp.client.internal.utils.FragmentUtils;

/**
 * Ends the composer's typing state once typing has paused.
 */
class ComposerCallback {
    private final ComposeFragment fragment;

    ComposerCallback(ComposeFragment fragment) {
        this.fragment = fragment;
    }

    public static void invoke(ComposerCallback callback) {
        if (FragmentUtils.isAttached(callback.fragment)) {
            callback.fragment.stopComposing();
        }
    }
}
