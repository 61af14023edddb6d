package unnamed;

/**
 * The clipped window [startUs, endUs) over a media period; endUs Long.MIN_VALUE means no end clip.
 * Samples are held back (isEnded) while a discontinuity at the clip start is still to be read.
 */
public class ClippingConfiguration {
    public final MediaPeriod period;
    public final long startUs;
    public final long endUs;
    // -9223372036854775807L unless a discontinuity is pending
    public long pendingDiscontinuityUs = -9223372036854775807L;

    public ClippingConfiguration(MediaPeriod period, long startUs, long endUs) {
        this.period = period;
        this.startUs = startUs;
        this.endUs = endUs;
    }

    public boolean isEnded() {
        return this.pendingDiscontinuityUs != -9223372036854775807L;
    }

    /** The period's buffered position, or Long.MIN_VALUE once it is buffered to its end or to endUs. */
    public long getTimeUs() {
        long bufferedUs = this.period.getBufferedPositionUs();
        if (bufferedUs == Long.MIN_VALUE || (this.endUs != Long.MIN_VALUE && bufferedUs >= this.endUs)) {
            return Long.MIN_VALUE;
        }
        return bufferedUs;
    }
}
