/*
 * Defers one ProfileListener action as a Runnable: run() calls invokeOpen for type 0,
 * invokeRefresh for 1 and invokeClose for every other byte value on the stored target.
 */
package im.crisp.client.internal.fragments;

public final class ProfileRunnable implements Runnable {

    public final byte type;
    public final ProfileListener target;

    public ProfileRunnable(ProfileListener target, byte type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0 -> ProfileListener.invokeOpen(target);
            case 1 -> ProfileListener.invokeRefresh(target);
            default -> ProfileListener.invokeClose(target);
        }
    }
}
