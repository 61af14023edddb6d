package im.crisp.client.internal.fragments;

import im.crisp.client.internal.data.ChatMessage;

/**
 * A message event of MessagesListener, run on a later pass: type picks the handling (0 removed,
 * 1 delivered, 2 updated, 3 edited, 4 acknowledged, 5 received, 6 read check of a received one,
 * 7 sent).
 */
public final class MessageRunnable implements Runnable {

    public final byte type;
    public final MessagesListener listener;
    public final ChatMessage message;

    public MessageRunnable(MessagesListener listener, ChatMessage message, byte type) {
        this.type = type;
        this.listener = listener;
        this.message = message;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0 -> MessagesListener.handleRemoveMessage(listener, message);
            case 1 -> MessagesListener.handleReplaceMessage(listener, message);
            case 2 -> MessagesListener.handleUpdateMessage(listener, message);
            case 3 -> MessagesListener.handleRefreshMessage(listener, message);
            case 4 -> MessagesListener.handleScrollToMessage(listener, message);
            case 5 -> MessagesListener.handleAddMessage(listener, message);
            case 6 -> MessagesListener.handleMarkRead(listener, message);
            default -> MessagesListener.handleAddMessageAndScroll(listener, message);
        }
    }
}
