package unnamed;

/**
 * The camera pipe's threads: the default camera executor, and a mask of the settings left at
 * their defaults (bit n for setting n; 119 sets all but the executor).
 */
public final class ThreadConfig {
    public final ExecutorWrapper cameraExecutor;
    public final int defaultsMask;

    public ThreadConfig(ExecutorWrapper cameraExecutor, int defaultsMask) {
        this.cameraExecutor = cameraExecutor;
        this.defaultsMask = defaultsMask;
    }
}
