package unnamed;

import kotlin.jvm.internal.Intrinsics;

/** Builder for {@link OffloadConfig}. */
public final class OffloadConfigBuilder {

    public OffloadConfig build() {
        // Tunneling or spatial audio without primary format support is rejected: build throws
        // IllegalStateException.
        if (!primaryFormatSupported && (spatialAudioSupported || tunnelingSupported)) {
            Intrinsics.throwIllegalState("Secondary offload attribute fields are true but primary isFormatSupported is false");
            return null;
        }
        return new OffloadConfig(this);
    }

    public boolean isSecondaryOffloadSupported() {
        return (tunnelingSupported || spatialAudioSupported)
                && primaryFormatSupported;
    }

    public boolean tunnelingSupported;
    public boolean spatialAudioSupported;
    public boolean primaryFormatSupported;
}
