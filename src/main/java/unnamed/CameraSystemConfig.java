/*
 * Holds six references in final fields set once by the constructor. It validates nothing, so any
 * of them may be null as passed.
 */
package unnamed;

import android.content.Context;

/** Everything the camera factory adapter works with. */
public final class CameraSystemConfig {
    public final Context context;
    public final CameraConfig config;
    public final CameraPipe pipe;
    public final ComponentPair params;
    public final CameraExecutor executor;
    public final CameraThread thread;

    public CameraSystemConfig(Context context, CameraConfig config, CameraPipe pipe, ComponentPair params, CameraExecutor executor, CameraThread thread) {
        this.context = context;
        this.config = config;
        this.pipe = pipe;
        this.params = params;
        this.executor = executor;
        this.thread = thread;
    }
}
