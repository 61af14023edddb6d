package unnamed;

/** Told when a MediaPeriod is prepared or asks to continue loading. */
public interface MediaPeriodCallback extends SequenceableLoader.Callback {
    void onPrepared(MediaPeriod mediaPeriod);
}
