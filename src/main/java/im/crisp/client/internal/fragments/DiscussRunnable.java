/*
 * Defers one DiscussCallback hook as a Runnable: run() calls invokeOpen on the target for type 0
 * and invokeClose for every other byte value.
 */
package im.crisp.client.internal.fragments;

public final class DiscussRunnable implements Runnable {

    public final byte type;
    public final DiscussCallback target;

    public DiscussRunnable(DiscussCallback target, byte type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (type) {

            case 0 -> DiscussCallback.invokeOpen(target);
            default -> DiscussCallback.invokeClose(target);
        }
    }
}
