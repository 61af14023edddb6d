/*
 * Delivers the latest value of a shared AtomicReference to an observer on an executor, folding
 * bursts of version bumps into at most one queued run. scheduleVersion keeps the highest version
 * seen and queues this runnable only when no run is pending. run reads the reference, notifies on
 * change, and loops until no newer version arrived during delivery. Clearing active stops both new
 * scheduling and further loops.
 */
package unnamed;

import java.util.Objects;

public final class LatestValueNotifier implements Runnable {

    public final java.util.concurrent.atomic.AtomicReference valueRef;
    public final java.util.concurrent.atomic.AtomicBoolean active;
    public final java.util.concurrent.Executor executor;
    public final ValueObserver listener;
    public Object lastValue;
    /**
     * Starts at -1 so that version 0 is accepted by the first scheduleVersion call.
     */
    public int lastVersion;
    /**
     * True from queueing until run exits; read and written only under this object's lock.
     */
    public boolean scheduled;

    public static final Object UNINITIALIZED = new Object();

    public LatestValueNotifier(
            java.util.concurrent.atomic.AtomicReference atomicReference,
            java.util.concurrent.Executor executor,
            ValueObserver listener) {
        this.active = new java.util.concurrent.atomic.AtomicBoolean(true);
        // A private sentinel, so a first value of null still differs by Objects.equals and is
        // delivered.
        this.lastValue = UNINITIALIZED;
        this.lastVersion = -1;
        this.scheduled = false;
        this.valueRef = atomicReference;
        this.executor = executor;
        this.listener = listener;
    }

    public final void scheduleVersion(int version) {
        synchronized (this) {
            if (!this.active.get()) {
                return;
            }
            // Stale or repeated versions are dropped: after version 5, a call with 4 or 5 returns
            // without scheduling.
            if (version <= this.lastVersion) {
                return;
            }
            this.lastVersion = version;
            // The pending run reads lastVersion under the lock later, so it picks up this newer
            // version without a second execute.
            if (this.scheduled) {
                return;
            }
            this.scheduled = true;
        }
        // The executor runs outside the lock; a rejected run clears the scheduled flag.
        try {
            this.executor.execute(this);
        } catch (Throwable th) {
            synchronized (this) {
                this.scheduled = false;
            }
        }
    }

    @Override
    public final void run() {
        Object value;
        int version;
        java.util.concurrent.atomic.AtomicReference atomicReference;
        synchronized (this) {
            if (this.active.get()) {
                atomicReference = this.valueRef;
                value = atomicReference.get();
                version = this.lastVersion;
            } else {
                this.scheduled = false;
                return;
            }
        }
        // Listener calls run outside the lock. Equal values are skipped, so repeated versions with
        // the same value notify once; ErrorValue values go to onError with their error.
        while (true) {
            if (!Objects.equals(this.lastValue, value)) {
                this.lastValue = value;
                boolean isError = value instanceof ErrorValue;
                ValueObserver listener = this.listener;
                if (isError) {
                    listener.onError(((ErrorValue) value).error);
                } else {
                    listener.onValue(value);
                }
            }
            synchronized (this) {
                // If scheduleVersion raised lastVersion while the listener ran, loop to read the
                // newer value; otherwise clear scheduled under the lock so the next call queues a
                // fresh run.
                if (version == this.lastVersion || !this.active.get()) {
                    this.scheduled = false;
                    return;
                }
                value = atomicReference.get();
                version = this.lastVersion;
            }
        }
    }

}
