package im.crisp.client.internal.ui;

import android.graphics.Insets;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import java.util.List;

/**
 * Keeps the chat screen's overlay clear of the system bars and the keyboard: the window draws
 * edge to edge and the overlay takes their insets as padding, following the keyboard while it
 * animates.
 */
public final class SystemBarsController implements OnApplyWindowInsetsListener {
    private final Window window;

    public SystemBarsController(Window window) {
        this.window = window;
        unnamed.SystemBarsController.setDecorFitsSystemWindows(window, false);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // The system window insets take the keyboard in.
        view.setPadding(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        return WindowInsetsCompat.CONSUMED;
    }

    /**
     * The keyboard's animation, followed frame by frame (API 30 and up).
     */
    public WindowInsetsAnimation.Callback animationCallback() {
        return new WindowInsetsAnimation.Callback(WindowInsetsAnimation.Callback.DISPATCH_MODE_CONTINUE_ON_SUBTREE) {
            @Override
            public WindowInsets onProgress(WindowInsets insets, List<WindowInsetsAnimation> runningAnimations) {
                pad(window.getDecorView().findViewById(im.crisp.client.R.id.crisp_sdk_overlay), insets);
                return insets;
            }
        };
    }

    private static void pad(View view, WindowInsets insets) {
        if (view == null) {
            return;
        }
        Insets bars = insets.getInsets(WindowInsets.Type.systemBars() | WindowInsets.Type.ime());
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
    }
}
