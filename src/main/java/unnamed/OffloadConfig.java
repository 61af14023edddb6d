package unnamed;

/** Offload support of an audio format, built by {@link OffloadConfigBuilder}. */
public final class OffloadConfig {
    public final boolean primaryFormatSupported;
    public final boolean tunnelingSupported;
    public final boolean spatialAudioSupported;

    public OffloadConfig(OffloadConfigBuilder builder) {
        this.primaryFormatSupported = builder.primaryFormatSupported;
        this.tunnelingSupported = builder.tunnelingSupported;
        this.spatialAudioSupported = builder.spatialAudioSupported;
    }
}
