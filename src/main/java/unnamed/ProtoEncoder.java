/*
 * Provides one shared MessageEncoder. The static initializer creates it and then registers the
 * field tag descriptors with Descriptors.
 */
package unnamed;

public final class ProtoEncoder implements MessageEncoder {
    @Override
    public final void encode(Object value, Object context) {
        if (value == null) {
            EncoderContext encoderContext = (EncoderContext) context;
            throw null;
        }
        throw new ClassCastException();
    }

    /**
     * Assigned once when the class loads, before the three descriptor registrations run.
     */
    public static final ProtoEncoder INSTANCE;

    static {
        INSTANCE = new ProtoEncoder();
        // Registers FieldTag entries numbered 1, 2 and 3, each with TagEncoding.DEFAULT.
        Descriptors.register(Descriptors.bind(FieldTag.class, new FieldTagImpl(1, TagEncoding.DEFAULT)));
        Descriptors.register(Descriptors.bind(FieldTag.class, new FieldTagImpl(2, TagEncoding.DEFAULT)));
        Descriptors.register(Descriptors.bind(FieldTag.class, new FieldTagImpl(3, TagEncoding.DEFAULT)));
    }

}
