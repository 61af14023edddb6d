/*
 * Wraps one SessionListener notification as a Runnable so it can be queued and run later. The type
 * byte fixed at construction selects which static invoker run() calls on the stored target, with
 * cases 0 to 5 mapped one to one.
 */
package im.crisp.client.internal.fragments;

import im.crisp.client.internal.fragments.ChatMainFragment.SessionListener;

public final class ChatRunnable implements Runnable {

    public final byte type;
    public final SessionListener target;

    public ChatRunnable(SessionListener target, byte type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0 -> SessionListener.invokeConnected(target);
            case 1 -> SessionListener.invokeDisconnected(target);
            case 2 -> SessionListener.invokeChatOpened(target);
            case 3 -> SessionListener.invokeSessionLoaded(target);
            case 4 -> SessionListener.invokeChatClosed(target);
            case 5 -> SessionListener.invokeSessionExpired(target);
            // Any other byte, including negative ones, triggers reset.
            default -> SessionListener.invokeReset(target);
        }
    }
}
