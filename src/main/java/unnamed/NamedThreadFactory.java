/*
 * Makes threads from the JVM default factory, wrapping each runnable in a ThreadTask of kind 5 and
 * giving every thread the same fixed name.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {

    public NamedThreadFactory(String threadName) {
        this.threadName = threadName;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = defaultFactory.newThread(new ThreadTask(runnable, (byte) 5));
        thread.setName(threadName);
        return thread;
    }

    public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();

    public final String threadName;
}
