package unnamed;

import im.crisp.client.internal.fragments.MessagesFragment;

/**
 * Restores the message list's scroll on a later pass: scrolls by y - scrollY (type 1, the only one
 * MessagesFragment posts).
 */
public final class ScrollRunnable implements Runnable {

    public final MessagesFragment fragment;
    public final int y;
    public final int scrollY;
    public final byte type;

    public ScrollRunnable(MessagesFragment fragment, int y, int scrollY, byte type) {
        this.fragment = fragment;
        this.y = y;
        this.scrollY = scrollY;
        this.type = type;
    }

    @Override
    public final void run() {
        MessagesFragment.scrollBy(fragment, y, scrollY);
    }
}
