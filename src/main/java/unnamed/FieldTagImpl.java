/*
 * An immutable FieldTag that returns the tag number and TagEncoding given to its constructor, both
 * set once and not checked.
 */
package unnamed;

public final class FieldTagImpl implements FieldTag {
    private final int tag;
    private final TagEncoding encoding;

    public FieldTagImpl(int tag, TagEncoding encoding) {
        this.tag = tag;
        this.encoding = encoding;
    }

    @Override
    public int tag() {
        return tag;
    }

    @Override
    public TagEncoding encoding() {
        return encoding;
    }
}
