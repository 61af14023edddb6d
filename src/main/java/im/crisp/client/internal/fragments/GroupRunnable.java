/*
 * Defers one argument-free ContentListener action as a Runnable, such as restoring the chat,
 * toggling media or feedback, or removing the channels or media fragment. run() switches on the
 * type byte set at construction and calls the matching static invoker on the target.
 */
package im.crisp.client.internal.fragments;

public final class GroupRunnable implements Runnable {

    public final byte type;
    public final ContentListener target;

    public GroupRunnable(ContentListener target, byte type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0 -> ContentListener.invokeChatRestored(target);
            case 1 -> ContentListener.invokeOpenGame(target);
            case 2 -> ContentListener.invokeMediaPlaceholderRemoved(target);
            case 3 -> ContentListener.invokeThemeChanged(target);
            case 4 -> ContentListener.invokeShowHelpdesk(target);
            case 5 -> ContentListener.invokeToggleMedia(target);
            case 6 -> ContentListener.invokeChatReady(target);
            case 7 -> ContentListener.invokeRemoveChannelsFragment(target);
            case 8 -> ContentListener.invokeRemoveMediaFragment(target);
            case 9 -> ContentListener.invokeToggleFeedback(target);
            // Types outside 0 to 9 request the notification permission.
            default -> ContentListener.invokeRequestNotificationPermission(target);
        }
    }
}
