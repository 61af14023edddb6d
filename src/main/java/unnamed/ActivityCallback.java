package unnamed;

/** The platform channel's handler that a system-bar plug-in (jc2) installs: styles and restores the bars. */
public final class ActivityCallback {
    public final jc2 plugin;
    public final byte kind;

    public ActivityCallback(jc2 plugin, byte kind) {
        this.plugin = plugin;
        this.kind = kind;
    }

    public void setSystemUiOverlayStyle(SystemBarStyle style) {
        plugin.c(style);
    }

    public void restoreSystemUiOverlays() {
        plugin.d();
    }
}
