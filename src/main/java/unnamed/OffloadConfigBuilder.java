package unnamed;

/** Builder for {@link df df}. */
public final class OffloadConfigBuilder {

    public df build() {
        // Tunneling or spatial audio without primary format support is rejected: build logs and
        // returns null, so callers must check.
        if (!primaryFormatSupported && (spatialAudioSupported || tunnelingSupported)) {
            sq0.o("Secondary offload attribute fields are true but primary isFormatSupported is false");
            return null;
        }
        return new df(this);
    }

    public boolean isSecondaryOffloadSupported() {
        return (tunnelingSupported || spatialAudioSupported)
                && primaryFormatSupported;
    }

    public boolean tunnelingSupported;
    public boolean spatialAudioSupported;
    public boolean primaryFormatSupported;
}
