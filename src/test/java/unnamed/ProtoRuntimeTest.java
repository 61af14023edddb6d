package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ProtoRuntimeTest {
    @Test
    public void badUtf8ByteTextAndZigZag() {
        assertThrows("bad utf-8 byte c3 at offset 00000010", () -> Utf8Errors.throwBadUtf8Byte(0x1C3, 16));
        assertThrows("bad utf-8 byte 00 at offset ffffffff", () -> Utf8Errors.throwBadUtf8Byte(0, -1));
        int[] decoded = new int[5];
        for (int i = 0; i < 5; i++) {
            decoded[i] = ZigZagUtils.decodeZigZag(i);
        }
        assertEquals("[0, -1, 1, -2, 2]", java.util.Arrays.toString(decoded));
        assertEquals(Integer.MIN_VALUE, ZigZagUtils.decodeZigZag(-1));
        assertEquals(Integer.MAX_VALUE, ZigZagUtils.decodeZigZag(-2));
    }

    private static void assertThrows(String message, Runnable call) {
        try {
            call.run();
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void encoderRegistriesRegisterTheirTagsAndRejectEveryValue() {
        int before = Descriptors.REGISTERED.size();
        MessageEncoder[] encoders = {PrimaryEncoderRegistry.INSTANCE, SecondaryEncoderRegistry.INSTANCE, ProtoEncoder.INS};
        List<Integer> tags = new ArrayList<>();
        for (Map<Class<?>, Object> descriptor : Descriptors.REGISTERED.subList(before, Descriptors.REGISTERED.size())) {
            FieldTag tag = (FieldTag) descriptor.get(FieldTag.class);
            assertSame(TagEncoding.DEFAULT, tag.encoding());
            tags.add(tag.tag());
        }
        assertEquals("[1, 2, 3, 4, 1, 2, 1, 2, 3]", tags.toString());
        EncoderContext context = new EncoderContext() { };
        for (MessageEncoder encoder : encoders) {
            expect(NullPointerException.class, () -> encoder.encode(null, context));
            expect(ClassCastException.class, () -> encoder.encode(null, "not a context"));
            expect(ClassCastException.class, () -> encoder.encode("value", context));
        }
    }

    private static void expect(Class<? extends RuntimeException> type, Runnable call) {
        try {
            call.run();
            fail();
        } catch (RuntimeException e) {
            assertSame(type, e.getClass());
        }
    }

    @Test
    public void messageRuntimeAnswersThroughTheGeneratedMessage() {
        ek4 defaultInstance = ek4.getDefaultInstance(GeneratedMessageConfig.class);
        assertTrue(defaultInstance instanceof GeneratedMessageConfig);
        assertSame(defaultInstance, defaultInstance.getDefaultInstanceForType());
        wv4 builder = defaultInstance.newBuilderForType();
        assertSame(defaultInstance, builder.defaultInstance);
        assertTrue(builder.instance instanceof GeneratedMessageConfig);
        assertNotSame(defaultInstance, builder.instance);

        ek4 message = builder.instance;
        assertEquals((byte) 2, message.m(1, null));
        assertEquals(null, message.m(2, message));
        assertEquals((byte) 1, message.m(1, null));
        message.m(2, null);
        assertEquals((byte) 0, message.m(1, null));
        go4 info = (go4) message.m(3, null);
        assertSame(defaultInstance, info.defaultInstance);
        assertEquals(7, info.objects.length);
    }
}
