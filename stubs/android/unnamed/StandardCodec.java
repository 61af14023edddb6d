/*
 * Stand-in for the Flutter engine's standard method codec, the default of a CallChannel: writes
 * null, booleans, ints, longs, doubles, strings, byte arrays, lists and maps, each behind a type
 * byte. A call is the method name and the arguments; a success reply is 0 and the value, an error
 * reply 1, the code, the message and the details.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Encodes calls and replies with the engine's type bytes (0 null, 1 true, 2 false, 3 int, 4 long,
 * 6 double, 7 string, 8 bytes, 12 list, 13 map), but through DataOutputStream. Sizes are therefore
 * 4-byte big-endian ints and doubles are unpadded, unlike Flutter's StandardMessageCodec, which
 * uses native byte order (little-endian on Android), one-byte sizes below 254 and 8-byte-aligned
 * doubles. Its bytes cannot be exchanged with the engine's own codec.
 */
public final class StandardCodec implements MethodCodec {
    public static final StandardCodec INSTANCE = new StandardCodec();

    @Override
    public ByteBuffer encodeMethodCall(MethodCallInfo call) {
        return encode(null, call.method, call.arguments);
    }

    @Override
    public MethodCallInfo decodeMethodCall(ByteBuffer message) {
        return new MethodCallInfo((String) read(message), read(message));
    }

    @Override
    public ByteBuffer encodeSuccessEnvelope(Object result) {
        return encode(0, result);
    }

    @Override
    public ByteBuffer encodeErrorEnvelope(String code, String message, Object details) {
        return encode(1, code, message, details);
    }

    @Override
    public void decodeEnvelope(ByteBuffer envelope, CallResult result) {
        // Any flag other than 0 is taken as an error reply here, whereas Flutter's codec rejects a
        // flag other than 0 or 1 as a corrupted envelope.
        if (envelope.get() == 0) {
            result.success(read(envelope));
        } else {
            result.error((String) read(envelope), (String) read(envelope), read(envelope));
        }
    }

    private static ByteBuffer encode(Integer envelope, Object... values) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            if (envelope != null) {
                out.writeByte(envelope);
            }
            for (Object value : values) {
                write(out, value);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return ByteBuffer.wrap(bytes.toByteArray());
    }

    private static void write(DataOutputStream out, Object value) throws IOException {
        if (value == null) {
            out.writeByte(0);
        } else if (value instanceof Boolean) {
            out.writeByte((Boolean) value ? 1 : 2);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            out.writeByte(3);
            out.writeInt(((Number) value).intValue());
        } else if (value instanceof Long) {
            out.writeByte(4);
            out.writeLong((Long) value);
        } else if (value instanceof Number) {
            out.writeByte(6);
            out.writeDouble(((Number) value).doubleValue());
        } else if (value instanceof String) {
            byte[] utf8 = ((String) value).getBytes(StandardCharsets.UTF_8);
            out.writeByte(7);
            out.writeInt(utf8.length);
            out.write(utf8);
        } else if (value instanceof byte[]) {
            out.writeByte(8);
            out.writeInt(((byte[]) value).length);
            out.write((byte[]) value);
        } else if (value instanceof List) {
            out.writeByte(12);
            out.writeInt(((List<?>) value).size());
            for (Object item : (List<?>) value) {
                write(out, item);
            }
        } else if (value instanceof Map) {
            out.writeByte(13);
            out.writeInt(((Map<?, ?>) value).size());
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                write(out, entry.getKey());
                write(out, entry.getValue());
            }
        } else {
            throw new IllegalArgumentException("Unsupported value: " + value);
        }
    }

    private static Object read(ByteBuffer in) {
        byte type = in.get();
        switch (type) {
            case 0: return null;
            case 1: return true;
            case 2: return false;
            case 3: return in.getInt();
            case 4: return in.getLong();
            case 6: return in.getDouble();
            case 7:
            case 8: {
                byte[] bytes = new byte[in.getInt()];
                in.get(bytes);
                return type == 7 ? new String(bytes, StandardCharsets.UTF_8) : bytes;
            }
            case 12: {
                int size = in.getInt();
                List<Object> list = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    list.add(read(in));
                }
                return list;
            }
            case 13: {
                int size = in.getInt();
                Map<Object, Object> map = new HashMap<>();
                for (int i = 0; i < size; i++) {
                    map.put(read(in), read(in));
                }
                return map;
            }
            default:
                throw new IllegalArgumentException("Message corrupted, type " + type);
        }
    }
}
