/*
 * Defers a listener event that carries data. It stores a listener, an untyped payload and a type
 * byte, and run() casts both to whatever the chosen case expects before calling a static invoker
 * on FeedbackListener, ContentListener, PricingListener, ProfileListener, HelpdeskListener or
 * MessagesListener. Whoever creates it must pair each type with a listener and a payload of the
 * matching classes, otherwise run() throws ClassCastException. MessagesListener, for instance,
 * posts types 12 to 15 for settings, session join, attribute and read events.
 */
package im.crisp.client.internal.fragments;

import im.crisp.client.internal.connection.ConnectionEvent;
import im.crisp.client.internal.content.FileMessage;
import im.crisp.client.internal.data.chat.ChatAttribute;
import im.crisp.client.internal.errors.ApiException;
import im.crisp.client.internal.event.ArticleSearchedEvent;
import im.crisp.client.internal.event.ArticleSuggestedEvent;
import im.crisp.client.internal.network.events.inbound.SessionJoinedEvent;
import im.crisp.client.internal.network.events.inbound.SettingsEvent;
import im.crisp.client.internal.session.SessionKeeper.ChatEventListener;

import java.util.List;

public final class EventRunnable implements Runnable {

    public final byte type;
    public final ChatEventListener listener;
    /**
     * Its real class depends on type: a SessionJoinedEvent for 0, 6 and 13, a SettingsEvent for 1
     * and 12, and a List for 4, 8 and the default branch.
     */
    public final Object payload;

    public EventRunnable(ChatEventListener listener, Object payload, byte type) {
        this.type = type;
        this.listener = listener;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0 -> FeedbackListener.invokeSessionJoined((FeedbackListener) listener, (SessionJoinedEvent) payload);
            case 1 -> FeedbackListener.invokeSettingsUpdated((FeedbackListener) listener, (SettingsEvent) payload);
            case 2 -> FeedbackListener.invokeConnectionEvent((FeedbackListener) listener, (ConnectionEvent) payload);
            case 3 -> ContentListener.invokeFileSelected((ContentListener) listener, (FileMessage) payload);
            // A raw List cast checks only the container, not the element type.
            case 4 -> ContentListener.invokeChannelsLoaded((ContentListener) listener, (List) payload);
            case 5 -> ContentListener.invokeSessionError((ContentListener) listener, (ApiException) payload);
            case 6 -> ContentListener.invokeSessionJoined((ContentListener) listener, (SessionJoinedEvent) payload);
            case 7 -> ContentListener.invokeHelpdeskTopicOpened((ContentListener) listener, (ArticleSearchedEvent.Article) payload);
            case 8 -> PricingListener.invokePricingLoaded((PricingListener) listener, (List) payload);
            case 9 -> ProfileListener.invokeArticlesSearched((ProfileListener) listener, (ArticleSearchedEvent) payload);
            case 10 -> HelpdeskListener.invokeArticlesSearched((HelpdeskListener) listener, (ArticleSearchedEvent) payload);
            case 11 -> HelpdeskListener.invokeArticlesSuggested((HelpdeskListener) listener, (ArticleSuggestedEvent) payload);
            case 12 -> MessagesListener.handleSettings((MessagesListener) listener, (SettingsEvent) payload);
            case 13 -> MessagesListener.handleSessionJoined((MessagesListener) listener, (SessionJoinedEvent) payload);
            case 14 -> MessagesListener.handleAttribute((MessagesListener) listener, (ChatAttribute) payload);

            // Types 15 and above, and negative bytes, end here; MessagesListener.onMessagesRead
            // relies on this by posting 15.
            default -> MessagesListener.handleMessagesRead((MessagesListener) listener, (List) payload);
        }
    }
}
