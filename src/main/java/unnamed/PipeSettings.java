package unnamed;

/** The camera pipe's settings: metadata config, earlier components and options. */
public final class PipeSettings {
    public final CameraMetadataConfig metadataConfig;
    public final ComponentPair previous;
    public final CameraOptions options;

    public PipeSettings(CameraMetadataConfig metadataConfig, ComponentPair previous, CameraOptions options) {
        this.metadataConfig = metadataConfig;
        this.previous = previous;
        this.options = options;
    }
}
