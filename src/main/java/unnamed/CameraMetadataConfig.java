package unnamed;

/** How the camera pipe reads camera metadata; the factory only hands it on. */
public final class CameraMetadataConfig {
}
