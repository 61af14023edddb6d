package unnamed;

import android.content.Context;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatDelegate;

/**
 * Once the activity has its context (at the start of its onCreate), installs its AppCompat
 * delegate's view factory and creates the delegate with the state CompatStateProvider saved.
 */
public final class CompatContextListener implements OnContextAvailableListener {
    private final ComponentActivity activity;

    public CompatContextListener(ComponentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        AppCompatDelegate delegate = CompatStateProvider.delegateOf(activity);
        delegate.installViewFactory();
        delegate.onCreate(activity.getSavedStateRegistry().consumeRestoredStateForKey("androidx:appcompat"));
    }
}
