package im.crisp.client.internal.chat;

import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.event.ComposeEvent;

import java.util.Collections;
import java.util.List;

import unnamed.e33;

public final class ChatState {
    @e33("compose")
    private ComposeEvent compose;

    @e33("messages")
    private List<ChatMessage> messages;

    public ComposeEvent getCompose() {
        return compose;
    }

    /**
     * Never returns null. The fallback is an immutable empty list.
     */
    public List<ChatMessage> getMessages() {
        if (messages != null) {
            return ChatMessage.copyList(messages);
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Replaces the stored list with the result of ChatMessage.copyList. Does nothing when no
     * messages are set.
     */
    public void detachMessages() {
        if (messages != null) {
            messages = ChatMessage.copyList(messages);
        }
    }

    public void resetCompose() {
        compose = ComposeEvent.start();
    }
}
