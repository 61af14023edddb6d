package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.util.Random;

import org.junit.Test;

public class PingRunnableTest {
    @Test
    public void pingsUntilAPongIsMissed() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PingConnection connection = new PingConnection(new FrameWriter(out, false, new Random()), 30_000);
        PingRunnable ping = new PingRunnable("ping", connection, 5_000L);

        assertEquals(5_000L, ping.run());
        assertArrayEquals(new byte[] {(byte) 0x89, 0}, out.toByteArray());
        connection.pingSent = false; // the pong came
        assertEquals(5_000L, ping.run());
        assertEquals(4, out.size());
        // No pong for the second ping: the third round fails the connection instead of pinging.
        assertEquals(5_000L, ping.run());
        assertEquals(4, out.size());
        assertTrue(connection.closed);
        assertNull(connection.sink);
        assertTrue(connection.failure instanceof SocketTimeoutException);
        assertEquals("sent ping but didn't receive pong within 30000ms (after 1 successful ping/pongs)",
                connection.failure.getMessage());
        // A closed connection is skipped.
        assertEquals(5_000L, ping.run());
        assertEquals(3, connection.pingCount);
    }

    @Test
    public void clientPingIsMaskedAndWriteErrorsFailTheConnection() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new PingRunnable("ping", new PingConnection(new FrameWriter(out, true, new Random()), 1), 1).run();
        assertEquals(6, out.size());
        assertEquals((byte) 0x80, out.toByteArray()[1]);

        IOException broken = new IOException("broken pipe");
        PingConnection connection = new PingConnection(new FrameWriter(new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                throw broken;
            }
        }, false, new Random()), 1);
        new PingRunnable("ping", connection, 1).run();
        assertTrue(connection.closed);
        assertEquals(broken, connection.failure);
    }
}
