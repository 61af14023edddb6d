package unnamed;

/** A loader that loads in sequence and can be told to continue. */
public interface SequenceableLoader {
    long getBufferedPositionUs();

    long getNextLoadPositionUs();

    boolean continueLoading(LoadingInfo loadingInfo);

    boolean isLoading();

    void reevaluateBuffer(long positionUs);

    interface Callback {
        void onContinueLoadingRequested(MediaPeriod mediaPeriod);
    }
}
