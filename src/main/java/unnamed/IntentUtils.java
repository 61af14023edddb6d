package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.follow.clash.ShortcutActivity;

import java.util.Locale;

public final class IntentUtils {
    /** The action of a quick action's shortcut, for example com.follow.clash.action.START. */
    public static final String ACTION_PREFIX = "com.follow.clash.action.";

    private IntentUtils() {
    }

    /** Registers the receiver; from API 33 it says whether other apps may send to it. */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, boolean exported) {
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, exported ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /** The intent a quick action's shortcut sends to the app's ShortcutActivity. */
    public static Intent shortcutIntent(QuickAction action) {
        return new Intent(ACTION_PREFIX + action.name().toUpperCase(Locale.ROOT))
                .setClass(AppHolder.getApplication(), ShortcutActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
