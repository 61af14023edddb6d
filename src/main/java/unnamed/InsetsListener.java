package unnamed;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Tells the Flutter side when a floating keyboard (a visible IME that takes no room at the
 * bottom) appears or goes ("floatingImeChanged" with true or false). API 30 and up.
 */
public final class InsetsListener implements OnApplyWindowInsetsListener {
    public final AppChannelPlugin plugin;
    public final byte kind;

    public InsetsListener(AppChannelPlugin plugin, byte kind) {
        this.plugin = plugin;
        this.kind = kind;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        WindowInsets platform = insets.toWindowInsets();
        if (platform != null) {
            Insets ime = platform.getInsets(WindowInsets.Type.ime());
            boolean floating = platform.isVisible(WindowInsets.Type.ime()) && ime.bottom == 0;
            if (floating != plugin.floatingImeActive) {
                plugin.floatingImeActive = floating;
                plugin.channel.invokeMethod("floatingImeChanged", floating, null);
            }
        }
        return ViewCompat.onApplyWindowInsets(view, insets);
    }
}
