package unnamed;

/** The executor the camera system runs its work on; the factory only hands it on. */
public final class CameraExecutor {
}
