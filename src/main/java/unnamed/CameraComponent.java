package unnamed;

import kotlin.Lazy;

/** The app-wide camera component: the camera pipe, made on first use, its executor and thread. */
public final class CameraComponent {
    public final Lazy pipeLazy;
    public final CameraExecutor executor;
    public final CameraThread thread;

    public CameraComponent(Lazy pipeLazy, CameraExecutor executor, CameraThread thread) {
        this.pipeLazy = pipeLazy;
        this.executor = executor;
        this.thread = thread;
    }
}
