package unnamed;

import java.util.concurrent.Executor;

/** The camera system's settings: the executor its work runs on. */
public final class CameraConfig {
    public final Executor executor;

    public CameraConfig(Executor executor) {
        this.executor = executor;
    }
}
