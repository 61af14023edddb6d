package unnamed;

import java.io.IOException;

/** The web-socket connection that PingRunnable pings; its lock guards the fields. */
public class PingConnection {
    public boolean closed;
    public FrameWriter sink;
    /** Whether a ping was sent whose pong has not come yet. */
    public boolean pingSent;
    public int pingCount;
    public final long pongTimeoutMs;

    public PingConnection(FrameWriter sink, long pongTimeoutMs) {
        this.sink = sink;
        this.pongTimeoutMs = pongTimeoutMs;
    }

    /** Closes the connection for a failure; a closed connection ignores later ones. */
    public void fail(Exception e) {
        FrameWriter writer;
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
            writer = sink;
            sink = null;
        }
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
                // Already failed.
            }
        }
    }
}
