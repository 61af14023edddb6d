package unnamed;

/** The SSID lookup timeout: the getSsid calls still waiting are answered with a null SSID. */
public final class TaskRunnable implements Runnable {
    public final WifiSsidPlugin plugin;
    public final byte kind;

    public TaskRunnable(WifiSsidPlugin plugin, byte kind) {
        this.plugin = plugin;
        this.kind = kind;
    }

    @Override
    public void run() {
        WifiSsidPlugin.cancelPendingLookups(plugin, null, 3);
    }
}
