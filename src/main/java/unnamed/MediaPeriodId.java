package unnamed;

/** Identifies a period of a media source; the wrapper only passes it on. */
public final class MediaPeriodId {
}
