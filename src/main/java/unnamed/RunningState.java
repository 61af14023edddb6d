package unnamed;

/**
 * The running core: whether it runs with the VPN enabled, and since when (elapsed realtime).
 */
public final class RunningState {
    public final boolean enabled;
    public final long startTime;

    public RunningState(boolean enabled, long startTime) {
        this.enabled = enabled;
        this.startTime = startTime;
    }
}
