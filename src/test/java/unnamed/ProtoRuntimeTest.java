/*
 * Checks three parts of the message runtime with direct calls and no Android setup. The first is
 * the text of the bad-UTF-8 error, together with zig-zag decoding. The second is that each encoder
 * registry rejects every value it is given. The third is how a generated message answers the
 * numbered dynamicMethod calls.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class ProtoRuntimeTest {
    @Test
    public void badUtf8ByteTextAndZigZag() {
        // The byte is printed as its low eight bits in two hex digits, so 0x1C3 shows as c3, and
        // the offset as eight hex digits, so 16 shows as 00000010.
        assertEquals("bad utf-8 byte c3 at offset 00000010",
                assertThrows(IllegalArgumentException.class, () -> Utf8Errors.throwBadUtf8Byte(0x1C3, 16)).getMessage());
        // A negative offset prints as unsigned hex: -1 gives ffffffff.
        assertEquals("bad utf-8 byte 00 at offset ffffffff",
                assertThrows(IllegalArgumentException.class, () -> Utf8Errors.throwBadUtf8Byte(0, -1)).getMessage());
        int[] decoded = new int[5];
        for (int i = 0; i < 5; i++) {
            // Even inputs halve and odd inputs n become -(n+1)/2, so 0..4 decode to 0, -1, 1, -2,
            // 2.
            decoded[i] = ZigZagUtils.decodeZigZag(i);
        }
        assertArrayEquals(new int[] {0, -1, 1, -2, 2}, decoded);
        // -1 is all ones, the largest odd unsigned input, so it decodes to -(2^32)/2, which is
        // Integer.MIN_VALUE.
        assertEquals(Integer.MIN_VALUE, ZigZagUtils.decodeZigZag(-1));
    }

    @Test
    public void encoderRegistriesRejectEveryValue() {
        MessageEncoder[] encoders = {PrimaryEncoderRegistry.INSTANCE, SecondaryEncoderRegistry.INSTANCE, ProtoEncoder.INSTANCE};
        EncoderContext context = new EncoderContext() { };
        for (MessageEncoder encoder : encoders) {
            // A null value with a real context fails with NullPointerException, while a wrong
            // context type or a wrong value type fails with ClassCastException.
            assertThrows(NullPointerException.class, () -> encoder.encode(null, context));
            assertThrows(ClassCastException.class, () -> encoder.encode(null, "not a context"));
            assertThrows(ClassCastException.class, () -> encoder.encode("value", context));
        }
    }

    @Test
    public void messageRuntimeAnswersThroughTheGeneratedMessage() {
        // Call 6 gives the default instance, and call 5 on it gives a builder whose instance is a
        // separate message.
        GeneratedMessage defaultInstance = (GeneratedMessage) new GeneratedMessageConfig().dynamicMethod(6, null);
        GeneratedMessage message = ((MessageBuilder) defaultInstance.dynamicMethod(5, null)).instance;
        assertTrue(message instanceof GeneratedMessageConfig);
        assertNotSame(defaultInstance, message);
        // Call 1 answers a byte that call 2 changes: 2 before any call 2, 1 after a call 2 with a
        // non-null argument, and 0 after one with null.
        assertEquals((byte) 2, message.dynamicMethod(1, null));
        message.dynamicMethod(2, message);
        assertEquals((byte) 1, message.dynamicMethod(1, null));
        message.dynamicMethod(2, null);
        assertEquals((byte) 0, message.dynamicMethod(1, null));
        // Call 3 returns message info that points back to the same default instance that call 6
        // produced.
        assertSame(defaultInstance, ((MessageInfo) message.dynamicMethod(3, null)).defaultInstance);
    }
}
