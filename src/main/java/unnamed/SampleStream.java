package unnamed;

/**
 * A stream of media samples of one track. readData returns -3 (nothing read), -4 (a buffer read)
 * or -5 (a format read into the holder).
 */
public interface SampleStream {
    boolean isReady();

    void maybeThrowError();

    int skipData(long positionUs);

    int readData(FormatHolder formatHolder, DecoderInputBuffer decoderInputBuffer, int readFlags);
}
