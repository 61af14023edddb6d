package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;

import okio.ByteString;

/** Writes web-socket frames to a stream; a client masks its frames (RFC 6455). */
public final class FrameWriter {
    private final OutputStream out;
    private final boolean isClient;
    private final Random random;

    public FrameWriter(OutputStream out, boolean isClient, Random random) {
        this.out = out;
        this.isClient = isClient;
        this.random = random;
    }

    /** Writes a final control frame, such as a ping (9) or a pong (10), of 125 bytes at most. */
    public synchronized void write(int opcode, ByteString payload) throws IOException {
        int length = payload.size();
        if (length > 125) {
            throw new IllegalArgumentException("Payload size must be less than or equal to 125");
        }
        out.write(0x80 | opcode);
        if (isClient) {
            byte[] mask = new byte[4];
            random.nextBytes(mask);
            out.write(0x80 | length);
            out.write(mask);
            for (int i = 0; i < length; i++) {
                out.write(payload.getByte(i) ^ mask[i % 4]);
            }
        } else {
            out.write(length);
            payload.write(out);
        }
        out.flush();
    }

    public void close() throws IOException {
        out.close();
    }
}
