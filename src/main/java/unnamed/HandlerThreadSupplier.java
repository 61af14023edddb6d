/*
 * Builds a new, unstarted HandlerThread on each get call, named from the track type with one of
 * two prefixes that kind selects.
 */
package unnamed;

import android.os.HandlerThread;

import java.util.function.Supplier;

public final class HandlerThreadSupplier implements Supplier {
    public HandlerThreadSupplier(int trackType, byte kind) {
        this.trackType = trackType;
        this.kind = kind;
    }

    @Override
    public final Object get() {
        int trackType = this.trackType;
        // Kind 0 uses the async adapter prefix; every other kind value falls through to the
        // queueing-thread prefix.
        switch (kind) {
            case 0:
                return new HandlerThread(CodecThreadNames.name(trackType, "ExoPlayer:MediaCodecAsyncAdapter:"));
            default:
                return new HandlerThread(CodecThreadNames.name(trackType, "ExoPlayer:MediaCodecQueueingThread:"));
        }
    }

    public final byte kind;
    public final int trackType;
}
