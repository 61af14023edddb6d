/*
 * Defers a single no-argument callback whose target class varies. run() casts the Object target to
 * the class that the type byte implies, so the target and the type must agree or the cast fails.
 */
package im.crisp.client.internal.fragments;

public final class ListenerRunnable implements Runnable {

    public final byte type;
    public final Object target;

    public ListenerRunnable(Object target, byte type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0 -> ChatCallback.invoke((ChatCallback) target);
            case 1 -> ComposerCallback.invoke((ComposerCallback) target);
            case 2 -> LoaderCallback.invoke((LoaderCallback) target);
            case 3 -> HelpdeskCallback.invoke((HelpdeskCallback) target);
            case 4 -> HelpdeskListener.invokeRefresh((HelpdeskListener) target);
            // Type 5 and any unlisted byte land here; MessagesListener.onScrollToBottomRequested
            // posts 5.
            default -> MessagesListener.handleScrollToBottom((MessagesListener) target);
        }
    }
}
