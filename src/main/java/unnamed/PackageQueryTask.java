package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.leflycloud.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * The app channel's package queries. Kind 0 lists the installed packages (name, label, system
 * app, whether it asks for the internet, last update), kept in the plugin's session until a
 * package changes; kind 1 gives the names of the installed packages that are Chinese apps (a name
 * is one when it is, or lies under, a name of the list the app ships, R.array.china_packages);
 * kind 2 tells whether the installed-apps permission is granted.
 */
public final class PackageQueryTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AppChannelPlugin plugin;
    public final byte kind;

    public PackageQueryTask(AppChannelPlugin plugin, Continuation<Object> completion, byte kind) {
        super(2, completion);
        this.plugin = plugin;
        this.kind = kind;
    }

    @Override
    public Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) new PackageQueryTask(plugin, (Continuation) completion, kind);
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return ((PackageQueryTask) (Continuation) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    protected Object invokeSuspend(Object value) {
        ResultKt.throwOnFailure(value);
        Context context = AppHolder.getApplication();
        if (kind == 2) {
            return MainThreadTask.isInstalledAppsPermissionGranted(context);
        }
        PackageManager manager = context.getPackageManager();
        List<PackageInfo> installed = manager.getInstalledPackages(PackageManager.GET_PERMISSIONS);
        if (kind == 1) {
            List<String> chinaPackages = Arrays.asList(context.getResources().getStringArray(R.array.china_packages));
            List<String> names = new ArrayList<>();
            for (PackageInfo info : installed) {
                for (String name : chinaPackages) {
                    if (info.packageName.equals(name) || info.packageName.startsWith(name + ".")) {
                        names.add(info.packageName);
                        break;
                    }
                }
            }
            return names;
        }
        SessionState session = plugin.getSession();
        synchronized (session.lock) {
            if (session.pending != null) {
                return session.pending;
            }
        }
        List<Map<String, Object>> packages = new ArrayList<>();
        for (PackageInfo info : installed) {
            Map<String, Object> item = new LinkedHashMap<>();
            ApplicationInfo app = info.applicationInfo;
            item.put("packageName", info.packageName);
            item.put("label", app != null ? app.loadLabel(manager).toString() : info.packageName);
            item.put("system", app != null && (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
            item.put("internet", info.requestedPermissions != null
                    && Arrays.asList(info.requestedPermissions).contains(Manifest.permission.INTERNET));
            item.put("lastUpdateTime", info.lastUpdateTime);
            packages.add(item);
        }
        synchronized (session.lock) {
            session.pending = packages;
        }
        return packages;
    }
}
