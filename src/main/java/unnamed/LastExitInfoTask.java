/*
 * Runs as a one-step coroutine body. create copies count into a new instance bound to the given
 * continuation, invoke makes that instance and runs invokeSuspend with Unit, and invokeSuspend
 * reads the latest exit record and returns it as a map without ever suspending.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.os.Build;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * getLastExitInfo: how the app's last process ended (reason, status, importance, time and
 * description), from API 30; null below it or when the system keeps no record.
 */
public final class LastExitInfoTask extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Passed as the maximum number of exit records to fetch; only the first of them is read.
     */
    public final int count;

    public LastExitInfoTask(int count, Continuation<Object> completion) {
        super(2, completion);
        this.count = count;
    }

    @Override
    public Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) new LastExitInfoTask(count, (Continuation) completion);
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return ((LastExitInfoTask) (Continuation) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    protected Object invokeSuspend(Object value) {
        // If the coroutine was resumed with a failure, it is rethrown here before any work is
        // done.
        ResultKt.throwOnFailure(value);
        // The exit-reason API only exists from API 30, so older systems get null without touching
        // it.
        if (Build.VERSION.SDK_INT < 30) {
            return null;
        }
        Context context = AppHolder.getApplication();
        ActivityManager manager = context.getSystemService(ActivityManager.class);
        // A pid of 0 asks for the records of every process of this package, at most count of them.
        List<ApplicationExitInfo> exits = manager.getHistoricalProcessExitReasons(context.getPackageName(), 0, count);
        if (exits.isEmpty()) {
            return null;
        }
        // The platform lists the newest record first, so this is the last exit.
        ApplicationExitInfo exit = exits.get(0);
        // A LinkedHashMap keeps the keys in the order they are put here.
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("reason", exit.getReason());
        info.put("status", exit.getStatus());
        info.put("importance", exit.getImportance());
        info.put("timestamp", exit.getTimestamp());
        info.put("description", exit.getDescription());
        return info;
    }
}
