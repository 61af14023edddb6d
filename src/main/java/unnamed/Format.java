/*
 * Copies encoderDelay and encoderPadding from a Builder when it is constructed. buildUpon copies
 * them back into a fresh Builder, so editing that Builder never changes this Format.
 */
package unnamed;

/** A media format: the gapless playback fields, built through its Builder. */
public final class Format {
    public final int encoderDelay;
    public final int encoderPadding;

    public Format(Builder builder) {
        this.encoderDelay = builder.encoderDelay;
        this.encoderPadding = builder.encoderPadding;
    }

    /**
     * Example: a Format with delay 576 and padding 0 gives a Builder with 576 and 0, and new
     * Format(builder) copies those values again.
     */
    public Builder buildUpon() {
        Builder builder = new Builder();
        builder.encoderDelay = this.encoderDelay;
        builder.encoderPadding = this.encoderPadding;
        return builder;
    }

    public static final class Builder {
        public int encoderDelay;
        public int encoderPadding;
    }
}
