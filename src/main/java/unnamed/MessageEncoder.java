package unnamed;

/** Writes one value through an encoder context. */
public interface MessageEncoder {
    void encode(Object value, Object context);
}
