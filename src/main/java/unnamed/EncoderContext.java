package unnamed;

/** The context an encoder writes a value's fields to. */
public interface EncoderContext {
}
