/*
 * Keeps one chat session alive over a web socket and mirrors it into ConfigManager's stored
 * session and message list. Public calls such as connect, send, sendMessage and markMessagesRead
 * write JSON frames, or queue them in an outbox. The OkHttp listener moves each socket callback
 * onto DelayedRunner and drops it unless it comes from the current socket. Each frame received is
 * parsed by its event name, merged into the stored messages through save, and passed to every
 * registered ChatEventListener. The joined flag gates sending: requests made before a join wait in
 * the outbox, and the session joined frame flushes them and starts the heartbeat.
 */
package im.crisp.client.internal.session;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import im.crisp.client.external.Crisp;
import im.crisp.client.external.Logger;
import im.crisp.client.internal.base.BaseEvent;
import im.crisp.client.internal.config.ConfigManager;
import im.crisp.client.internal.connection.ConnectionEvent;
import im.crisp.client.internal.connectivity.ForegroundTracker;
import im.crisp.client.internal.content.AnimationMessage;
import im.crisp.client.internal.content.FileMessage;
import im.crisp.client.internal.content.MessageContent;
import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.data.chat.ChatAttribute;
import im.crisp.client.internal.errors.ApiException;
import im.crisp.client.internal.event.AcknowledgeReadEvent;
import im.crisp.client.internal.event.AnimationListedEvent;
import im.crisp.client.internal.event.ArticleSearchedEvent;
import im.crisp.client.internal.event.ArticleSuggestedEvent;
import im.crisp.client.internal.event.ComposeEvent;
import im.crisp.client.internal.event.FeedbackRatedEvent;
import im.crisp.client.internal.event.MessageReceivedEvent;
import im.crisp.client.internal.event.MessageRemovedEvent;
import im.crisp.client.internal.event.MessageSentEvent;
import im.crisp.client.internal.event.MessageUpdatedEvent;
import im.crisp.client.internal.event.SessionCreatedEvent;
import im.crisp.client.internal.event.SessionErrorEvent;
import im.crisp.client.internal.event.StorageSyncEvent;
import im.crisp.client.internal.event.UploadUrlEvent;
import im.crisp.client.internal.event.UsersAvailableEvent;
import im.crisp.client.internal.helpdesk.channels.HelpdeskChannel;
import im.crisp.client.internal.network.events.inbound.SessionJoinedEvent;
import im.crisp.client.internal.network.events.inbound.SettingsEvent;
import im.crisp.client.internal.request.MessageAcknowledgeDelivered;
import im.crisp.client.internal.request.MessageAcknowledgePending;
import im.crisp.client.internal.request.MessageAcknowledgeRead;
import im.crisp.client.internal.request.MessageSend;
import im.crisp.client.internal.request.MessageUpdate;
import im.crisp.client.internal.request.NotificationRegister;
import im.crisp.client.internal.request.SessionCreate;
import im.crisp.client.internal.request.SessionHeartbeat;
import im.crisp.client.internal.request.SessionJoin;
import im.crisp.client.internal.request.StorageSyncUpdate;
import im.crisp.client.internal.socket.ChatboxState;
import im.crisp.client.internal.socket.SocketEvent;
import im.crisp.client.internal.utils.DelayedRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The one session manager (the socket side calls it SocketManager): keeps the web socket to the
 * chat relay, creates or joins the session of the configured website, sends the requests, turns
 * each frame received into its event, keeps ConfigManager up to date and tells the listeners.
 * Frames are JSON objects {"event": name, "data": payload}; everything runs on the main thread.
 */
public class SessionKeeper {

    /**
     * Everything the chat screen hears of the session. Several parts name one event differently:
     * the first name calls the next by default, so each listener overrides the name it knows and
     * every callback it does not override does nothing.
     */
    public interface ChatEventListener {
        // Connection
        default void onSocketConnected() { onConnected(); }
        default void onConnected() {}
        default void onSocketDisconnected() { onDisconnected(); }
        default void onDisconnected() {}
        default void onReconnecting() {}
        default void onConnectionEvent(ConnectionEvent connectionEvent) {}
        default void onError(Throwable error) {}

        // Session
        default void onSessionJoined(SessionJoinedEvent sessionJoinedEvent) {}
        /**
         * Dispatched after every join, so a listener that overrides only onHistoryLoaded still
         * hears each time the history arrives.
         */
        default void onSessionLoaded() { onHistoryLoaded(); }
        default void onHistoryLoaded() {}
        default void onHistoryEnded() {}
        default void onSessionRestored() {}
        default void onSessionExpired() {}
        default void onSessionReset() { onSessionUnloaded(); }
        default void onSessionUnloaded() {}
        default void onSessionSynced() {}
        default void onLogout() {}
        default void onClear(boolean shouldClear) {}
        default void onChatReopened() { onChatOpened(); }
        default void onChatOpened() {}
        default void onChatClosed() {}
        default void onChatboxOpened() {}
        default void onChatboxClosed() {}
        default void onActivationChanged(boolean activate) {}
        default void onSettingsUpdated(SettingsEvent settingsEvent) { onSettingsReceived(settingsEvent); }
        default void onSettingsReceived(SettingsEvent settingsEvent) {}
        default void onAvailabilityChanged(boolean available) {}
        default void onOperatorAssigned(String operatorId, String userId) {}
        default void onOperatorJoined() {}
        default void onOperatorLeft() {}
        default void onAttributeRequested(ChatAttribute attribute) { onAttributeReceived(attribute); }
        default void onAttributeReceived(ChatAttribute attribute) {}
        default void onChatAttributeChanged(ChatAttribute attribute) {}
        default void onValueReceived(String host, String messageId) {}

        // Messages
        default void onMessageSent(ChatMessage message) { onMessageSending(message); }
        default void onMessageSending(ChatMessage message) {}
        /**
         * Chains to onMessageFailed and then to onMessageUpdated, so a listener that overrides
         * only onMessageUpdated still redraws a message that lost its socket.
         */
        default void onMessageSendFailed(ChatMessage message) { onMessageFailed(message); }
        default void onMessageFailed(ChatMessage message) { onMessageUpdated(message); }
        default void onMessageAcknowledged(ChatMessage message) {}
        default void onMessageDelivered(ChatMessage message) {}
        default void onMessageReceived(ChatMessage message) {}
        default void onMessageUpdated(ChatMessage message) {}
        default void onMessageEdited(ChatMessage message) {}
        default void onMessageRemoved(ChatMessage message) {}
        default void onMessageRead(ChatMessage message) {}
        default void onMessagesRead(List<Long> fingerprints) {}
        default void onAnimationMessage(AnimationMessage message) { onAnimationReceived(message); }
        default void onAnimationReceived(AnimationMessage message) {}
        default void onFileMessage(FileMessage file) {}
        default void onFileOpened(FileMessage file) {}
        default void onFileReceived(FileMessage file) {}
        default void onScrollToBottomRequested() {}

        // Typing
        default void onTypingChanged(boolean typing) { if (typing) onTypingStarted(); else onTypingStopped(); }
        default void onTypingStarted() { onComposeStarted(); }
        default void onTypingStopped() { onComposeStopped(); }
        default void onComposeStarted() {}
        default void onComposeStopped() {}

        // Helpdesk, media, uploads
        default void onArticlesSearched(ArticleSearchedEvent event) {}
        default void onArticlesSuggested(ArticleSuggestedEvent event) {}
        default void onArticleOpened(ArticleSearchedEvent.Article article) {}
        /**
         * A three-step chain ending in onHelpdeskChannelsLoaded; a listener can override any one
         * step and the earlier steps still reach it.
         */
        default void onChannelsReceived(List<HelpdeskChannel> channels) { onChannelsLoaded(channels); }
        default void onChannelsLoaded(List<HelpdeskChannel> channels) { onHelpdeskChannelsLoaded(channels); }
        default void onHelpdeskChannelsLoaded(List<HelpdeskChannel> channels) {}
        default void onChannelsHidden() {}
        default void onAnimationsListed(AnimationListedEvent event) {}
        default void onUploadUrlReceived(UploadUrlEvent event) { onUploadUrl(event); }
        default void onUploadUrl(UploadUrlEvent event) {}
        default void onUploadStarted() {}
        default void onUploadFinished() {}

        // Screen parts
        default void onMediaToggled(boolean canOpenCornerChat) {}
        default void onMediaHidden() {}
        default void onFeedbackToggled(boolean canCloseChat) {}
        default void onGalleryDismissed() {}
        default void onGameRequested() {}
        default void onHelpdeskRequested() {}
        default void onChatRequested(String websiteId, String currentUrl) {}
    }

    /**
     * The manifest meta-data that holds the relay's web-socket URL.
     */
    public static final String RELAY_URL = "im.crisp.client.RELAY_URL";
    /**
     * Period between SessionHeartbeat frames: heartbeat() reposts itself every 60 000 ms while the
     * session stays joined and each write succeeds.
     */
    private static final long HEARTBEAT_MS = 60 * 1000;
    /**
     * Wait before a new socket after a loss, applied only when the network is reported available.
     */
    private static final long RECONNECT_MS = 5 * 1000;
    /**
     * Error type compared in sessionError; every other type goes to the listeners as an
     * ApiException.
     */
    private static final String SESSION_NOT_FOUND = "session_not_found";

    /**
     * Lazily created by getInstance, which is synchronized so that two threads asking at once get
     * the same object.
     */
    private static SessionKeeper instance;

    private final OkHttpClient client = new OkHttpClient();
    /**
     * Copy-on-write, so dispatch walks a snapshot and a listener may add or remove itself inside a
     * callback without breaking the loop.
     */
    private final List<ChatEventListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Requests made while no session is joined, or whose write failed; joined() flushes them in
     * order and resetSession discards them.
     */
    private final List<SocketEvent> outbox = new ArrayList<>();
    /**
     * The three runnables are held as fields so the instance handed to DelayedRunner.cancel is the
     * very one that was posted.
     */
    private final Runnable heartbeat = this::heartbeat;
    private final Runnable reconnect = this::reconnect;
    /**
     * Sends a synthetic stop when an operator's start is not followed by a stop within its
     * remaining time.
     */
    private final Runnable composeExpiry = () -> typing(ComposeEvent.stop());
    private final ForegroundTracker.NetworkListener networkListener = new ForegroundTracker.NetworkListener() {
        @Override
        public void onNetworkLost() {
            // No new socket is tried until the network is back.
            DelayedRunner.cancel(reconnect);
        }

        @Override
        public void onNetworkAvailable() {
            // Posted rather than run inline; connect returns at once if the socket for the same
            // website and context is still open.
            DelayedRunner.post(() -> connect(context));
        }
    };

    /**
     * Application context stored by connect; reconnect and the network listener reuse it, and
     * while it is null reconnect does nothing.
     */
    private Context context;
    /**
     * The current socket; callbacks from any other socket are ignored by comparing against this
     * field.
     */
    private WebSocket socket;
    private String socketWebsite;
    /**
     * True from the session joined frame until close(); send writes directly only while it holds.
     */
    private boolean joined;
    /**
     * Set by retry and cleared by the next join, which is the one join that fires
     * onSessionRestored.
     */
    private boolean retrying;
    /**
     * Only stored and returned by its two accessors; no other method reads or writes it.
     */
    private boolean hasUnreadMessages;

    protected SessionKeeper() {
    }

    public static synchronized SessionKeeper getInstance() {
        if (instance == null) {
            instance = new SessionKeeper();
        }
        return instance;
    }

    /**
     * A listener added once the session is joined (a chat screen opening) hears of it at once.
     */
    public void addListener(ChatEventListener listener) {
        listeners.add(listener);
        // A session kept from an earlier run can be stored while this socket has not joined yet,
        // so only a joined session is announced.
        final SessionJoinedEvent session = joined ? ConfigManager.getInstance().getSession() : null;
        if (session != null) {
            listener.onSessionJoined(session);
        }
    }

    public void removeListener(ChatEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Calls every listener: the screen's parts tell each other this way (a file opened, the
     * helpdesk requested, ...).
     */
    public void dispatch(Consumer<ChatEventListener> call) {
        for (ChatEventListener listener : listeners) {
            call.accept(listener);
        }
    }

    /* Connection */

    /**
     * Opens the socket for the configured website, unless it is open already.
     */
    public void connect(Context context) {
        // The application context is used so the stored reference outlives any activity and
        // compares equal across callers.
        final Context application = context.getApplicationContext();
        final String websiteId = ConfigManager.getInstance(application).getWebsiteId();
        // Returns early when no website is configured, or when a socket is already open for this
        // context and website. For example, two connects for website W open one socket, while a
        // switch to website V closes W's socket and opens a new one.
        if (websiteId == null || (socket != null && application == this.context && websiteId.equals(socketWebsite))) {
            return;
        }
        // Resets joined, the heartbeat and any pending reconnect before the new socket exists, so
        // nothing from the old one keeps running.
        close();
        this.context = application;
        // Removing first keeps repeated connects from registering the network listener more than
        // once.
        ForegroundTracker.removeListener(networkListener);
        ForegroundTracker.addListener(networkListener);
        final String url = relayUrl(application);
        // With no URL the socket stays null and no reconnect is scheduled, so only a later connect
        // call tries again.
        if (url == null) {
            Crisp.log(Logger.Level.ERROR, "Crisp", "No relay URL in the manifest meta-data " + RELAY_URL);
            return;
        }
        socketWebsite = websiteId;
        // Each socket gets its own Listener instance; the identity checks inside it filter out
        // callbacks of superseded sockets.
        socket = client.newWebSocket(new Request.Builder().url(url).build(), new Listener());
    }

    /**
     * Returns null when the package lookup fails, when there is no meta-data bundle, or when the
     * key is absent.
     */
    private static String relayUrl(Context context) {
        try {
            final Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData != null ? metaData.getString(RELAY_URL) : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Closes the socket without telling the listeners, for a new one.
     */
    private void close() {
        if (socket != null) {
            // 1000 is the web socket normal-closure code. Clearing the field right away makes the
            // old socket's later onClosed fail its identity check, so this close never reaches
            // lost().
            socket.close(1000, null);
            socket = null;
        }
        joined = false;
        // Shared flag read by revalidateSession; opened() sets it back once a new socket opens.
        ChatboxState.setSocketConnected(false);
        DelayedRunner.cancel(heartbeat);
        DelayedRunner.cancel(reconnect);
    }

    /**
     * close() has already nulled the socket, so the connect below never takes its early return for
     * the same website.
     */
    private void reconnect() {
        close();
        if (context != null) {
            connect(context);
        }
    }

    /**
     * The failed view's retry: a new socket, and onSessionRestored once joined.
     */
    public void retry() {
        // Consumed in joined(); if the new socket fails before joining, the flag stays set for the
        // next successful join.
        retrying = true;
        reconnect();
    }

    /**
     * Joins the session again to get its state anew.
     */
    public void revalidateSession() {
        final SessionJoinedEvent session = ConfigManager.getInstance().getSession();
        // The connected flag is set in opened(), before the join completes, so this can write a
        // SessionJoin directly while joined is still false; write bypasses the outbox.
        if (ChatboxState.isSocketConnected() && session != null) {
            write(new SessionJoin(session.getSessionId()));
        } else {
            reconnect();
        }
    }

    /**
     * Leaves the closed conversation for a new session, keeping the chat screen.
     */
    public void openNewConversation() {
        // With the stored session gone, opened() on the new socket sends SessionCreate. Unlike
        // resetSession, the outbox is kept and is flushed into the new session.
        forgetSession();
        dispatch(ChatEventListener::onChatReopened);
        reconnect();
    }

    /**
     * Forgets the session, its messages and what waits to be sent; the chat screen closes.
     */
    public void resetSession() {
        // Cleared first so requests queued for the old session are not flushed into the next one.
        outbox.clear();
        forgetSession();
        dispatch(ChatEventListener::onSessionReset);
        reconnect();
    }

    /**
     * Clears the stored session, its message list and the message awaiting input; it does not
     * close the socket or notify anyone.
     */
    private void forgetSession() {
        final ConfigManager config = ConfigManager.getInstance();
        config.setSession(null);
        config.setMessages(new ArrayList<>());
        config.setRequiredMessage(null);
    }

    private void opened() {
        // The flag is set before the listeners run, so any of them calling revalidateSession sees
        // a connected socket.
        ChatboxState.setSocketConnected(true);
        dispatch(ChatEventListener::onSocketConnected);
        dispatch(listener -> listener.onConnectionEvent(ConnectionEvent.CONNECTED));
        final SessionJoinedEvent session = ConfigManager.getInstance().getSession();
        // Uses write, not send, because joined is still false here and send would only queue it. A
        // stored session id leads to SessionJoin, and none leads to SessionCreate with no
        // argument.
        write(session != null ? new SessionJoin(session.getSessionId()) : new SessionCreate(null));
    }

    /**
     * Any message still pending when the socket dies becomes failed. For example, two pending and
     * one delivered message give two onMessageSendFailed calls, which by default end in
     * onMessageUpdated.
     */
    private void lost(Throwable error) {
        close();
        final ConfigManager config = ConfigManager.getInstance();
        final List<ChatMessage> messages = config.getMessages();
        final List<ChatMessage> failed = new ArrayList<>();
        for (ChatMessage message : messages) {
            if (message.isPending()) {
                message.setPending(false);
                message.setFailed(true);
                failed.add(message);
            }
        }
        // Saved before any dispatch, so listeners that read ConfigManager already see the failed
        // state.
        save(messages);
        for (ChatMessage message : failed) {
            dispatch(listener -> listener.onMessageSendFailed(message));
        }
        dispatch(ChatEventListener::onSocketDisconnected);
        dispatch(listener -> listener.onConnectionEvent(ConnectionEvent.DISCONNECTED));
        if (error != null) {
            dispatch(listener -> listener.onError(error));
        }
        dispatch(ChatEventListener::onReconnecting);
        // Without a network the next try waits for it (onNetworkAvailable).
        if (ForegroundTracker.isNetworkAvailable(context)) {
            DelayedRunner.postDelayed(reconnect, RECONNECT_MS);
        }
    }

    private final class Listener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            DelayedRunner.post(() -> {
                // Work is moved through DelayedRunner, and a callback whose socket has since been
                // replaced or closed is dropped.
                if (webSocket == socket) opened();
            });
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            DelayedRunner.post(() -> {
                if (webSocket == socket) receive(text);
            });
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            // Answers the server's close, after which onClosed comes.
            webSocket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            DelayedRunner.post(() -> {
                if (webSocket == socket) lost(null);
            });
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable error, Response response) {
            DelayedRunner.post(() -> {
                if (webSocket == socket) lost(error);
            });
        }
    }

    /* Sending */

    /**
     * Sends a request once the session is joined; until then it waits.
     *
     * @return whether it went out now
     */
    public boolean send(SocketEvent request) {
        // Queues when not joined, or when the write fails. For example, before any join this
        // returns false and the request waits for joined() to flush it.
        if (joined && write(request)) {
            return true;
        }
        outbox.add(request);
        return false;
    }

    /**
     * Builds the frame from the request's event name and its Gson tree. Returns false when there
     * is no socket, or when OkHttp refuses the text because the socket is closing or its queue is
     * full.
     */
    private boolean write(SocketEvent request) {
        final JsonObject frame = new JsonObject();
        frame.addProperty("event", request.getEvent());
        frame.add("data", SocketEvent.GSON.toJsonTree(request));
        return socket != null && socket.send(frame.toString());
    }

    /**
     * Sends a message of the visitor, listed at once as pending until the server has it.
     */
    public ChatMessage sendMessage(MessageContent content) {
        final ConfigManager config = ConfigManager.getInstance();
        // Listed and saved before sending, so the visitor sees it at once; onMessageSent falls
        // through to onMessageSending by default.
        final ChatMessage message = ChatMessage.createVisitorMessage(content);
        final List<ChatMessage> messages = config.getMessages();
        messages.add(message);
        save(messages);
        dispatch(listener -> listener.onMessageSent(message));
        // Animations are also reported through their own callback, after the generic one.
        if (content instanceof AnimationMessage) {
            dispatch(listener -> listener.onAnimationMessage((AnimationMessage) content));
        }
        // If the request only queues, the message stays pending until a join flushes it or lost()
        // marks it failed.
        send(MessageSend.of(message, config.getWebsiteId()));
        return message;
    }

    public void resendMessage(ChatMessage message) {
        final ConfigManager config = ConfigManager.getInstance();
        final List<ChatMessage> messages = config.getMessages();
        // Looks the message up by fingerprint, so the stored instance is changed rather than the
        // one passed in; an unknown fingerprint does nothing.
        final ChatMessage stored = find(messages, message.getFingerprint());
        if (stored == null) {
            return;
        }
        stored.setFailed(false);
        stored.setPending(true);
        save(messages);
        dispatch(listener -> listener.onMessageUpdated(stored));
        send(MessageSend.of(stored, config.getWebsiteId()));
    }

    /**
     * Changes a message here (a pick, a field's value) and on the server.
     */
    public void updateMessage(long fingerprint, MessageContent content) {
        final ConfigManager config = ConfigManager.getInstance();
        final List<ChatMessage> messages = config.getMessages();
        final ChatMessage stored = find(messages, fingerprint);
        if (stored == null) {
            return;
        }
        // Replaced locally before the server confirms; a later MessageUpdated frame for the same
        // fingerprint overwrites it again.
        stored.setContent(content);
        save(messages);
        dispatch(listener -> listener.onMessageEdited(stored));
        send(new MessageUpdate(fingerprint, content));
    }

    /**
     * Lists a message made here (a prompt of the chat) and keeps it in the session's storage.
     */
    public void addLocalMessage(ChatMessage message) {
        final ConfigManager config = ConfigManager.getInstance();
        final List<ChatMessage> messages = config.getMessages();
        messages.add(message);
        save(messages);
        dispatch(listener -> listener.onMessageReceived(message));
        // Kept on the server as session storage; the StorageSync frame received later only
        // triggers onSessionSynced.
        send(StorageSyncUpdate.ofMessage(message));
    }

    public void registerPushToken(Context context, String token) {
        // Stored before the request, so the token is kept even when the request only queues.
        ConfigManager.getInstance(context).setPushToken(token);
        send(new NotificationRegister(token));
    }

    public void requestAttribute(ChatAttribute attribute) {
        // Only reaches the listeners; nothing is sent. By default it chains to
        // onAttributeReceived.
        dispatch(listener -> listener.onAttributeRequested(attribute));
    }

    /* Read state */

    /**
     * Marks the operator's messages of these fingerprints read, here and on the server.
     */
    public void markMessagesRead(List<Long> fingerprints) {
        final ConfigManager config = ConfigManager.getInstance();
        final List<ChatMessage> messages = config.getMessages();
        final List<Long> read = new ArrayList<>();
        for (ChatMessage message : messages) {
            // Only unread operator messages that are both in the list and requested count. For
            // example, requesting [1,2,3] where 1 is the visitor's, 2 is an unread operator
            // message and 3 is already read yields [2].
            if (message.isFromOperator() && !message.isRead() && fingerprints.contains(message.getFingerprint())) {
                message.setRead(true);
                read.add(message.getFingerprint());
            }
        }
        // Nothing new to acknowledge means no request and no callback, so repeated calls cost only
        // the scan.
        if (read.isEmpty()) {
            return;
        }
        save(messages);
        send(new MessageAcknowledgeRead(read));
        dispatch(listener -> listener.onMessagesRead(read));
    }

    /**
     * The last message the visitor has seen: the operator's messages up to it are read.
     */
    public void setLastVisibleMessage(long fingerprint) {
        // Collects fingerprints in list order up to and including the target. For a list 10, 11,
        // 12 and a target of 11, it passes [10, 11]; a fingerprint not in the list marks nothing.
        final List<Long> seen = new ArrayList<>();
        for (ChatMessage message : ConfigManager.getInstance().getMessages()) {
            seen.add(message.getFingerprint());
            if (message.getFingerprint() == fingerprint) {
                markMessagesRead(seen);
                return;
            }
        }
    }

    public void setHasUnreadMessages(boolean hasUnreadMessages) {
        this.hasUnreadMessages = hasUnreadMessages;
    }

    public boolean hasUnreadMessages() {
        return hasUnreadMessages;
    }

    /**
     * Keeps the message list's scroll offset (dp) with the session, for the next opening.
     */
    public void setScrollOffset(int scrollOffset) {
        // Written into the session and stored again; joined() carries it over when the same
        // session is joined again. With no session the value is dropped.
        final ConfigManager config = ConfigManager.getInstance();
        final SessionJoinedEvent session = config.getSession();
        if (session != null) {
            session.setScrollOffset(scrollOffset);
            config.setSession(session);
        }
    }

    /* Receiving */

    private void receive(String text) {
        // Expects a JSON object whose "event" member is a string; "data" is handed to the parser
        // of that event.
        final JsonObject frame = JsonParser.parseString(text).getAsJsonObject();
        final String event = frame.get("event").getAsString();
        final JsonElement data = frame.get("data");
        switch (event) {
            case SessionCreatedEvent.TYPE:
                // Only logged; no state or listener changes here.
                Crisp.log(Logger.Level.INFO, "Crisp", "Session created: " + parse(data, SessionCreatedEvent.class).getSessionId());
                break;
            case SessionJoinedEvent.TYPE:
                joined(parse(data, SessionJoinedEvent.class));
                break;
            case SessionErrorEvent.TYPE:
                sessionError(parse(data, SessionErrorEvent.class));
                break;
            case SettingsEvent.TYPE:
                final SettingsEvent settings = parse(data, SettingsEvent.class);
                ConfigManager.getInstance().setSettings(settings);
                dispatch(listener -> listener.onSettingsUpdated(settings));
                // Channels are announced only when the list is non-empty; the settings themselves
                // are stored and announced either way.
                if (!settings.getChannels().isEmpty()) {
                    dispatch(listener -> listener.onChannelsReceived(settings.getChannels()));
                }
                break;
            case UsersAvailableEvent.TYPE:
                final boolean available = parse(data, UsersAvailableEvent.class).isAvailable();
                dispatch(listener -> listener.onAvailabilityChanged(available));
                break;
            case MessageSentEvent.TYPE:
                messageSent(parse(data, MessageSentEvent.class).toChatMessage());
                break;
            case MessageReceivedEvent.TYPE:
                messageReceived(parse(data, MessageReceivedEvent.class).toChatMessage());
                break;
            case MessageUpdatedEvent.TYPE:
                messageUpdated(parse(data, MessageUpdatedEvent.class));
                break;
            case MessageRemovedEvent.TYPE:
                messageRemoved(parse(data, MessageRemovedEvent.class).getFingerprint());
                break;
            case AcknowledgeReadEvent.TYPE:
                messagesReadByOperator(parse(data, AcknowledgeReadEvent.class).getFingerprints());
                break;
            case ComposeEvent.TYPE:
                typing(parse(data, ComposeEvent.class));
                break;
            case ArticleSearchedEvent.TYPE:
                final ArticleSearchedEvent searched = parse(data, ArticleSearchedEvent.class);
                dispatch(listener -> listener.onArticlesSearched(searched));
                break;
            case ArticleSuggestedEvent.TYPE:
                final ArticleSuggestedEvent suggested = parse(data, ArticleSuggestedEvent.class);
                dispatch(listener -> listener.onArticlesSuggested(suggested));
                break;
            case AnimationListedEvent.TYPE:
                final AnimationListedEvent animations = parse(data, AnimationListedEvent.class);
                dispatch(listener -> listener.onAnimationsListed(animations));
                break;
            case UploadUrlEvent.TYPE:
                final UploadUrlEvent upload = parse(data, UploadUrlEvent.class);
                dispatch(listener -> listener.onUploadUrlReceived(upload));
                break;
            case FeedbackRatedEvent.TYPE:
                // A rated feedback hides the feedback part, with the chat not closable through it.
                dispatch(listener -> listener.onFeedbackToggled(false));
                break;
            case StorageSyncEvent.TYPE:
                dispatch(ChatEventListener::onSessionSynced);
                break;
            // Unknown events are logged and otherwise ignored, so new server events do not break
            // the socket.
            default:
                Crisp.log(Logger.Level.WARN, "Crisp", "Unknown socket event " + event);
        }
    }

    /**
     * Decodes with the same Gson instance that write uses to encode requests.
     */
    private static <T extends BaseEvent> T parse(JsonElement data, Class<T> type) {
        return SocketEvent.GSON.fromJson(data, type);
    }

    private void joined(SessionJoinedEvent session) {
        final ConfigManager config = ConfigManager.getInstance();
        final SessionJoinedEvent previous = config.getSession();
        // Rejoining the same session keeps the scroll offset saved here instead of the one in the
        // incoming event.
        final boolean sameSession = previous != null && previous.getSessionId().equals(session.getSessionId());
        if (sameSession) {
            session.setScrollOffset(previous.getMetrics().getScrollOffset());
        }
        config.setSession(session);
        // The server's messages, then those it has not had yet: unsent ones of this session, or
        // of the time before it existed.
        final List<ChatMessage> local = previous == null || sameSession ? config.getMessages() : new ArrayList<>();
        // The server's list itself is extended and then saved as the stored list.
        final List<ChatMessage> messages = session.getChatState().getMessages();
        final Set<Long> known = new HashSet<>();
        final Set<Long> remote = new HashSet<>();
        for (ChatMessage message : local) {
            known.add(message.getFingerprint());
        }
        for (ChatMessage message : messages) {
            remote.add(message.getFingerprint());
        }
        // Local messages the server lacks are appended after the server's ones. For example, local
        // [A, B] and server [B, C] give [B, C, A], and the loop below announces only C, since A
        // and B were already known here.
        for (ChatMessage message : local) {
            if (!remote.contains(message.getFingerprint())) {
                messages.add(message);
            }
        }
        save(messages);
        // Set before the outbox is flushed, so send writes directly instead of queuing again.
        joined = true;
        dispatch(listener -> listener.onSessionJoined(session));
        for (ChatMessage message : messages) {
            if (!known.contains(message.getFingerprint())) {
                dispatch(listener -> listener.onMessageReceived(message));
            }
        }
        if (retrying) {
            retrying = false;
            dispatch(ChatEventListener::onSessionRestored);
        }
        dispatch(ChatEventListener::onSessionLoaded);
        final ComposeEvent compose = session.getChatState().getCompose();
        // A compose state that came with the session is replayed if its time is not up, which also
        // starts its expiry timer.
        if (compose != null && !compose.isExpired()) {
            typing(compose);
        }
        // Copied and cleared first because send re-adds any request whose write fails; looping
        // over the outbox itself while it grows would throw.
        final List<SocketEvent> waiting = new ArrayList<>(outbox);
        outbox.clear();
        for (SocketEvent request : waiting) {
            send(request);
        }
        // Starts the heartbeat cycle for this join.
        heartbeat();
    }

    private void sessionError(SessionErrorEvent error) {
        final String type = error.getType();
        if (SESSION_NOT_FOUND.equals(type)) {
            // The server no longer has the session kept here: a new one replaces it.
            forgetSession();
            dispatch(ChatEventListener::onSessionExpired);
            // Written directly, since a session may not be joined at this point and send would
            // only queue it.
            write(new SessionCreate(null));
        } else {
            // Any other error goes to the listeners with retry as the action, which sets retrying
            // and opens a new socket.
            dispatch(listener -> listener.onError(new ApiException(type, this::retry)));
        }
    }

    private void heartbeat() {
        // Cancelling first leaves at most one heartbeat pending; a failed write ends the cycle
        // until the next join restarts it.
        DelayedRunner.cancel(heartbeat);
        if (joined && write(new SessionHeartbeat())) {
            DelayedRunner.postDelayed(heartbeat, HEARTBEAT_MS);
        }
    }

    private void messageSent(ChatMessage sent) {
        final ConfigManager config = ConfigManager.getInstance();
        final List<ChatMessage> messages = config.getMessages();
        final ChatMessage stored = find(messages, sent.getFingerprint());
        // A known fingerprint updates the stored message and reports it delivered; an unknown one
        // adds the server's copy and reports it as sent.
        final ChatMessage message = stored != null ? stored : sent;
        message.setPending(false);
        message.setFailed(false);
        message.setDelivered(true);
        if (stored == null) {
            messages.add(message);
        }
        save(messages);
        dispatch(stored != null ? listener -> listener.onMessageDelivered(message) : listener -> listener.onMessageSent(message));
    }

    private void messageReceived(ChatMessage message) {
        final ConfigManager config = ConfigManager.getInstance();
        final List<ChatMessage> messages = config.getMessages();
        messages.add(message);
        save(messages);
        dispatch(listener -> listener.onMessageReceived(message));
        // A message that arrives before the chat screen was opened waits as pending.
        send(ChatboxState.isActive() ? new MessageAcknowledgeDelivered(message) : new MessageAcknowledgePending(message));
    }

    private void messageUpdated(MessageUpdatedEvent event) {
        final ConfigManager config = ConfigManager.getInstance();
        final List<ChatMessage> messages = config.getMessages();
        final ChatMessage stored = find(messages, event.getFingerprint());
        // An update for a fingerprint not stored here is ignored.
        if (stored != null) {
            stored.setContent(event.getContent());
            save(messages);
            dispatch(listener -> listener.onMessageUpdated(stored));
        }
    }

    private void messageRemoved(long fingerprint) {
        final ConfigManager config = ConfigManager.getInstance();
        final List<ChatMessage> messages = config.getMessages();
        final ChatMessage stored = find(messages, fingerprint);
        if (stored != null) {
            messages.remove(stored);
            save(messages);
            dispatch(listener -> listener.onMessageRemoved(stored));
        }
    }

    private void messagesReadByOperator(List<Long> fingerprints) {
        final ConfigManager config = ConfigManager.getInstance();
        final List<ChatMessage> messages = config.getMessages();
        for (ChatMessage message : messages) {
            // Unlike markMessagesRead, there is no sender or read filter, and the callback
            // receives every fingerprint given, even ones not stored here.
            if (fingerprints.contains(message.getFingerprint())) {
                message.setRead(true);
            }
        }
        save(messages);
        dispatch(listener -> listener.onMessagesRead(fingerprints));
    }

    /**
     * The operator starts or stops typing; a start that no stop follows expires.
     */
    private void typing(ComposeEvent compose) {
        // Every compose event replaces the timer, and a stop simply cancels it. For example, a
        // start with 5000 ms remaining gives a synthetic stop 5 s later unless another compose
        // event arrives first.
        DelayedRunner.cancel(composeExpiry);
        final boolean typing = compose.getType() == ComposeEvent.ComposeType.START;
        if (typing) {
            DelayedRunner.postDelayed(composeExpiry, compose.getRemainingTime());
        }
        dispatch(listener -> listener.onTypingChanged(typing));
    }

    /**
     * Keeps the messages, and the last of them that waits for the visitor's answer.
     */
    private static void save(List<ChatMessage> messages) {
        // The last message that needs input wins. For example, messages 1 (needs), 2 (no) and 3
        // (needs) make 3 the required one; with none, null clears the stored value.
        ChatMessage required = null;
        for (ChatMessage message : messages) {
            if (message.getContent().needsInput()) {
                required = message;
            }
        }
        ConfigManager.getInstance().setMessages(messages);
        ConfigManager.getInstance().setRequiredMessage(required);
    }

    /**
     * A linear scan returning the first match, or null if no message has that fingerprint.
     */
    private static ChatMessage find(List<ChatMessage> messages, long fingerprint) {
        for (ChatMessage message : messages) {
            if (message.getFingerprint() == fingerprint) {
                return message;
            }
        }
        return null;
    }
}
