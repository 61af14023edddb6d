package unnamed;

/** Options the camera pipe is created with; the factory only hands them on. */
public final class CameraOptions {
}
