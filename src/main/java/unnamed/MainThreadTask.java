package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The app channel's permission requests, run on the main thread. Kind 3 asks for the
 * installed-apps permission (a runtime permission only where the system defines it; elsewhere the
 * manifest's QUERY_ALL_PACKAGES grants it), kind 2 for the local-network permission (API 36 and
 * up). A granted permission answers true at once, a missing activity false; otherwise the call
 * waits for the permission result (or, for installed apps, the activity's return).
 */
public final class MainThreadTask implements Function0<Unit> {
    public static final String GET_INSTALLED_APPS = "com.android.permission.GET_INSTALLED_APPS";
    public static final String ACCESS_LOCAL_NETWORK = "android.permission.ACCESS_LOCAL_NETWORK";
    public static final int REQUEST_INSTALLED_APPS = 3101;
    public static final int REQUEST_LOCAL_NETWORK = 3102;

    public final AppChannelPlugin plugin;
    public final ResultHolder holder;
    public final byte kind;

    public MainThreadTask(AppChannelPlugin plugin, ResultHolder holder, byte kind) {
        this.plugin = plugin;
        this.holder = holder;
        this.kind = kind;
    }

    public static boolean isInstalledAppsPermissionGranted(Context context) {
        try {
            context.getPackageManager().getPermissionInfo(GET_INSTALLED_APPS, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
        return ContextCompat.checkSelfPermission(context, GET_INSTALLED_APPS) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public Unit invoke() {
        Context context = AppHolder.getApplication();
        Activity activity = plugin.activity;
        boolean granted = kind == 3 ? isInstalledAppsPermissionGranted(context)
                : Build.VERSION.SDK_INT < 36
                || ContextCompat.checkSelfPermission(context, ACCESS_LOCAL_NETWORK) == PackageManager.PERMISSION_GRANTED;
        if (granted || activity == null) {
            holder.invoke(granted);
        } else if (kind == 3) {
            plugin.accountStore.add(holder);
            if (!plugin.refreshPending) {
                plugin.refreshPending = true;
                ActivityCompat.requestPermissions(activity, new String[]{GET_INSTALLED_APPS}, REQUEST_INSTALLED_APPS);
            }
        } else if (plugin.sessionStore.add(holder)) {
            ActivityCompat.requestPermissions(activity, new String[]{ACCESS_LOCAL_NETWORK}, REQUEST_LOCAL_NETWORK);
        }
        return Unit.INSTANCE;
    }
}
