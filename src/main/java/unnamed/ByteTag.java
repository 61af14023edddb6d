package unnamed;

/** A tag that is one byte. */
public final class ByteTag {
    public final byte value;

    public ByteTag(byte value) {
        this.value = value;
    }
}
