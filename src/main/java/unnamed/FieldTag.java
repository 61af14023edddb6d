package unnamed;

/** A field's number in an encoded message, and how its integers are encoded. */
public interface FieldTag {
    int tag();

    TagEncoding encoding();
}
