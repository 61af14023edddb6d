/*
 * Checks a periodic ping task that writes WebSocket ping frames through a frame writer. Each run
 * sends a ping, unless the previous ping got no pong, in which case that run fails and closes the
 * connection instead. connection records every failure message, so a test can check what fail
 * received.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.*;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Test;

public class PingRunnableTest {
    private final List<String> failures = new ArrayList<>();

    /** A connection that notes each failure it is handed. */
    private PingConnection connection(OutputStream out, long pongTimeoutMs) {
        return new PingConnection(new FrameWriter(out, false, new Random()), pongTimeoutMs) {
            @Override public void fail(Exception e) { failures.add(e.getMessage()); super.fail(e); }
        };
    }

    @Test
    public void pingsUntilAPongIsMissed() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PingConnection connection = connection(out, 30_000);
        PingRunnable ping = new PingRunnable("ping", connection, 5_000L);
        // run returns the interval, here 5,000, for the next round.
        assertEquals(5_000L, ping.run());
        // An unmasked frame is the 0x89 header plus a zero length byte, 2 bytes in all.
        assertArrayEquals(new byte[] {(byte) 0x89, 0}, out.toByteArray());
        connection.pingSent = false; // the pong came
        ping.run();
        // No pong for the second ping: the third round fails the connection instead of pinging.
        assertEquals(5_000L, ping.run());
        // Still 4 bytes: the failing round wrote nothing.
        assertEquals(4, out.size());
        assertTrue(connection.closed);
        assertNull(connection.sink);
        assertEquals(5_000L, ping.run()); // a closed connection is skipped
        // The three rounds before closing are counted; the skipped run is not.
        assertEquals(3, connection.pingCount);
        assertEquals(List.of("sent ping but didn't receive pong within 30000ms (after 1 successful ping/pongs)"), failures);
    }

    @Test
    public void clientPingIsMaskedAndWriteErrorsFailTheConnection() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new PingRunnable("ping", new PingConnection(new FrameWriter(out, true, new Random()), 1), 1).run();
        // A masked client frame adds a 4-byte mask key to the 2 header bytes, so 6 bytes.
        assertEquals(6, out.size());
        // The mask bit is set and the length is zero.
        assertEquals((byte) 0x80, out.toByteArray()[1]);
        OutputStream broken = new OutputStream() {
            public void write(int b) throws IOException {
                throw new IOException("broken pipe");
            }
        };
        PingConnection connection = connection(broken, 1);
        new PingRunnable("ping", connection, 1).run();
        assertTrue(connection.closed);
        // fail receives the IOException from the broken write, and the connection is closed.
        assertEquals(List.of("broken pipe"), failures);
    }
}
