package unnamed;

/** Runs a task on a thread of a factory; kind 5 runs it as it is. */
public final class ThreadTask implements Runnable {
    public final Runnable task;
    public final byte kind;

    public ThreadTask(Runnable task, byte kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void run() {
        this.task.run();
    }
}
