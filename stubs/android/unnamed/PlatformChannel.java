/*
 * Stand-in for the Flutter engine's platform channel ("flutter/platform"): it hands the Dart
 * side's system-chrome calls to the handler the system-bar plug-in installs. An overlay style
 * arrives as a map whose colours are numbers (ARGB) and whose brightnesses are "Brightness.dark" or
 * "Brightness.light".
 */
package unnamed;

import java.util.Map;

public final class PlatformChannel {
    public ActivityCallback handler;

    public PlatformChannel(BinaryMessenger messenger) {
        new CallChannel(messenger, "flutter/platform").setCallHandler((call, result) -> {
            ActivityCallback handler = this.handler;
            if (handler == null) {
                result.notImplemented();
                return;
            }
            switch (call.method) {
                case "SystemChrome.setSystemUIOverlayStyle": {
                    Map<?, ?> style = (Map<?, ?>) call.arguments;
                    handler.setSystemUiOverlayStyle(new SystemBarStyle(
                            colour(style.get("statusBarColor")), brightness(style.get("statusBarIconBrightness")),
                            (Boolean) style.get("systemStatusBarContrastEnforced"),
                            colour(style.get("systemNavigationBarColor")),
                            brightness(style.get("systemNavigationBarIconBrightness")),
                            colour(style.get("systemNavigationBarDividerColor")),
                            (Boolean) style.get("systemNavigationBarContrastEnforced")));
                    result.success(null);
                    return;
                }
                case "SystemChrome.restoreSystemUIOverlays":
                    handler.restoreSystemUiOverlays();
                    result.success(null);
                    return;
                default:
                    result.notImplemented();
            }
        });
    }

    private static Integer colour(Object value) {
        return value == null ? null : ((Number) value).intValue();
    }

    private static Brightness brightness(Object name) {
        return name == null ? null : Brightness.valueOf(((String) name).substring("Brightness.".length()).toUpperCase(java.util.Locale.ROOT));
    }
}
