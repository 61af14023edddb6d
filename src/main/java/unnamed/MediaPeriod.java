package unnamed;

/** One period of a media source, prepared through a callback, whose tracks are selected. */
public interface MediaPeriod extends SequenceableLoader {
    void prepare(MediaPeriodCallback callback, long positionUs);

    void maybeThrowPrepareError();

    TrackGroupArray getTrackGroups();

    long selectTracks(ExoTrackSelection[] selections, boolean[] retainFlags, SampleStream[] streams, boolean[] resetFlags, long positionUs);

    void discardBuffer(long positionUs);

    long readDiscontinuityUs();

    long seekToUs(long positionUs);

    long getAdjustedSeekPositionUs(long positionUs, SeekParameters seekParameters);
}
