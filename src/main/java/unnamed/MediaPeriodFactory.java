package unnamed;

/** Creates the periods of a media source. */
public interface MediaPeriodFactory {
    MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs);

    void maybeThrowError();
}
