/*
 * Bridges a method channel to Android features: package queries, app shortcuts, exclusion from
 * recents, the app settings screen, toasts and support-session tasks. onAttachedToEngine creates a
 * main-thread coroutine scope, the channel and a package-change receiver. onMethodCall then
 * answers each call inline, passes it to launchWithResult (IO coroutines in that scope), or hands
 * it to runOnMainThread. The activity attach and detach hooks keep activity and activityBinding in
 * step, adding or removing the lifecycle, permission-result and optional insets listeners. Four
 * ResultStore fields hold waiting callers that the update*State methods answer; both engine and
 * activity detach pass false to all four.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.core.view.ViewCompat;

import com.leflycloud.app.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.CancellationException;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.enums.EnumEntries;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public final class AppChannelPlugin implements EngineAttachmentListener, CallHandler, ActivityAwarePlugin {

    /**
     * Fixed order of the shortcuts built by initShortcuts; each action's index here becomes its
     * rank, so START gets 0, STOP 1 and TOGGLE 2.
     */
    public static final List quickActions = CollectionsKt.listOf(new QuickAction[]{QuickAction.START, QuickAction.STOP, QuickAction.TOGGLE});

    /**
     * Current host activity, or null when none is bound; moveTaskToBack, updateExcludeFromRecents
     * and openAppSettings then skip their activity work but still reply.
     */
    public HostActivity activity;
    /**
     * Binding passed to attachToBinding; detachBinding uses it to remove the listeners added
     * there, and returns early when it is null.
     */
    public ActivityBinding activityBinding;
    public CallChannel channel;
    /**
     * Set in onAttachedToEngine and cancelled in onDetachedFromEngine; launchWithResult throws if
     * it was never set.
     */
    public CoroutineScope scope;
    /**
     * Cleared by updateSupportState before its store is answered.
     */
    public boolean resetPending;
    /**
     * Cleared by updateRefreshState before its store is answered.
     */
    public boolean refreshPending;
    public boolean supportPending;
    /**
     * Kept so onDetachedFromEngine can unregister packageReceiver; null before the engine attaches
     * and after it detaches.
     */
    public Context appContext;
    public boolean receiverRegistered;
    /**
     * When true at detach, detachBinding resets it and sends floatingImeChanged with false over
     * the channel.
     */
    public boolean floatingImeActive;

    public final LifecycleListener lifecycleListener = new LifecycleListener(this, (byte) 0);
    public final ActivityListener windowListener = new ActivityListener(this, (byte) 0);

    /**
     * Stores of waiting callers: sessionStore is answered by updateResetState, supportStore by
     * updateSupportState, cacheStore by updateSessionState and accountStore by updateRefreshState.
     */
    public final ResultStore sessionStore = new ResultStore();
    public final ResultStore supportStore = new ResultStore();
    public final ResultStore cacheStore = new ResultStore();
    public final ResultStore accountStore = new ResultStore();

    public final StateHolder stateHolder = new StateHolder();

    /**
     * Built on the first getSession() call; updateSessionState(true) clears its pending value
     * under its lock.
     */
    public final Lazy sessionLazy = LazyKt.lazy(new AliasOptions((byte) 1));
    public final PackageReceiver packageReceiver = new PackageReceiver(this, (byte) 1);
    /**
     * Read on every attach and detach; when true the decor view gets insetsListener on attach and
     * loses it on detach.
     */
    public final Lazy floatingImeEnabledLazy = LazyKt.lazy(new AliasOptions((byte) 2));
    public final InsetsListener insetsListener = new InsetsListener(this, (byte) 1);
    /**
     * Used by runOnMainThread to post callbacks that arrive on threads other than the main one.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void onAttachedToEngine(EngineBinding binding) {
        // SupervisorJob keeps one failing child coroutine from cancelling its siblings; the Main
        // dispatcher applies unless a launch names another, as launchWithResult does with IO.
        scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getMain()));

        CallChannel channel = new CallChannel(binding.binaryMessenger, "com.sampleco.app/app");
        this.channel = channel;
        // From here on every call on the channel reaches onMethodCall.
        channel.setCallHandler(this);

        Context context = binding.applicationContext;
        // Throws NullPointerException at once if the binding carries no application context.
        context.getClass();

        // Listen for installed, updated and removed packages
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_FULLY_REMOVED);
        // Package broadcasts carry a package: URI, so without this data scheme the filter would
        // match none of them.
        filter.addDataScheme("package");

        // Registered before appContext is stored; onDetachedFromEngine unregisters it only when
        // appContext is non-null.
        IntentUtils.registerReceiver(context, packageReceiver, filter, false);
        appContext = context;
    }

    /**
     * Teardown order: unregister the receiver, drop the channel handler, end the scope, then clear
     * all four states. A missing channel or scope raises
     * UninitializedPropertyAccessException.
     */
    @Override
    public final void onDetachedFromEngine(EngineBinding binding) {
        Context context = this.appContext;
        if (context != null) {
            context.unregisterReceiver(packageReceiver);
        }
        // Clearing the context means a second engine detach does not try to unregister the
        // receiver again.
        appContext = null;

        CallChannel channel = this.channel;
        if (channel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("channel");
            throw null;
        }
        channel.setCallHandler(null);

        CoroutineScope scope = this.scope;
        if (scope == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scope");
            throw null;
        }
        // Cancels every coroutine that launchWithResult started in this scope and that is still
        // running.
        CoroutineScopeKt.cancel(scope, (CancellationException) null);

        updateResetState(false);
        updateSupportState(false);
        updateRefreshState(false);
        updateSessionState(false);
    }

    @Override
    public final void onAttachedToActivity(ActivityBinding binding) {
        // A null binding throws NullPointerException here, before any state changes.
        binding.getClass();
        attachToBinding(binding);
    }

    @Override
    public final void onDetachedFromActivityForConfigChanges() {
        // A config-change detach drops the activity and its listeners but leaves all four stores
        // unanswered, unlike onDetachedFromActivity.
        detachBinding();
    }

    @Override
    public final void onReattachedToActivityForConfigChanges(ActivityBinding binding) {
        binding.getClass();
        attachToBinding(binding);
    }

    @Override
    public final void onDetachedFromActivity() {
        CallChannel channel = this.channel;
        if (channel != null) {
            // Tells the channel side the activity is leaving before the listeners are removed and
            // the waiting callers are answered with false.
            channel.invokeMethod("exit", null, null);

            detachBinding();

            updateResetState(false);

            updateSupportState(false);
            updateRefreshState(false);
            updateSessionState(false);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("channel");
        throw null;
    }

    /**
     * Dispatches channel calls by method name. Names not handled here fall out of the switch to
     * result.notImplemented().
     */
    @Override
    public final void onMethodCall(MethodCallInfo call, CallResult result) {
        call.getClass();
        String method = call.method;

        // A null method name makes this string switch throw NullPointerException.
        switch (method) {
            case "moveTaskToBack": {
                Activity activity = this.activity;
                if (activity != null) {
                    activity.moveTaskToBack(true);
                }
                // Replies true even when no activity is bound and nothing was moved.
                result.success(Boolean.TRUE);
                return;
            }
            case "getPackages":
                // The byte picks the query PackageQueryTask runs: 0 here, 2 for
                // isInstalledAppsPermissionGranted and 1 for getChinaPackageNames.
                launchWithResult(result, new PackageQueryTask(this, null, (byte) 0));
                return;
            case "resetSupportSession":
                runOnMainThread(new ResetSupportTask(result, (byte) 1));
                return;
            case "initShortcuts": {
                Object obj = call.arguments;
                // Any argument that is not a Map, including null, is treated as missing labels.
                Map arg = obj instanceof Map ? (Map) obj : null;

                // Every quick action needs a string label, otherwise the map is rejected
                Map labelsMap = null;

                if (arg != null) {
                    EnumEntries entries = QuickAction.getEntries();
                    // Sizes the map for all enum entries, raising the capacity to at least 16.
                    int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(entries, 10));
                    labelsMap = new LinkedHashMap(capacity < 16 ? 16 : capacity);

                    Iterator iterator = entries.iterator();

                    while (iterator.hasNext()) {
                        Object entry = iterator.next();
                        QuickAction action = (QuickAction) entry;

                        action.getClass();
                        // The key is the enum name lower-cased with Locale.ROOT, so START is
                        // looked up as "start" whatever the device locale.
                        String actionKey = action.name().toLowerCase(Locale.ROOT);
                        actionKey.getClass();

                        Object value = arg.get(actionKey);
                        String label = value instanceof String ? (String) value : null;

                        // One missing or non-string label discards the whole map; a map holding
                        // start and stop but not toggle gives INVALID_ARGUMENT.
                        if (label == null) {
                            labelsMap = null;
                            break;
                        }

                        labelsMap.put(entry, label);
                    }
                }

                if (labelsMap == null) {
                    result.error("INVALID_ARGUMENT", "Shortcut labels must map every quick action to a string", null);
                    return;
                }
                // Builds one ShortcutInfoCompat per quickActions entry, in list order.
                Iterable iterable = quickActions;
                ArrayList destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                int index = 0;
                for (Object item : iterable) {
                    int next = index + 1;
                    // index only grows, so it turns negative only after int overflow, which this
                    // check reports.
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    QuickAction action = (QuickAction) item;
                    AppHolder.Companion.getClass();
                    Application application = AppHolder.getApplication();
                    action.getClass();
                    String idSuffix = action.name().toLowerCase(Locale.ROOT);
                    idSuffix.getClass();
                    // The shortcut id is the same lower-cased name as the label key, so ids stay
                    // the same across calls.
                    ShortcutInfoCompat.Builder spec = new ShortcutInfoCompat.Builder(application, idSuffix);

                    Object labelObj = labelsMap.get(action);
                    // labelsMap holds every enum entry by this point, so a quickActions entry
                    // always finds its label.
                    if (labelObj == null && !labelsMap.containsKey(action)) {
                        throw new NoSuchElementException("Key " + action + " is missing in the map.");
                    }
                    CharSequence label = (CharSequence) labelObj;
                    spec.setShortLabel(label);
                    Context context = AppHolder.getApplication();

                    int iconRes;
                    switch (action) {
                        case START:
                            iconRes = R.drawable.ic_shortcut_start;
                            break;
                        case STOP:
                            iconRes = R.drawable.ic_shortcut_stop;
                            break;
                        case TOGGLE:
                            iconRes = R.drawable.ic_shortcut_toggle;
                            break;
                        // A QuickAction constant with no icon here ends the call with
                        // NoWhenBranchMatchedException.
                        default:
                            throw new NoWhenBranchMatchedException();
                    }
                    spec.setIcon(IconCompat.createWithResource(context.getResources(), context.getPackageName(), iconRes));
                    Intent[] intents = new Intent[]{IntentUtils.shortcutIntent(action)};
                    spec.setIntents(intents);
                    // The rank is the position in quickActions, e.g. TOGGLE at index 2 gets rank
                    // 2.
                    spec.setRank(index);
                    // An empty string passes the label check above but makes this throw
                    // IllegalArgumentException out of onMethodCall.
                    if (!TextUtils.isEmpty(label)) {
                        if (intents != null && intents.length != 0) {
                            destination.add(spec.build());
                            index = next;
                            continue;
                        }
                        throw new IllegalArgumentException("Shortcut must have an intent");
                    }
                    throw new IllegalArgumentException("Shortcut must have a non-empty label");
                }

                AppHolder.Companion.getClass();
                Application application2 = AppHolder.getApplication();

                if (Build.VERSION.SDK_INT <= 32) {
                    ArrayList copy = new ArrayList(destination);
                    Iterator iterator2 = destination.iterator();
                    while (iterator2.hasNext()) {
                        ((ShortcutInfoCompat) iterator2.next()).getClass();
                    }
                    destination = copy;
                }

                // Dynamic shortcuts need API 25; on older devices the built list is dropped and
                // the call still replies true.
                if (Build.VERSION.SDK_INT >= 25) {
                    ArrayList<ShortcutInfo> list = new ArrayList<>(destination.size());
                    Iterator iterator2 = destination.iterator();
                    while (iterator2.hasNext()) {
                        list.add(((ShortcutInfoCompat) iterator2.next()).toShortcutInfo());
                    }
                    ShortcutManager manager = application2.getSystemService(ShortcutManager.class);
                    // The boolean from setDynamicShortcuts does not change the reply; both paths
                    // answer true.
                    if (!manager.setDynamicShortcuts(list)) {
                        result.success(Boolean.TRUE);
                        return;
                    }
                }

                result.success(Boolean.TRUE);
                return;
            }
            case "isInstalledAppsPermissionGranted":
                launchWithResult(result, new PackageQueryTask(this, null, (byte) 2));
                return;
            case "tip": {
                Object message = call.argument("message");
                // A non-string message throws ClassCastException; a null message is passed on to
                // Toaster as null.
                String msg = (String) message;

                AppHolder.Companion.getClass();
                Toaster.show(AppHolder.getApplication(), msg);
                result.success(Boolean.TRUE);
                return;
            }
            case "getChinaPackageNames":
                launchWithResult(result, new PackageQueryTask(this, null, (byte) 1));
                return;
            case "requestLocalNetworkPermission": {
                ResultHolder resultHolder = new ResultHolder(result, (byte) 1);
                runOnMainThread(new MainThreadTask(this, resultHolder, (byte) 2));
                return;
            }
            case "getPackageIcon":
                launchWithResult(result, new PackageIconTask(call, null, (byte) 0));
                return;
            case "updateExcludeFromRecents": {
                // A missing or null value is applied as false once a matching task is found.
                Boolean bool = (Boolean) call.argument("value");

                Activity activity = this.activity;
                if (activity != null) {
                    // This task id is compared with each app task of the application to find the
                    // one hosting the activity.
                    int taskId = activity.getTaskId();
                    AppHolder.Companion.getClass();
                    Application application = AppHolder.getApplication();
                    ActivityManager am = application.getSystemService(ActivityManager.class);

                    // Find the task that hosts the current activity
                    ActivityManager.AppTask target = null;

                    if (am != null) {
                        Iterable iterable = am.getAppTasks();

                        if (iterable != null) {
                            Iterator iterator = iterable.iterator();

                            while (iterator.hasNext()) {
                                Object element = iterator.next();
                                ActivityManager.AppTask task = (ActivityManager.AppTask) element;

                                // From API 29 the comparison uses RecentTaskInfo.taskId, on older
                                // versions the id field; the first match ends the search.
                                if (Build.VERSION.SDK_INT >= 29) {
                                    ActivityManager.RecentTaskInfo info = task.getTaskInfo();
                                    if (info != null && info.taskId == taskId) {
                                        target = task;
                                        break;
                                    }
                                } else {
                                    ActivityManager.RecentTaskInfo info = task.getTaskInfo();
                                    if (info != null && info.id == taskId) {
                                        target = task;
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // With no matching task, recents stay as they are, but the reply is still
                    // true.
                    if (target != null) {
                        boolean value = bool != null ? bool.booleanValue() : false;
                        target.setExcludeFromRecents(value);
                    }
                }

                result.success(Boolean.TRUE);
                return;
            }
            case "openAppSettings": {
                boolean opened = false;

                Activity activity = this.activity;
                if (activity != null) {
                    try {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        AppHolder.Companion.getClass();
                        // For a package named a.b the data becomes package:a.b, the URI form the
                        // app-details settings screen takes.
                        Uri uri = Uri.parse("package:" + AppHolder.getApplication().getPackageName());
                        uri.getClass();
                        intent.setData(uri);

                        activity.startActivity(intent);
                        opened = true;
                    } catch (Exception e) {
                        opened = false;
                    }
                }

                // Also false when no activity is bound.
                result.success(opened);
                return;
            }
            case "prepareSupportAccount":
                // Both support-account calls use SupportAccountTask with the call and result; the
                // byte is 1 here and 0 for setSupportEmail.
                runOnMainThread(new SupportAccountTask(call, result, (byte) 1));
                return;
            case "setSupportEmail":
                runOnMainThread(new SupportAccountTask(call, result, (byte) 0));
                return;
            case "requestInstalledAppsPermission": {
                ResultHolder resultHolder = new ResultHolder(result, (byte) 0);
                runOnMainThread(new MainThreadTask(this, resultHolder, (byte) 3));
                return;
            }
            case "getLastExitInfo":
                launchWithResult(result, new LastExitInfoTask(1, null));
                return;
            default:
                break;
        }
        // Reached for every method name without a case above.
        result.notImplemented();
    }

    public final void attachToBinding(ActivityBinding binding) {
        // Calling detachBinding first means a reattach never leaves the previous activity's
        // listeners registered alongside the new ones.
        detachBinding();
        this.activityBinding = binding;
        // Works only with ActivityBindingImpl; any other binding type throws ClassCastException.
        this.activity = ((ActivityBindingImpl) binding).activity;

        ActivityBindingImpl impl = (ActivityBindingImpl) binding;
        impl.activity.getLifecycle().addObserver(lifecycleListener);

        ActivityListener listener = this.windowListener;
        impl.permissionResultListeners.add(listener);

        // The lazy value is computed once, so attach and detach always agree on whether the insets
        // listener was installed.
        if ((Boolean) floatingImeEnabledLazy.getValue()) {
            Activity activity = impl.activity;
            Window window = activity.getWindow();
            View decor = window.getDecorView();
            ViewCompat.setOnApplyWindowInsetsListener(decor, insetsListener);
        }
    }

    /**
     * Undoes attachToBinding; a second call finds activityBinding null and stops after clearing
     * activity.
     */
    public final void detachBinding() {
        if ((Boolean) floatingImeEnabledLazy.getValue()) {
            Activity activity = this.activity;
            if (activity != null) {
                Window window = activity.getWindow();
                if (window != null) {
                    View decor = window.getDecorView();
                    if (decor != null) {
                        ViewCompat.setOnApplyWindowInsetsListener(decor, null);
                    }
                }
            }

            // Reports false once when the IME was marked active, so the channel side is not left
            // with a stale true; throws if the channel was never set.
            if (floatingImeActive) {
                floatingImeActive = false;
                CallChannel channel = this.channel;
                if (channel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("channel");
                    throw null;
                }
                channel.invokeMethod("floatingImeChanged", Boolean.FALSE, null);
            }
        }

        this.activity = null;

        ActivityBinding binding = this.activityBinding;
        // Nothing was attached, so there are no listeners to remove.
        if (binding == null) return;

        this.activityBinding = null;

        ActivityBindingImpl impl = (ActivityBindingImpl) binding;
        impl.activity.getLifecycle().removeObserver(lifecycleListener);

        ActivityListener listener = this.windowListener;
        impl.permissionResultListeners.remove(listener);
    }

    /**
     * Runs the callback in the plugin scope on the IO dispatcher. A scope that onAttachedToEngine never set
     * causes a throw.
     */
    public final void launchWithResult(CallResult result, Function2 callback) {
        CoroutineScope scope = this.scope;
        if (scope == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scope");
            throw null;
        }

        // LaunchTask receives both the result and the callback; the work runs on IO and stops if
        // the scope is cancelled.
        BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new LaunchTask(result, callback, null, (byte) 0));
    }

    /**
     * Looper.myLooper() is null on threads without a looper. callback.invoke() runs directly only when
     * Intrinsics.areEqual accepts the current looper; otherwise the callback is posted to mainHandler.
     */
    public final void runOnMainThread(Function0 callback) {
        Looper looper = Looper.myLooper();
        Looper mainLooper = Looper.getMainLooper();

        // On a background thread myLooper is null or another looper, so the callback is posted and
        // runs later; on the main thread it runs before this method returns.
        if (!Intrinsics.areEqual(looper, mainLooper)) {
            CallbackRunnable runnable = new CallbackRunnable(callback, (byte) 4);
            mainHandler.post(runnable);
        } else {
            callback.invoke();
        }
    }

    public final SessionState getSession() {
        return (SessionState) sessionLazy.getValue();
    }

    /**
     * true also clears the session's pending value under its lock before answering; false skips
     * that, so no SessionState is created just to be cleared.
     */
    public final void updateSessionState(boolean active) {
        if (active) {
            SessionState state = getSession();
            synchronized (state.lock) {
                state.pending = null;
            }
        }
        cacheStore.answerAll(active);
    }

    public final void updateRefreshState(boolean active) {
        // Clearing the flag first means callers answered here already see refreshPending as false.
        refreshPending = false;
        accountStore.answerAll(active);
    }

    public final void updateSupportState(boolean active) {
        // Clearing the flag first means callers answered here already see resetPending as false.
        resetPending = false;
        supportStore.answerAll(active);
    }

    public final void updateResetState(boolean active) {
        // Unlike the other three update methods, this one has no flag to clear.
        sessionStore.answerAll(active);
    }
}
