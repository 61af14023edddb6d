/*
 * Wraps the helpdesk fragment for its delayed search runnable and runs search only if
 * FragmentUtils.isActive accepts the fragment; otherwise the call is dropped.
 */
package im.crisp.client.internal.fragments;

import im.crisp.client.internal.utils.FragmentUtils;

/**
 * The helpdesk's search, run once typing pauses.
 */
class HelpdeskCallback {
    private final HelpdeskFragment fragment;

    HelpdeskCallback(HelpdeskFragment fragment) {
        this.fragment = fragment;
    }

    public static void invoke(HelpdeskCallback callback) {
        if (FragmentUtils.isActive(callback.fragment)) {
            callback.fragment.search();
        }
    }
}
