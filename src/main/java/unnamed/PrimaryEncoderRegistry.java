/*
 * Singleton MessageEncoder whose class initializer registers four FieldTag descriptors, tags 1 to
 * 4 with the default encoding, through Descriptors.bind and register. Those registrations run
 * once, when the class is first loaded. No message passes encode().
 */
package unnamed;

public final class PrimaryEncoderRegistry implements MessageEncoder {
    
    public final static PrimaryEncoderRegistry INSTANCE = new PrimaryEncoderRegistry();
    
    static {
        Class<FieldTag> cls = FieldTag.class;
        TagEncoding opt = TagEncoding.DEFAULT;
        Descriptors.register(
        Descriptors.bind(cls, new FieldTagImpl(1, opt))
        );
        Descriptors.register(
        Descriptors.bind(cls, new FieldTagImpl(2, opt))
        );
        Descriptors.register(
        Descriptors.bind(cls, new FieldTagImpl(3, opt))
        );
        Descriptors.register(
        Descriptors.bind(cls, new FieldTagImpl(4, opt))
        );
    }
    
    @Override
    public void encode (Object msgObject, Object encoderContext){
        // No value is accepted: null fails after the context check, anything else has the wrong type.
        if (msgObject == null) {
            // The cast runs first, so a context that is not an EncoderContext throws
            // ClassCastException before the null case is reached.
            EncoderContext context = (EncoderContext) encoderContext;
            // Throwing null raises a NullPointerException.
            throw null;
        }
        throw new ClassCastException();
    }
}
