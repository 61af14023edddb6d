package unnamed;

/** How a field tag's integer value is encoded on the wire. */
public enum TagEncoding {
    DEFAULT
}
