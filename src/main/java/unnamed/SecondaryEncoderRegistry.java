package unnamed;

public final class SecondaryEncoderRegistry implements MessageEncoder {

    public final static SecondaryEncoderRegistry INSTANCE = new SecondaryEncoderRegistry();
    
    static {
        // Registers field tags 1 and 2 with the default encoding, once when the class loads.
        Class<FieldTag> cls = FieldTag.class;
        TagEncoding opt = TagEncoding.DEFAULT;
        Descriptors.register(
        Descriptors.bind(cls, new FieldTagImpl(1, opt))
        );
        Descriptors.register(
        Descriptors.bind(cls, new FieldTagImpl(2, opt))
        );
    }

    @Override
    public void encode (Object msgObject, Object encoderContext){
        // No value is accepted: null fails after the context check, anything else has the wrong type.
        if (msgObject == null) {
            // The cast runs first, so a context of the wrong type throws ClassCastException.
            EncoderContext context = (EncoderContext) encoderContext;
            throw null;
        }
        throw new ClassCastException();
    }
}
