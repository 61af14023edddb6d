/*
 * Serves three uses, chosen by constructor: a closeable backed by a coroutine (scope constructor),
 * an observer registry that wraps each observer in a LatestValueNotifier (owner constructor), and
 * system bar styling for an activity (activity constructor). Fields c, d, e and f hold different
 * things in each form, and every method casts them to the types its own constructor stored. A
 * method therefore works only on an instance built by the matching constructor. The styling path
 * applies a SystemBarStyle through a SystemBarsController chosen by API level, then keeps the
 * style in f so restoreSystemUiOverlays can apply it again.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

public final class SystemBarsPlugin {
    /**
     * Set by the first close() so later calls return at once; restoreSystemUiOverlays reads it as
     * the switch between cleared flags and the flags in a.
     */
    public boolean b;
    public final Object c;
    public final Object d;
    public final Object e;
    /**
     * System UI visibility flags restored while b is false; the activity constructor sets
     * LAYOUT_STABLE | LAYOUT_FULLSCREEN.
     */
    public int a;
    /**
     * Holds the launched Job, the set of observer wrappers, or the last applied style, depending
     * on the constructor.
     */
    public Object f;

    public SystemBarsPlugin(CoroutineScope scope, MainThreadTask task) {
        scope.getClass();
        this.d = scope;
        this.e = task;
        this.c = new Object();
        // The job is stored while the lock is held, so close() never reads f before it is assigned.
        synchronized (this.c) {
            f = BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StartTask(this, null, (byte) 15));
        }
    }

    /**
     * Adding the same observer again deactivates and removes its old wrapper first, so each
     * observer has at most one live wrapper.
     */
    public void addObserver(Executor executor, ValueObserver observer) {
        LatestValueNotifier wrapper;
        synchronized (c) {
            LatestValueNotifier previous = (LatestValueNotifier) ((HashMap) e).remove(observer);
            if (previous != null) {
                previous.active.set(false);
                ((CopyOnWriteArraySet) f).remove(previous);
            }
            wrapper = new LatestValueNotifier((AtomicReference) d, executor, observer);
            ((HashMap) e).put(observer, wrapper);
            ((CopyOnWriteArraySet) f).add(wrapper);
        }
        // Scheduled after the lock is released, keeping the notifier call outside the critical
        // section.
        wrapper.scheduleVersion(0);
    }

    /**
     * Only the first call proceeds: the job is cancelled and cleared under the lock, then
     * CloseTask is launched in the stored scope outside it.
     */
    public void close() {
        synchronized (c) {
            if (b) return;
            b = true;
            Job job = (Job) f;
            if (job != null) {
                job.cancel(null);
            }
            f = null;
        }

        BuildersKt.launch((CoroutineScope) d, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CloseTask(this, null, (byte) 8));
    }

    /**
     * Picks a controller by API level (Api30 from 30, Api26 from 26, otherwise Api20), then
     * applies each non-null style field the running API supports. Bar colors are skipped from API
     * 35, contrast enforcement needs 29, navigation icons and color need 26, and the divider color
     * needs 28 to 34.
     */
    public void setSystemUiOverlayStyle(SystemBarStyle style) {
        Window window = ((HostActivity) c).getWindow();
        window.getDecorView();
        SystemBarsController controller;
        if (Build.VERSION.SDK_INT >= 35) {
            controller = new SystemBarsController.Api30(window);
        } else if (Build.VERSION.SDK_INT >= 30) {
            controller = new SystemBarsController.Api30(window);
        } else if (Build.VERSION.SDK_INT >= 26) {
            controller = new SystemBarsController.Api26(window);
        } else {
            controller = new SystemBarsController.Api20(window);
        }

        if (Build.VERSION.SDK_INT < 30) {
            // Draw system bar backgrounds and drop the translucent status and navigation flags
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        // DARK maps to light bars (true), the setting that draws dark icons on a light bar; a null
        // brightness leaves the current appearance unchanged.
        Brightness statusAppearance = style.statusBarIconBrightness;
        if (statusAppearance != null) {
            switch (statusAppearance) {
                case DARK:
                    controller.setLightStatusBars(true);
                    break;
                case LIGHT:
                    controller.setLightStatusBars(false);
                    break;
                default:
                    break;
            }
        }

        Integer statusColor = style.statusBarColor;
        if (statusColor != null && Build.VERSION.SDK_INT < 35) {
            window.setStatusBarColor(statusColor.intValue());
        }

        Boolean enforceStatusContrast = style.statusBarContrastEnforced;
        if (enforceStatusContrast != null && Build.VERSION.SDK_INT >= 29) {
            window.setStatusBarContrastEnforced(enforceStatusContrast.booleanValue());
        }

        if (Build.VERSION.SDK_INT >= 26) {
            Brightness navigationAppearance = style.navigationBarIconBrightness;
            if (navigationAppearance != null) {
                switch (navigationAppearance) {
                    case DARK:
                        controller.setLightNavigationBars(true);
                        break;
                    case LIGHT:
                        controller.setLightNavigationBars(false);
                        break;
                    default:
                        break;
                }
            }

            Integer navigationColor = style.navigationBarColor;
            if (navigationColor != null && Build.VERSION.SDK_INT < 35) {
                window.setNavigationBarColor(navigationColor.intValue());
            }
        }

        Integer navigationDividerColor = style.navigationBarDividerColor;
        if (navigationDividerColor != null && Build.VERSION.SDK_INT >= 28 && Build.VERSION.SDK_INT < 35) {
            window.setNavigationBarDividerColor(navigationDividerColor.intValue());
        }

        Boolean navigationEnforcedContrast = style.navigationBarContrastEnforced;
        if (navigationEnforcedContrast != null && Build.VERSION.SDK_INT >= 29) {
            window.setNavigationBarContrastEnforced(navigationEnforcedContrast.booleanValue());
        }

        // Keeps the last style so restoreSystemUiOverlays() can apply it again.
        this.f = style;
    }

    /**
     * With b set, this clears the system UI flags and calls setDecorFitsSystemWindows(window, false). Otherwise it
     * restores the flags stored in a. Either way it then applies the last style again.
     */
    public void restoreSystemUiOverlays() {
        boolean edgeToEdge = this.b;
        Activity activity = (HostActivity) this.c;
        if (edgeToEdge) {
            activity.getWindow().getDecorView().setSystemUiVisibility(0);
            SystemBarsController.setDecorFitsSystemWindows(activity.getWindow(), false);
        } else {
            activity.getWindow().getDecorView().setSystemUiVisibility(a);
        }

        // Null until setSystemUiOverlayStyle has run once; in that case only the flags are
        // restored.
        SystemBarStyle desired = (SystemBarStyle) f;
        if (desired != null) {
            setSystemUiOverlayStyle(desired);
        }
    }

    /**
     * Registry form: a lock, an empty observer-to-wrapper map, an empty wrapper set, and an
     * AtomicReference with the owner value that every wrapper shares.
     */
    public SystemBarsPlugin(Object owner) {
        c = new Object();
        a = 0;
        b = false;
        e = new HashMap<>();
        f = new CopyOnWriteArraySet<>();
        d = new AtomicReference<>(owner);
    }

    /**
     * Activity form: sets an ActivityCallback as the session's handler so its messages reach this
     * instance; f stays null until a style is applied.
     */
    public SystemBarsPlugin(HostActivity activity, PlatformChannel session, HostActivity observer) {
        b = false;
        ActivityCallback callback = new ActivityCallback(this, (byte) 12);
        this.c = activity;
        this.d = session;
        session.handler = callback;
        this.e = observer;
        a = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    }
}
