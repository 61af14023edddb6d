/*
 * Stand-in for the Flutter engine's method codec: turns method calls and their replies into the
 * bytes that travel through the BinaryMessenger, and back.
 */
package unnamed;

import java.nio.ByteBuffer;

public interface MethodCodec {
    ByteBuffer encodeMethodCall(MethodCallInfo call);

    MethodCallInfo decodeMethodCall(ByteBuffer message);

    ByteBuffer encodeSuccessEnvelope(Object result);

    ByteBuffer encodeErrorEnvelope(String code, String message, Object details);

    /** Decodes a reply and hands it to the result as a success or an error. */
    void decodeEnvelope(ByteBuffer envelope, CallResult result);
}
