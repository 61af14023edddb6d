/*
 * Bridges SessionKeeper chat events to a MessagesFragment. No callback does any work inline: each
 * one that acts wraps the event in a MessageRunnable, EventRunnable or ListenerRunnable with a
 * type byte and posts it through DelayedRunner. That runnable later calls one of the static handle
 * methods, which forwards to a private handler. Most handlers first check FragmentUtils.isActive,
 * and those that use the adapter also check it for null. Callbacks this list has no use for are
 * left empty.
 */
package im.crisp.client.internal.fragments;

import androidx.annotation.NonNull;

import im.crisp.client.internal.connection.ConnectionEvent;
import im.crisp.client.internal.content.AnimationMessage;
import im.crisp.client.internal.content.FileMessage;
import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.data.chat.ChatAttribute;
import im.crisp.client.internal.event.AnimationListedEvent;
import im.crisp.client.internal.event.ArticleSearchedEvent;
import im.crisp.client.internal.event.ArticleSuggestedEvent;
import im.crisp.client.internal.event.UploadUrlEvent;
import im.crisp.client.internal.helpdesk.channels.HelpdeskChannel;
import im.crisp.client.internal.messages.MessagesAdapter;
import im.crisp.client.internal.network.events.inbound.SessionJoinedEvent;
import im.crisp.client.internal.network.events.inbound.SettingsEvent;
import im.crisp.client.internal.session.SessionKeeper.ChatEventListener;
import im.crisp.client.internal.utils.DelayedRunner;
import im.crisp.client.internal.utils.FragmentUtils;

import java.util.List;

class MessagesListener implements ChatEventListener {

    final MessagesFragment fragment;

    public MessagesListener(MessagesFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Refreshes the edge effect as well as the adapter settings; requireContext runs only after
     * isActive passes.
     */
    private void handleSettings(SettingsEvent e) {
        if (FragmentUtils.isActive(fragment)) {
            MessagesFragment.setupEdgeEffect(fragment, fragment.requireContext());
            MessagesAdapter adapter = MessagesFragment.getAdapter(fragment);
            if (adapter != null) {
                adapter.applySettings(e);
            }
        }
    }

    /**
     * The raw list comes from EventRunnable's default branch and is handed to the adapter
     * unchanged.
     */
    private void handleMessagesRead(List unreadMessages) {
        if (FragmentUtils.isActive(fragment)) {
            MessagesAdapter adapter = MessagesFragment.getAdapter(fragment);
            if (adapter != null) {
                adapter.markAsRead(unreadMessages);
            }
        }
    }

    /**
     * No adapter check here: MessagesFragment.scrollToMessage returns on its own when the adapter
     * is null.
     */
    private void handleScrollToMessage(ChatMessage message) {
        if (FragmentUtils.isActive(fragment)) {
            MessagesFragment.scrollToMessage(fragment, message.getMessageId());
        }
    }

    /**
     * The replace, refresh, update and remove handlers follow the same pattern and differ only in
     * the adapter method they call.
     */
    private void handleReplaceMessage(ChatMessage message) {
        if (FragmentUtils.isActive(fragment)) {
            MessagesAdapter adapter = MessagesFragment.getAdapter(fragment);
            if (adapter != null) {
                adapter.replaceMessage(message);
            }
        }
    }

    /**
     * Forwards without the isActive check; markMessageRead itself returns at once for any message
     * not from an operator.
     */
    private void handleMarkRead(ChatMessage message) {
        MessagesFragment.markMessageRead(fragment, message);
    }

    /**
     * After adding, queues a MessageRunnable of type 6 with zero delay, so the follow-up step runs
     * on a later pass instead of inside the add.
     */
    private void handleAddMessage(ChatMessage message) {
        if (FragmentUtils.isActive(fragment)) {
            MessagesAdapter adapter = MessagesFragment.getAdapter(fragment);
            if (adapter != null) {
                adapter.addMessage(message);
                DelayedRunner.postDelayed(new MessageRunnable(this, message, (byte) 6), 0L);
            }
        }
    }

    private void handleRefreshMessage(ChatMessage message) {
        if (FragmentUtils.isActive(fragment)) {
            MessagesAdapter adapter = MessagesFragment.getAdapter(fragment);
            if (adapter != null) {
                adapter.refreshMessage(message);
            }
        }
    }

    /**
     * The scroll is requested through onScrollToBottomRequested, which posts it, so it runs after
     * the add rather than in the same call.
     */
    private void handleAddMessageAndScroll(ChatMessage message) {
        if (FragmentUtils.isActive(fragment)) {
            MessagesAdapter adapter = MessagesFragment.getAdapter(fragment);
            if (adapter != null) {
                adapter.addMessage(message);
                onScrollToBottomRequested();
            }
        }
    }

    private void handleUpdateMessage(ChatMessage message) {
        if (FragmentUtils.isActive(fragment)) {
            MessagesAdapter adapter = MessagesFragment.getAdapter(fragment);
            if (adapter != null) {
                adapter.updateMessage(message);
            }
        }
    }

    private void handleRemoveMessage(ChatMessage message) {
        if (FragmentUtils.isActive(fragment)) {
            MessagesAdapter adapter = MessagesFragment.getAdapter(fragment);
            if (adapter != null) {
                adapter.removeMessage(message);
            }
        }
    }

    /**
     * No adapter check here: scrollToBottom in the fragment guards against a null adapter.
     */
    private void handleScrollToBottom() {
        if (FragmentUtils.isActive(fragment)) {
            MessagesFragment.scrollToBottom(fragment);
        }
    }

    /**
     * requireContext is reached only after isActive passes; the fragment itself decides whether a
     * restore may start.
     */
    private void handleSessionJoined(SessionJoinedEvent e) {
        if (FragmentUtils.isActive(fragment)) {
            MessagesFragment.onSessionJoined(fragment, fragment.requireContext(), e);
        }
    }

    /**
     * The attribute goes to scrollToItem, which scrolls to the adapter's contact item and focuses
     * it with that attribute.
     */
    private void handleAttribute(ChatAttribute attribute) {
        if (FragmentUtils.isActive(fragment)) {
            MessagesFragment.scrollToItem(fragment, attribute);
        }
    }

    /**
     * Static entry points for the runnables, which call these rather than the private handlers;
     * each one forwards to the instance method of the same name.
     */
    public static void handleAddMessageAndScroll(MessagesListener listener, ChatMessage message) {
        listener.handleAddMessageAndScroll(message);
    }

    public static void handleAttribute(MessagesListener listener, ChatAttribute attribute) {
        listener.handleAttribute(attribute);
    }

    public static void handleMarkRead(MessagesListener listener, ChatMessage message) {
        listener.handleMarkRead(message);
    }

    public static void handleSettings(MessagesListener listener, SettingsEvent e) {
        listener.handleSettings(e);
    }

    public static void handleUpdateMessage(MessagesListener listener, ChatMessage message) {
        listener.handleUpdateMessage(message);
    }

    public static void handleScrollToMessage(MessagesListener listener, ChatMessage message) {
        listener.handleScrollToMessage(message);
    }

    public static void handleAddMessage(MessagesListener listener, ChatMessage message) {
        listener.handleAddMessage(message);
    }

    public static void handleRefreshMessage(MessagesListener listener, ChatMessage message) {
        listener.handleRefreshMessage(message);
    }

    public static void handleMessagesRead(MessagesListener listener, List unreadMessages) {
        listener.handleMessagesRead(unreadMessages);
    }

    public static void handleReplaceMessage(MessagesListener listener, ChatMessage message) {
        listener.handleReplaceMessage(message);
    }

    public static void handleScrollToBottom(MessagesListener listener) {
        listener.handleScrollToBottom();
    }

    public static void handleRemoveMessage(MessagesListener listener, ChatMessage message) {
        listener.handleRemoveMessage(message);
    }

    public static void handleSessionJoined(MessagesListener listener, SessionJoinedEvent e) {
        listener.handleSessionJoined(e);
    }

    @Override
    public void onSettingsUpdated(@NonNull SettingsEvent e) {
        // Type 12 maps to handleSettings in EventRunnable.
        DelayedRunner.post(new EventRunnable(this, e, (byte) 12));
    }

    @Override
    public void onMessageRemoved(@NonNull ChatMessage message) {
        // Each message callback posts a MessageRunnable whose type byte picks the handler, so
        // these values must match that class's switch.
        DelayedRunner.post(new MessageRunnable(this, message, (byte) 0));
    }

    @Override
    public void onMessageAcknowledged(@NonNull ChatMessage message) {
        DelayedRunner.post(new MessageRunnable(this, message, (byte) 4));
    }

    @Override
    public void onMessageEdited(@NonNull ChatMessage message) {
        DelayedRunner.post(new MessageRunnable(this, message, (byte) 3));
    }

    @Override
    public void onMessageDelivered(@NonNull ChatMessage message) {
        DelayedRunner.post(new MessageRunnable(this, message, (byte) 1));
    }

    /**
     * Errors and the other empty callbacks below change nothing in the list.
     */
    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComposeStopped() {

    }

    @Override
    public void onSessionLoaded() {

    }

    @Override
    public void onSessionExpired() {

    }

    @Override
    public void onChatOpened() {

    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onScrollToBottomRequested() {
        // Type 5 falls into ListenerRunnable's default branch, which calls handleScrollToBottom.
        DelayedRunner.post(new ListenerRunnable(this, (byte) 5));
    }

    @Override
    public void onAnimationMessage(@NonNull AnimationMessage animation) {

    }

    @Override
    public void onFileMessage(@NonNull FileMessage file) {

    }

    @Override
    public void onConnectionEvent(@NonNull ConnectionEvent e) {

    }

    @Override
    public void onUploadUrl(@NonNull UploadUrlEvent e) {

    }

    @Override
    public void onArticleOpened(@NonNull ArticleSearchedEvent.Article e) {

    }

    @Override
    public void onArticlesSearched(@NonNull ArticleSearchedEvent e) {

    }

    @Override
    public void onArticlesSuggested(@NonNull ArticleSuggestedEvent e) {

    }

    @Override
    public void onChatClosed() {

    }

    @Override
    public void onAnimationsListed(@NonNull AnimationListedEvent e) {

    }

    @Override
    public void onValueReceived(String host, String messageId) {

    }

    @Override
    public void onReconnecting() {

    }

    @Override
    public void onComposeStarted() {

    }

    @Override
    public void onOperatorLeft() {

    }

    @Override
    public void onClear(boolean shouldClear) {

    }

    @Override
    public void onMessageSent(@NonNull ChatMessage message) {
        // Type 7 marks a sent message; received messages use type 5.
        DelayedRunner.post(new MessageRunnable(this, message, (byte) 7));
    }

    @Override
    public void onSessionJoined(@NonNull SessionJoinedEvent e) {
        // Type 13 runs handleSessionJoined, which may start the saved-offset restore.
        DelayedRunner.post(new EventRunnable(this, e, (byte) 13));
    }

    @Override
    public void onSessionReset() {

    }

    @Override
    public void onMessagesRead(@NonNull List<Long> unreadMessages) {
        // Type 15 has no explicit case in EventRunnable and reaches handleMessagesRead through its
        // default branch.
        DelayedRunner.post(new EventRunnable(this, unreadMessages, (byte) 15));
    }

    @Override
    public void onMessageReceived(@NonNull ChatMessage message) {
        DelayedRunner.post(new MessageRunnable(this, message, (byte) 5));
    }

    @Override
    public void onAttributeReceived(@NonNull ChatAttribute attribute) {
        // Type 14 runs handleAttribute, which scrolls to and focuses the contact item.
        DelayedRunner.post(new EventRunnable(this, attribute, (byte) 14));
    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onChannelsLoaded(@NonNull List<HelpdeskChannel> channels) {

    }

    @Override
    public void onActivationChanged(boolean activate) {

    }

    @Override
    public void onOperatorJoined() {

    }

    @Override
    public void onMessageUpdated(@NonNull ChatMessage message) {
        // Type 2 marks updates; the edit, delivery and acknowledgement callbacks above use 3, 1
        // and 4.
        DelayedRunner.post(new MessageRunnable(this, message, (byte) 2));
    }

}
