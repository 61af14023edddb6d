package unnamed;

import android.content.Context;

/** What a camera pipe is built with: the app context, its threads and its settings. */
public final class PipeConfig {
    public final Context context;
    public final ThreadConfig threadConfig;
    public final PipeSettings settings;

    public PipeConfig(Context context, ThreadConfig threadConfig, PipeSettings settings) {
        this.context = context;
        this.threadConfig = threadConfig;
        this.settings = settings;
    }
}
