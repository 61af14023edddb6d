package unnamed;

/** The thread the camera system runs its callbacks on; the factory only hands it on. */
public final class CameraThread {
}
