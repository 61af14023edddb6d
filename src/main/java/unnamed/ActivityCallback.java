package unnamed;

/** The platform channel's handler that a system-bar plug-in (SystemBarsPlugin) installs: styles and restores the bars. */
public final class ActivityCallback {
    public final SystemBarsPlugin plugin;
    public final byte kind;

    public ActivityCallback(SystemBarsPlugin plugin, byte kind) {
        this.plugin = plugin;
        this.kind = kind;
    }

    public void setSystemUiOverlayStyle(SystemBarStyle style) {
        plugin.setSystemUiOverlayStyle(style);
    }

    public void restoreSystemUiOverlays() {
        plugin.restoreSystemUiOverlays();
    }
}
