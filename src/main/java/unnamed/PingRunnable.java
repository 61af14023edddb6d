/*
 * Each run checks and updates the connection's ping state under its lock, then either writes a
 * ping frame or fails the connection with a timeout. The write and the failure happen after the
 * lock is released. Every path returns pingIntervalNanos as the delay before the next run.
 */
package unnamed;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okio.ByteString;

/** Sends a ping, or fails the connection when the previous ping got no pong. */
public final class PingRunnable extends ScheduledTask {
    
    public final PingConnection connection;
    public final long pingIntervalNanos;
    
    public PingRunnable(String name, PingConnection connection,long pingIntervalNanos){
        super(name,true);
        this.connection = connection;
        this.pingIntervalNanos = pingIntervalNanos;
    }
    @Override
    public long run() {
            PingConnection ct = this.connection;
            int failedPing;
            FrameWriter writer;
            synchronized(this.connection) {
                if ((connection.closed) || (connection.sink==null)){
                    // A closed connection or a missing sink skips the ping, but returning the
                    // interval keeps the task scheduled.
                    return this.pingIntervalNanos;
                }else{
                    writer=connection.sink;
                }
                // -1 when no earlier ping is still waiting for its pong
                if (connection.pingSent){
                    failedPing = connection.pingCount;
                }else{
                    failedPing = -1;
                }
                // The count and the pending flag are updated even on the run that is about to fail
                // the connection.
                connection.pingCount++;
                connection.pingSent = true;
            }
            if (failedPing != -1) {
                
                // failedPing is the count read before the increment, so a value of 4 reports
                // "after 3 successful ping/pongs".
                ct.fail(new SocketTimeoutException("sent ping but didn't receive pong within "
                        + ct.pongTimeoutMs + "ms (after "
                        + (failedPing - 1) + " successful ping/pongs)"));
            } else {
                try {
                    // 9 is the ping frame opcode
                    writer.write(9, ByteString.EMPTY);
                } catch (IOException e) {
                    // A failed write also fails the connection, and the task still returns the
                    // interval.
                    ct.fail(e);
                }
            }
            return this.pingIntervalNanos;
        }
}
