package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The core channel's codec: arguments and results are the core's raw bytes (a String is sent as
 * its UTF-8 bytes) and are decoded as byte arrays. A call is the method name, a newline and the
 * argument bytes; a reply starts with 0 (success, then the bytes, if any), 1 (success with null)
 * or 2 (error, then the code, a newline and the message).
 */
public final class ConfigCodec implements MethodCodec {
    public static final ConfigCodec INSTANCE = new ConfigCodec();

    @Override
    public ByteBuffer encodeMethodCall(MethodCallInfo call) {
        byte[] method = (call.method + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] argument = bytes(call.arguments);
        return ByteBuffer.allocate(method.length + argument.length).put(method).put(argument).flip();
    }

    @Override
    public MethodCallInfo decodeMethodCall(ByteBuffer message) {
        byte[] bytes = remaining(message);
        int newline = 0;
        while (bytes[newline] != '\n') {
            newline++;
        }
        return new MethodCallInfo(new String(bytes, 0, newline, StandardCharsets.UTF_8),
                Arrays.copyOfRange(bytes, newline + 1, bytes.length));
    }

    @Override
    public ByteBuffer encodeSuccessEnvelope(Object result) {
        byte[] value = bytes(result);
        return ByteBuffer.allocate(1 + value.length).put((byte) (result == null ? 1 : 0)).put(value).flip();
    }

    @Override
    public ByteBuffer encodeErrorEnvelope(String code, String message, Object details) {
        byte[] value = bytes(code + "\n" + message);
        return ByteBuffer.allocate(1 + value.length).put((byte) 2).put(value).flip();
    }

    @Override
    public void decodeEnvelope(ByteBuffer envelope, CallResult result) {
        byte kind = envelope.get();
        byte[] value = remaining(envelope);
        if (kind == 2) {
            String[] error = new String(value, StandardCharsets.UTF_8).split("\n", 2);
            result.error(error[0], error[1], null);
        } else {
            result.success(kind == 1 ? null : value);
        }
    }

    private static byte[] bytes(Object value) {
        if (value == null) {
            return new byte[0];
        }
        return value instanceof byte[] ? (byte[]) value : value.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] remaining(ByteBuffer buffer) {
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        return bytes;
    }
}
