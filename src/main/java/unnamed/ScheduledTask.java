package unnamed;

/**
 * A named task of a task queue: run() does one round and gives the nanoseconds until the next
 * round, -1 for none. A cancelable task may be dropped when its queue is cancelled.
 */
public abstract class ScheduledTask {
    public final String name;
    public final boolean cancelable;

    protected ScheduledTask(String name, boolean cancelable) {
        this.name = name;
        this.cancelable = cancelable;
    }

    public abstract long run();
}
