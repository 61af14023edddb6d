/*
 * Maps a launched shortcut intent to a quick action and launches one of two coroutines on the
 * global scope, then closes. The current run state from the controller's state holder decides what
 * a toggle does.
 */
package com.follow.clash;

import android.app.Activity;
import android.os.Bundle;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;
import unnamed.BridgeCoroutine;
import unnamed.IntentUtils;
import unnamed.QuickAction;
import unnamed.ServiceManager;
import unnamed.StartCoroutine;
import unnamed.VpnController;

/**
 * Takes the intent of a quick action's shortcut: starts, stops or toggles the service through the
 * controller that the service channel uses, and finishes at once.
 */
public final class ShortcutActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VpnController controller = ServiceManager.INSTANCE;
        RunState state = controller.stateHolder.status.getValue();
        // The action name is the intent action minus the shared prefix, so the prefix followed by
        // "TOGGLE" gives TOGGLE; a remainder that names no QuickAction makes valueOf throw
        // IllegalArgumentException.
        QuickAction action = QuickAction.valueOf(getIntent().getAction().substring(IntentUtils.ACTION_PREFIX.length()));
        // A toggle counts as a start only while the state is neither STARTED nor STARTING, so
        // toggling during a start takes the stop path.
        if (action == QuickAction.START
                || action == QuickAction.TOGGLE && state != RunState.STARTED && state != RunState.STARTING) {
            BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    new StartCoroutine(controller.startWith(controller.prepareSession(true)), null, (byte) 2));
        } else {
            // Any other action, or a toggle while started or starting, launches the same coroutine
            // the service's stop action launches.
            BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    new BridgeCoroutine(controller, controller.prepareSession(false), null, (byte) 17));
        }
        // The coroutines run on the global scope, so finishing here does not cancel them.
        finish();
    }
}
