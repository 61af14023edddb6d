/*
 * Stands in for a media period that is created later. Callers can prepare it and receive callbacks
 * before createPeriod asks periodFactory for the real period, and after that the wrapper forwards
 * calls to the real period. prepare and createPeriod can come in either order: whichever runs
 * second starts the real period's preparation, at pendingSeekUs when set and at startPositionUs
 * otherwise. Callbacks from the real period are relayed with this wrapper as their source. Apart
 * from continueLoading, isLoading, maybeThrowPrepareError and prepare, every method dereferences
 * mediaPeriod directly, so it needs createPeriod to have run.
 */
package unnamed;

public final class DeferredMediaPeriod implements MediaPeriod, MediaPeriodCallback {
    /**
     * Set by prepare; a non-null value tells createPeriod that preparation was already requested.
     */
    public MediaPeriodCallback callback;
    public MediaPeriod mediaPeriod;
    public final Allocator allocator;
    public final MediaPeriodId id;
    public MediaPeriodFactory periodFactory;
    // -9223372036854775807L while no seek position is pending
    public long pendingSeekUs;
    public final long startPositionUs;

    public DeferredMediaPeriod(MediaPeriodId mediaPeriodId, Allocator allocator, long startPositionUs) {
        this.id = mediaPeriodId;
        this.allocator = allocator;
        this.startPositionUs = startPositionUs;
        this.pendingSeekUs = -9223372036854775807L;
    }

    /**
     * Requires periodFactory to be set, because the getClass() call throws NullPointerException
     * otherwise.
     */
    public final void createPeriod(MediaPeriodId mediaPeriodId) {
        long positionUs = this.pendingSeekUs;
        if (positionUs == -9223372036854775807L) {
            positionUs = this.startPositionUs;
        }
        MediaPeriodFactory mediaPeriodFactory = this.periodFactory;
        mediaPeriodFactory.getClass();
        MediaPeriod period = mediaPeriodFactory.createPeriod(mediaPeriodId, this.allocator, positionUs);
        this.mediaPeriod = period;
        // If prepare has not been called yet, preparation is left to prepare, which will then find
        // mediaPeriod set.
        if (this.callback != null) {
            period.prepare(this, positionUs);
        }
    }

    @Override // unnamed.MediaPeriod
    public final long getAdjustedSeekPositionUs(long positionUs, SeekParameters seekParameters) {
        MediaPeriod mediaPeriod = this.mediaPeriod;
        return mediaPeriod.getAdjustedSeekPositionUs(positionUs, seekParameters);
    }

    @Override // unnamed.SequenceableLoader
    public final long getBufferedPositionUs() {
        MediaPeriod mediaPeriod = this.mediaPeriod;
        return mediaPeriod.getBufferedPositionUs();
    }

    @Override // unnamed.SequenceableLoader
    public final long getNextLoadPositionUs() {
        MediaPeriod mediaPeriod = this.mediaPeriod;
        return mediaPeriod.getNextLoadPositionUs();
    }

    @Override // unnamed.MediaPeriod
    public final TrackGroupArray getTrackGroups() {
        MediaPeriod mediaPeriod = this.mediaPeriod;
        return mediaPeriod.getTrackGroups();
    }

    @Override // unnamed.SequenceableLoader
    public final boolean continueLoading(LoadingInfo loadingInfo) {
        MediaPeriod mediaPeriod = this.mediaPeriod;
        // Before createPeriod there is nothing to load, so this reports false instead of throwing.
        return mediaPeriod != null && mediaPeriod.continueLoading(loadingInfo);
    }

    @Override // unnamed.MediaPeriod
    public final void discardBuffer(long positionUs) {
        MediaPeriod mediaPeriod = this.mediaPeriod;
        mediaPeriod.discardBuffer(positionUs);
    }

    @Override // unnamed.SequenceableLoader
    public final boolean isLoading() {
        MediaPeriod mediaPeriod = this.mediaPeriod;
        return mediaPeriod != null && mediaPeriod.isLoading();
    }

    @Override // unnamed.MediaPeriod
    public final void maybeThrowPrepareError() {
        MediaPeriod mediaPeriod = this.mediaPeriod;
        if (mediaPeriod != null) {
            mediaPeriod.maybeThrowPrepareError();
            return;
        }
        // With no period yet, errors from creating it are surfaced through the factory instead.
        MediaPeriodFactory mediaPeriodFactory = this.periodFactory;
        if (mediaPeriodFactory != null) {
            mediaPeriodFactory.maybeThrowError();
        }
    }

    @Override // unnamed.SequenceableLoader.Callback
    public final void onContinueLoadingRequested(MediaPeriod mediaPeriod) {
        // Passes this wrapper, not the inner period, so the listener sees the object it prepared.
        this.callback.onContinueLoadingRequested(this);
    }

    @Override // unnamed.MediaPeriodCallback
    public final void onPrepared(MediaPeriod mediaPeriod) {
        this.callback.onPrepared(this);
    }

    @Override // unnamed.MediaPeriod
    public final void prepare(MediaPeriodCallback mediaPeriodCallback, long positionUs) {
        this.callback = mediaPeriodCallback;
        MediaPeriod mediaPeriod = this.mediaPeriod;
        if (mediaPeriod != null) {
            long seekUs = this.pendingSeekUs;
            mediaPeriod.prepare(this, seekUs == -9223372036854775807L ? this.startPositionUs : seekUs);
        }
    }

    @Override // unnamed.MediaPeriod
    public final long readDiscontinuityUs() {
        MediaPeriod mediaPeriod = this.mediaPeriod;
        return mediaPeriod.readDiscontinuityUs();
    }

    @Override // unnamed.SequenceableLoader
    public final void reevaluateBuffer(long positionUs) {
        MediaPeriod mediaPeriod = this.mediaPeriod;
        mediaPeriod.reevaluateBuffer(positionUs);
    }

    @Override // unnamed.MediaPeriod
    public final long seekToUs(long positionUs) {
        MediaPeriod mediaPeriod = this.mediaPeriod;
        return mediaPeriod.seekToUs(positionUs);
    }

    @Override // unnamed.MediaPeriod
    public final long selectTracks(ExoTrackSelection[] selections, boolean[] retainFlags, SampleStream[] streams, boolean[] resetFlags, long positionUs) {
        long seekUs = this.pendingSeekUs;
        // The pending seek is used only when the requested position is still the start position.
        // With start 0 and pending 5000000, positionUs 0 becomes 5000000, but positionUs 2000000
        // passes through unchanged.
        if (seekUs == -9223372036854775807L || positionUs != this.startPositionUs) {
            seekUs = positionUs;
        }
        // Cleared here, so a pending seek applies to one track selection only.
        this.pendingSeekUs = -9223372036854775807L;
        MediaPeriod mediaPeriod = this.mediaPeriod;
        return mediaPeriod.selectTracks(selections, retainFlags, streams, resetFlags, seekUs);
    }
}
