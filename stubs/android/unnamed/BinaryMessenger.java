/*
 * Stand-in for the Flutter engine's binary messenger (the engine is not served). Two messengers
 * are joined, one for the platform side and one for the Dart side: a message sent on one is
 * handed to the handler that the other registered for the channel, and the handler's reply comes
 * back as bytes to the sender's callback (an empty reply when no handler is registered). Handlers
 * run on the main looper, or on the background task queue they were registered with.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BinaryMessenger {
    public interface MessageHandler {
        void onMessage(ByteBuffer message, Reply reply);
    }

    public interface Reply {
        void reply(ByteBuffer reply);
    }

    public static final class TaskQueue {
        final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "task-queue");
            thread.setDaemon(true);
            return thread;
        });
    }

    private final Map<String, MessageHandler> handlers = new ConcurrentHashMap<>();
    private final Map<String, TaskQueue> queues = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BinaryMessenger other;

    public void connect(BinaryMessenger other) {
        this.other = other;
        other.other = this;
    }

    public TaskQueue makeBackgroundTaskQueue() {
        return new TaskQueue();
    }

    public void setMessageHandler(String channel, MessageHandler handler, TaskQueue taskQueue) {
        queues.remove(channel);
        if (handler == null) {
            handlers.remove(channel);
            return;
        }
        if (taskQueue != null) {
            queues.put(channel, taskQueue);
        }
        handlers.put(channel, handler);
    }

    public void send(String channel, ByteBuffer message, Reply callback) {
        other.deliver(channel, message, callback != null ? callback : reply -> { });
    }

    private void deliver(String channel, ByteBuffer message, Reply reply) {
        MessageHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.reply(null);
            return;
        }
        Runnable task = () -> handler.onMessage(message, reply);
        TaskQueue queue = queues.get(channel);
        if (queue != null) {
            queue.executor.execute(task);
        } else {
            mainHandler.post(task);
        }
    }
}
