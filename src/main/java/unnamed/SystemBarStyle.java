/*
 * An immutable set of optional system-bar settings read by
 * SystemBarsPlugin.setSystemUiOverlayStyle, which skips each null field and also skips some fields
 * depending on the API level.
 */
package unnamed;

/** A style for the status and navigation bars; a null part leaves that part as it is. */
public final class SystemBarStyle {
    /**
     * The status and navigation bar colours are colour ints that are applied only below API 35.
     */
    public final Integer statusBarColor;
    /**
     * DARK asks for dark icons through setLightStatusBars(true), and LIGHT asks for light icons.
     */
    public final Brightness statusBarIconBrightness;
    /**
     * Both contrast flags take effect only from API 29.
     */
    public final Boolean statusBarContrastEnforced;
    public final Integer navigationBarColor;
    public final Brightness navigationBarIconBrightness;
    public final Integer navigationBarDividerColor;
    public final Boolean navigationBarContrastEnforced;

    public SystemBarStyle(Integer statusBarColor, Brightness statusBarIconBrightness, Boolean statusBarContrastEnforced,
                          Integer navigationBarColor, Brightness navigationBarIconBrightness,
                          Integer navigationBarDividerColor, Boolean navigationBarContrastEnforced) {
        this.statusBarColor = statusBarColor;
        this.statusBarIconBrightness = statusBarIconBrightness;
        this.statusBarContrastEnforced = statusBarContrastEnforced;
        this.navigationBarColor = navigationBarColor;
        this.navigationBarIconBrightness = navigationBarIconBrightness;
        this.navigationBarDividerColor = navigationBarDividerColor;
        this.navigationBarContrastEnforced = navigationBarContrastEnforced;
    }
}
