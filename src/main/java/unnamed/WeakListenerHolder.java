/*
 * Bundles an owner, an executor and a listener held only weakly, so the listener can be garbage
 * collected while this holder lives.
 */
package unnamed;

import java.lang.ref.WeakReference;

public final class WeakListenerHolder {

    public final WeakReference listenerRef;
    public final ListenerOwner owner;
    public final java.util.concurrent.Executor executor;

    public WeakListenerHolder(ListenerOwner owner, HeldListener listener, java.util.concurrent.Executor executor) {
        this.owner = owner;
        this.listenerRef = new WeakReference(listener);
        this.executor = executor;
    }
}
