package unnamed;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.savedstate.SavedStateRegistry;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The "androidx:appcompat" saved-state provider of an activity that is no AppCompatActivity: it
 * gives the activity an AppCompat delegate and saves the delegate's state with the activity's.
 */
public final class CompatStateProvider implements SavedStateRegistry.SavedStateProvider {
    private static final Map<Activity, AppCompatDelegate> DELEGATES = new WeakHashMap<>();

    private final AppCompatDelegate delegate;

    public CompatStateProvider(Activity activity) {
        delegate = AppCompatDelegate.create(activity, null);
        DELEGATES.put(activity, delegate);
    }

    static AppCompatDelegate delegateOf(Activity activity) {
        return DELEGATES.get(activity);
    }

    @Override
    public Bundle saveState() {
        Bundle outState = new Bundle();
        delegate.onSaveInstanceState(outState);
        return outState;
    }
}
