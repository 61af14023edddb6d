/*
 * Relays socket chat events to the ContentFragment it was built with; the fragment adds this
 * listener to SocketManager on resume and removes it on pause. Most handlers do no work in the
 * callback itself: they post a step through DelayedRunner.post(...), and that step later calls
 * into the fragment directly or through ContentFragment's static invoke accessors. Most posted
 * steps first check FragmentUtils.isAlive(fragment). Events with no handling here have empty
 * bodies. The static invoke methods at the end run the same private steps on a given listener.
 */
package im.crisp.client.internal.fragments;

import android.app.Activity;

import im.crisp.client.external.ChatActivity;
import im.crisp.client.external.Crisp;
import im.crisp.client.internal.connection.ConnectionEvent;
import im.crisp.client.internal.content.AnimationMessage;
import im.crisp.client.internal.content.FileMessage;
import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.data.chat.ChatAttribute;
import im.crisp.client.internal.errors.ApiException;
import im.crisp.client.internal.event.AnimationListedEvent;
import im.crisp.client.internal.event.ArticleSearchedEvent;
import im.crisp.client.internal.event.ArticleSuggestedEvent;
import im.crisp.client.internal.event.UploadUrlEvent;
import im.crisp.client.internal.helpdesk.channels.HelpdeskChannel;
import im.crisp.client.internal.network.events.inbound.SessionJoinedEvent;
import im.crisp.client.internal.network.events.inbound.SettingsEvent;
import im.crisp.client.internal.socket.SocketManager;
import im.crisp.client.internal.utils.DelayedRunner;
import im.crisp.client.internal.utils.FragmentUtils;

import java.util.List;

/**
 * A listener class for socket events.
 */
class ContentListener implements SocketManager.ChatEventListener {
    /**
     * Set once in the constructor. Posted steps run after the callback returns, when the fragment
     * may already be gone, so most of them re-check isAlive on it before acting.
     */
    private final ContentFragment fragment;

    public ContentListener(ContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSocketConnected() {
        // Unused here
    }

    @Override
    public void onError(Throwable throwable) {
        // Only ApiException errors change the screen; any other Throwable is dropped with no
        // visible effect.
        if (throwable instanceof ApiException) {
            final ApiException apiException = (ApiException) throwable;
            DelayedRunner.post(() -> handleSessionError(apiException));
        }
    }

    private void handleSessionError(ApiException error) {
        // No isAlive check here. showErrorState wires the retry button to this action and switches
        // to the failed view; a retry click runs the action and then returns to the loading view.
        ContentFragment.invokeShowErrorState(fragment, error.getRetryAction());
    }

    @Override
    public void onConnectionEvent(ConnectionEvent connectionEvent) {
        // Every connection event, whatever it carries, ends in a notification permission request.
        // The event object itself is never read.
        DelayedRunner.post(this::requestNotificationPermission);
    }

    @Override
    public void onSessionLoaded() {
        // Unused here
    }

    @Override
    public void onSessionJoined(final SessionJoinedEvent sessionJoinedEvent) {
        // The posted handleSessionJoined step is what takes the fragment from its loading view to
        // its loaded view.
        DelayedRunner.post(() -> handleSessionJoined(sessionJoinedEvent));
    }

    @Override
    public void onChatAttributeChanged(ChatAttribute chatAttribute) {
    }

    @Override
    public void onMessagesRead(List<Long> list) {
        // Unused here
    }

    @Override
    public void onUploadUrlReceived(UploadUrlEvent uploadUrlEvent) {
        // Unused here
    }

    @Override
    public void onFileOpened(final FileMessage fileMessage) {
        // onFileSelected has no isAlive check of its own. showGallery checks liveness and saved
        // state, and it returns early if a dialog tagged GALLERY_TAG is already present, so
        // repeated opens show a single gallery.
        DelayedRunner.post(() -> onFileSelected(fileMessage));
    }

    @Override
    public void onArticlesSuggested(ArticleSuggestedEvent articleSuggestedEvent) {
        // Unused here
    }

    @Override
    public void onChannelsReceived(final List<HelpdeskChannel> channels) {
        // The list is passed through unchanged. If a channels fragment already sits in its
        // placeholder, the placeholder is only made visible again, and this new list is not used.
        DelayedRunner.post(() -> onChannelsLoaded(channels));
    }

    @Override
    public void onArticleOpened(final ArticleSearchedEvent.Article article) {
        DelayedRunner.post(() -> onHelpdeskTopicOpened(article));
    }

    @Override
    public void onMediaHidden() {
        // This and onAnimationMessage both end in removeMediaFragment, through two steps with
        // identical bodies.
        DelayedRunner.post(this::onMediaPlaceholderRemoved);
    }

    @Override
    public void onChannelsHidden() {
        DelayedRunner.post(this::removeChannelsFragment);
    }

    @Override
    public void onSessionUnloaded() {
        // Closes the chat screen
        Activity activity = fragment.getActivity();
        // Runs at once on the calling thread rather than being posted, and acts only when the host
        // is a ChatActivity. Crisp.closeChat is called before the activity finishes.
        if (activity instanceof ChatActivity) {
            Crisp.closeChat(activity);
            activity.finish();
        }
    }

    @Override
    public void onAnimationsListed(AnimationListedEvent animationListedEvent) {
        // Unused here
    }

    @Override
    public void onAnimationMessage(AnimationMessage animationMessage) {
        DelayedRunner.post(this::onRemoveMediaFragment);
    }

    @Override
    public void onSettingsReceived(SettingsEvent settingsEvent) {
        // Any settings event leads to checkThemeChange; settingsEvent is not read. The fragment
        // recreates the activity only when the current theme mode differs from the one it stored.
        DelayedRunner.post(this::onThemeChanged);
    }

    @Override
    public void onSessionSynced() {
        // Unused here
    }

    @Override
    public void onFeedbackToggled(boolean canCloseChat) {
        // canCloseChat is ignored. The toggle removes or adds the feedback fragment depending only
        // on whether one is found in its placeholder.
        DelayedRunner.post(this::onToggleFeedback);
    }

    @Override
    public void onGalleryDismissed() {
        // No isAlive check in this lambda; dismissGallery performs its own liveness and
        // saved-state checks.
        DelayedRunner.post(() -> ContentFragment.invokeDismissGallery(fragment));
    }

    public void onChannelsLoaded(List<HelpdeskChannel> channels) {
        if (FragmentUtils.isAlive(fragment)) {
            ContentFragment.invokeShowChannels(fragment, channels);
        }
    }

    private void requestNotificationPermission() {
        if (FragmentUtils.isAlive(fragment)) {
            ContentFragment.invokeRequestNotificationPermission(fragment);
        }
    }

    private void removeChannelsFragment() {
        if (FragmentUtils.isAlive(fragment)) {
            ContentFragment.invokeRemoveChannelsFragment(fragment);
        }
    }

    private void onMediaPlaceholderRemoved() {
        if (FragmentUtils.isAlive(fragment)) {
            ContentFragment.invokeRemoveMediaFragment(fragment);
        }
    }

    private void onRemoveMediaFragment() {
        if (FragmentUtils.isAlive(fragment)) {
            ContentFragment.invokeRemoveMediaFragment(fragment);
        }
    }

    private void onThemeChanged() {
        if (FragmentUtils.isAlive(fragment)) {
            ContentFragment.invokeThemeChanged(fragment);
        }
    }

    @Override
    public void onMessageReceived(ChatMessage chatMessage) {
        // Unused here
    }

    @Override
    public void onMessageSent(ChatMessage chatMessage) {
        // Unused here
    }

    @Override
    public void onMessageFailed(ChatMessage chatMessage) {
        // Unused here
    }

    @Override
    public void onMessageUpdated(ChatMessage chatMessage) {
        // Unused here
    }

    @Override
    public void onMessageRemoved(ChatMessage chatMessage) {
        // Unused here
    }

    @Override
    public void onMessageRead(ChatMessage chatMessage) {
        // Unused here
    }

    @Override
    public void onMessageSending(ChatMessage chatMessage) {
        // Unused here
    }

    @Override
    public void onGameRequested() {
        DelayedRunner.post(this::onOpenGame);
    }

    @Override
    public void onHelpdeskRequested() {
        DelayedRunner.post(this::onShowHelpdesk);
    }

    @Override
    public void onSessionRestored() {
        DelayedRunner.post(this::onChatRestored);
    }

    @Override
    public void onChatReopened() {
        DelayedRunner.post(this::onChatReady);
    }

    private void onChatReady() {
        if (FragmentUtils.isAlive(fragment)) {
            // showContent(true) makes updateChatHeader take its animated branch, which refreshes
            // the chat and shows the CHAT header section after the transaction commits.
            fragment.showContent(true);
        }
    }

    private void onOpenGame() {
        if (FragmentUtils.isAlive(fragment)) {
            fragment.openGame();
        }
    }

    private void onShowHelpdesk() {
        if (FragmentUtils.isAlive(fragment)) {
            // showHelpdesk opens the helpdesk fragment, and true makes it refresh instead of opening
            // an article.
            fragment.showHelpdesk(true);
        }
    }

    private void onHelpdeskTopicOpened(ArticleSearchedEvent.Article article) {
        if (FragmentUtils.isAlive(fragment)) {
            fragment.openHelpdeskTopic(article);
        }
    }

    private void onChatRestored() {
        if (FragmentUtils.isAlive(fragment)) {
            // Same result as onChatReady: a restored session and a reopened chat both refresh the
            // chat view.
            fragment.showContent(true);
        }
    }

    @Override
    public void onMediaToggled(boolean canOpenCornerChat) {
        // canOpenCornerChat is ignored, and the media fragment is toggled on presence alone.
        DelayedRunner.post(this::onToggleMedia);
    }

    @Override
    public void onChatRequested(final String websiteId, final String currentUrl) {
        DelayedRunner.post(
                () -> onOpenChat(websiteId, currentUrl));
    }

    private void onOpenChat(String websiteId, String currentUrl) {
        if (FragmentUtils.isAlive(fragment)) {
            // With a URL but a null websiteId, updateChatHeader takes the game branch instead of
            // the website branch.
            fragment.openChatWith(websiteId, currentUrl);
        }
    }

    @Override
    public void onArticlesSearched(ArticleSearchedEvent articleSearchedEvent) {
        // Unused here
    }

    @Override
    public void onSocketDisconnected() {
        // Unused here
    }

    @Override
    public void onSessionExpired() {
        // Unused here
    }

    private void onFileSelected(FileMessage fileMessage) {
        // Unlike most steps, this one has no isAlive guard here.
        ContentFragment.invokeShowGallery(fragment, fileMessage);
    }

    private void onToggleMedia() {
        if (FragmentUtils.isAlive(fragment)) {
            ContentFragment.invokeToggleMedia(fragment);
        }
    }

    private void onToggleFeedback() {
        if (FragmentUtils.isAlive(fragment)) {
            ContentFragment.invokeToggleFeedback(fragment);
        }
    }

    private void handleSessionJoined(SessionJoinedEvent event) {
        if (FragmentUtils.isAlive(fragment)) {
            // Order of steps: switch to the loaded view, remove feedback only for a resolved
            // session, then register the push token. registerPushToken uses the stored token if
            // there is one; otherwise it requests a new token and sends it once received.
            ContentFragment.invokeShowLoadedState(fragment);
            if (event.getSessionState().isResolved()) {
                ContentFragment.invokeRemoveFeedbackFragment(fragment);
            }
            ContentFragment.invokeRegisterPushToken(fragment);
        }
    }

    // The forms GroupRunnable and EventRunnable call

    public static void invokeChatRestored(ContentListener listener) {
        listener.onChatRestored();
    }

    public static void invokeOpenGame(ContentListener listener) {
        listener.onOpenGame();
    }

    public static void invokeMediaPlaceholderRemoved(ContentListener listener) {
        listener.onMediaPlaceholderRemoved();
    }

    public static void invokeThemeChanged(ContentListener listener) {
        listener.onThemeChanged();
    }

    public static void invokeShowHelpdesk(ContentListener listener) {
        listener.onShowHelpdesk();
    }

    public static void invokeToggleMedia(ContentListener listener) {
        listener.onToggleMedia();
    }

    public static void invokeChatReady(ContentListener listener) {
        listener.onChatReady();
    }

    public static void invokeRemoveChannelsFragment(ContentListener listener) {
        listener.removeChannelsFragment();
    }

    public static void invokeRemoveMediaFragment(ContentListener listener) {
        listener.onRemoveMediaFragment();
    }

    public static void invokeToggleFeedback(ContentListener listener) {
        listener.onToggleFeedback();
    }

    public static void invokeRequestNotificationPermission(ContentListener listener) {
        listener.requestNotificationPermission();
    }

    public static void invokeFileSelected(ContentListener listener, FileMessage fileMessage) {
        listener.onFileSelected(fileMessage);
    }

    public static void invokeChannelsLoaded(ContentListener listener, List<HelpdeskChannel> channels) {
        listener.onChannelsLoaded(channels);
    }

    public static void invokeSessionError(ContentListener listener, ApiException error) {
        listener.handleSessionError(error);
    }

    public static void invokeSessionJoined(ContentListener listener, SessionJoinedEvent event) {
        listener.handleSessionJoined(event);
    }

    public static void invokeHelpdeskTopicOpened(ContentListener listener, ArticleSearchedEvent.Article article) {
        listener.onHelpdeskTopicOpened(article);
    }
}
