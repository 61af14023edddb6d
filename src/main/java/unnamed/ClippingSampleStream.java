/*
 * Wraps an upstream sample stream and cuts its output at a clipping range. Once the range has
 * ended it reports nothing, and once a sample reaches the end bound it hands out an end buffer and
 * keeps returning it. Format reads pass through, but encoder delay is kept only when startUs is 0
 * and encoder padding only when no end bound is set.
 */
package unnamed;

public final class ClippingSampleStream implements SampleStream {
    public final ClippingConfiguration clipping;
    public boolean reachedEnd;
    public final SampleStream upstream;

    public ClippingSampleStream(ClippingConfiguration clipping, SampleStream upstream) {
        this.clipping = clipping;
        this.upstream = upstream;
    }

    @Override // unnamed.SampleStream
    public final boolean isReady() {
        return !this.clipping.isEnded() && this.upstream.isReady();
    }

    @Override // unnamed.SampleStream
    public final void maybeThrowError() {
        this.upstream.maybeThrowError();
    }

    @Override // unnamed.SampleStream
    public final int skipData(long positionUs) {
        if (this.clipping.isEnded()) {
            return -3;
        }
        return this.upstream.skipData(positionUs);
    }

    // Result codes: -3 nothing read, -4 buffer read, -5 format read.
    @Override // unnamed.SampleStream
    public final int readData(FormatHolder formatHolder, DecoderInputBuffer decoderInputBuffer, int readFlags) {
        ClippingConfiguration clippingConfiguration = this.clipping;
        if (clippingConfiguration.isEnded()) {
            return -3;
        }
        // reachedEnd latches, so every read after the end buffer returns the buffer result with
        // flags set to 4 without touching upstream.
        if (this.reachedEnd) {
            decoderInputBuffer.flags = 4;
            return -4;
        }
        // The time is read before upstream.readData, and the end test below uses this earlier
        // value.
        long timeUs = clippingConfiguration.getTimeUs();
        int result = this.upstream.readData(formatHolder, decoderInputBuffer, readFlags);
        if (result == -5) {
            Format format = (Format) formatHolder.format;
            // getClass() forces a NullPointerException here if the holder carries no format.
            format.getClass();
            int encoderDelay = format.encoderDelay;
            int encoderPadding = format.encoderPadding;
            if (encoderPadding != 0 || encoderDelay != 0) {
                // Example: delay 576, padding 1000, startUs 0 and endUs 5000000 give delay 576 and
                // padding 0, because an end bound is set.
                int newEncoderDelay = clippingConfiguration.startUs == 0 ? encoderDelay : 0;
                int newEncoderPadding = clippingConfiguration.endUs == Long.MIN_VALUE ? encoderPadding : 0;
                Format.Builder builder = format.buildUpon();
                builder.encoderDelay = newEncoderDelay;
                builder.encoderPadding = newEncoderPadding;
                formatHolder.format = new Format(builder);
            }
            return -5;
        }
        long endUs = clippingConfiguration.endUs;
        // A Long.MIN_VALUE endUs turns off the end bound. Otherwise two reads are replaced by a
        // cleared buffer with flags 4: a buffer at or past endUs (e.g. timeUs 10000000 with endUs
        // 10000000), or an empty read while timeUs is Long.MIN_VALUE and the buffer is not
        // decode-only.
        if (endUs != Long.MIN_VALUE && (result == -4 && decoderInputBuffer.timeUs >= endUs
                || result == -3 && timeUs == Long.MIN_VALUE && !decoderInputBuffer.isDecodeOnly)) {
            decoderInputBuffer.clear();
            decoderInputBuffer.flags = 4;
            this.reachedEnd = true;
            return -4;
        }
        return result;
    }
}
