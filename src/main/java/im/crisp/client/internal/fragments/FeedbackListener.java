/*
 * Bridges SocketManager chat events and the rating screen's posted actions to FeedbackFragment.
 * The three socket callbacks hand their event to DelayedRunner as an EventRunnable with its own
 * code. The static invoke methods are the actions that the posted codes select. Each one first
 * runs the same FragmentUtils.isActive check on the held fragment and does nothing if that check
 * fails, so a runnable that runs after the fragment stops being active is dropped.
 */
package im.crisp.client.internal.fragments;

import im.crisp.client.internal.connection.ConnectionEvent;
import im.crisp.client.internal.network.events.inbound.SessionJoinedEvent;
import im.crisp.client.internal.network.events.inbound.SettingsEvent;
import im.crisp.client.internal.socket.SocketManager;
import im.crisp.client.internal.utils.DelayedRunner;
import im.crisp.client.internal.utils.FragmentUtils;

/**
 * The rating's listener and actions; the posted FeedbackRunnable codes select them.
 */
class FeedbackListener implements SocketManager.ChatEventListener {
    /**
     * The one fragment that every invoke method acts on; it is set once in the constructor.
     */
    private final FeedbackFragment fragment;

    FeedbackListener(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSessionJoined(SessionJoinedEvent sessionJoinedEvent) {
        // The event travels with the code, so the later call still receives it.
        DelayedRunner.post(new EventRunnable(this, sessionJoinedEvent, (byte) 0));
    }

    @Override
    public void onSettingsUpdated(SettingsEvent settingsEvent) {
        DelayedRunner.post(new EventRunnable(this, settingsEvent, (byte) 1));
    }

    @Override
    public void onConnectionEvent(ConnectionEvent connectionEvent) {
        DelayedRunner.post(new EventRunnable(this, connectionEvent, (byte) 2));
    }

    /**
     * The single guard that every invoke method below shares.
     */
    private static boolean active(FeedbackListener listener) {
        return FragmentUtils.isActive(listener.fragment);
    }

    public static void invokeSessionJoined(FeedbackListener listener, SessionJoinedEvent event) {
        // A joined session can change whether submit is allowed, because updateSubmit requires a
        // session.
        if (active(listener)) listener.fragment.updateSubmit();
    }

    public static void invokeSettingsUpdated(FeedbackListener listener, SettingsEvent event) {
        if (active(listener)) listener.fragment.applyTexts();
    }

    public static void invokeConnectionEvent(FeedbackListener listener, ConnectionEvent event) {
        // Connection changes matter because updateSubmit enables submit only while the socket is
        // connected.
        if (active(listener)) listener.fragment.updateSubmit();
    }

    public static void invokeShow(FeedbackListener listener) {
        if (active(listener)) listener.fragment.setShown(true);
    }

    public static void invokeOpen(FeedbackListener listener) {
        if (active(listener)) listener.fragment.focusComment();
    }

    public static void invokeSubmit(FeedbackListener listener) {
        // submit checks the button again itself, so a posted submit that runs after the button was
        // disabled sends nothing.
        if (active(listener)) listener.fragment.submit();
    }

    public static void invokeThemeChanged(FeedbackListener listener) {
        if (active(listener)) listener.fragment.applyTexts();
    }

    public static void invokeCommentChanged(FeedbackListener listener) {
        if (active(listener)) listener.fragment.updateSubmit();
    }

    public static void invokeHide(FeedbackListener listener) {
        if (active(listener)) listener.fragment.setShown(false);
    }

    public static void invokeClose(FeedbackListener listener) {
        if (active(listener)) listener.fragment.close();
    }

    public static void invokeRefresh(FeedbackListener listener) {
        if (active(listener)) listener.fragment.updateSubmit();
    }

    public static void invokeReset(FeedbackListener listener) {
        if (active(listener)) listener.fragment.reset();
    }

    public static void invokeSubmitted(FeedbackListener listener) {
        // Same effect as invokeReset: rating 0, an empty comment, and submit disabled.
        if (active(listener)) listener.fragment.reset();
    }

    public static void invokeRatingSelected(FeedbackListener listener) {
        if (active(listener)) listener.fragment.updateSubmit();
    }

    public static void invokeDismiss(FeedbackListener listener) {
        // Same effect as invokeClose: it dispatches onFeedbackToggled(false).
        if (active(listener)) listener.fragment.close();
    }
}
