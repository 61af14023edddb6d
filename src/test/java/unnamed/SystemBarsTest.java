/*
 * Sends platform-channel calls as the Dart side would. Two messengers are joined, the plug-in
 * listens on the platform one, and each call is sent from the Dart one and run by idling the main
 * looper. The style is applied once at API 35, then again with SDK_INT forced to 29, where the
 * restore call is also checked. SDK_INT is a static field read by other tests, so a finally block
 * sets it back to 35.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The system-bar plug-in applies the Dart side's style to the window and restores the overlays. */
@RunWith(RobolectricTestRunner.class)
public class SystemBarsTest {
    /**
     * dart sends the calls and platform carries the plug-in's handler; they are joined before the
     * plug-in registers.
     */
    private final BinaryMessenger dart = new BinaryMessenger();
    private final BinaryMessenger platform = new BinaryMessenger();
    private final HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    private final Window window = activity.getWindow();

    private void send(String method, Object arguments) {
        // There is no callback, so the reply is dropped. The messenger posts the handler to the
        // main looper, and idling runs it.
        new CallChannel(dart, "flutter/platform").invokeMethod(method, arguments, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void styleIsAppliedAsTheApiLevelAllowsAndRestored() {
        platform.connect(dart);
        new SystemBarsPlugin(activity, new PlatformChannel(platform), activity);
        Map<String, Object> style = new HashMap<>();
        // Colours are ARGB ints with full alpha.
        style.put("statusBarColor", 0xFF112233);
        style.put("statusBarIconBrightness", "Brightness.dark");
        style.put("systemNavigationBarIconBrightness", "Brightness.light");
        style.put("systemNavigationBarDividerColor", 0xFF445566);

        // API 35: icons through the insets controller; colours are left to the system.
        int statusColor = window.getStatusBarColor();
        send("SystemChrome.setSystemUIOverlayStyle", style);
        // Dark status icons give APPEARANCE_LIGHT_STATUS_BARS. Light navigation icons add no
        // navigation flag, so the status flag is the only bit set.
        assertEquals(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, window.getInsetsController().getSystemBarsAppearance());
        // At this level the plug-in leaves the status bar colour untouched.
        assertEquals(statusColor, window.getStatusBarColor());

        // Overwriting the static SDK_INT makes the plug-in take its older-API branch.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        try {
            // Set beforehand so the test can see the plug-in clear it when it applies a status
            // colour.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            send("SystemChrome.setSystemUIOverlayStyle", style);
            assertEquals(0xFF112233, window.getStatusBarColor());
            assertEquals(0xFF445566, window.getNavigationBarDividerColor());
            int flags = window.getAttributes().flags;
            // The plug-in turns on bar-background drawing and clears translucent status, so the
            // colour it sets is the one shown.
            assertNotEquals(0, flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            assertEquals(0, flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // Restoring brings back the stable full-screen layout, then the last style.
            View decor = window.getDecorView();
            // Starts from flags that restore must replace: fullscreen and a light navigation bar.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            send("SystemChrome.restoreSystemUIOverlays", null);
            // Restore sets layout-stable and layout-fullscreen, and reapplying the last style adds
            // the light status bar for dark icons. The fullscreen and light-navigation flags are
            // gone, because the style asks for light navigation icons.
            assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, decor.getSystemUiVisibility());
        } finally {
            // Puts back the API level the rest of the suite runs at.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }
}
