package unnamed;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

/**
 * Sets light or dark system-bar icons on a window, as each API level allows: system UI flags
 * before API 30 (the light status bar from 23, the light navigation bar from 26), the window's
 * insets controller from 30.
 */
public abstract class SystemBarsController {
    public final Window window;

    public SystemBarsController(Window window) {
        this.window = window;
    }

    /** Light status bars: dark icons. */
    public abstract void setLightStatusBars(boolean light);

    /** Light navigation bars: dark icons. */
    public abstract void setLightNavigationBars(boolean light);

    /** Lets the content fit inside the system bars, or draw behind them (edge to edge). */
    public static void setDecorFitsSystemWindows(Window window, boolean fits) {
        if (android.os.Build.VERSION.SDK_INT >= 30) {
            window.setDecorFitsSystemWindows(fits);
            return;
        }
        View decor = window.getDecorView();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        int visibility = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(fits ? visibility & ~flags : visibility | flags);
    }

    void setFlag(int flag, boolean set) {
        View decor = window.getDecorView();
        int visibility = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(set ? visibility | flag : visibility & ~flag);
    }

    /** Before API 26: only the status bar's icons can be dark (from API 23). */
    public static class Api20 extends SystemBarsController {
        public Api20(Window window) {
            super(window);
        }

        @Override
        public void setLightStatusBars(boolean light) {
            setFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light);
        }

        @Override
        public void setLightNavigationBars(boolean light) {
            // No light navigation bar before API 26.
        }
    }

    public static class Api26 extends Api20 {
        public Api26(Window window) {
            super(window);
        }

        @Override
        public void setLightNavigationBars(boolean light) {
            setFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, light);
        }
    }

    public static class Api30 extends SystemBarsController {
        public Api30(Window window) {
            super(window);
        }

        @Override
        public void setLightStatusBars(boolean light) {
            appearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, light);
        }

        @Override
        public void setLightNavigationBars(boolean light) {
            appearance(WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS, light);
        }

        private void appearance(int mask, boolean set) {
            window.getInsetsController().setSystemBarsAppearance(set ? mask : 0, mask);
        }
    }
}
