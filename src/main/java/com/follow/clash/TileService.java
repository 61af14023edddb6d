/*
 * Keeps the quick-settings tile in step with the service's run state by collecting the state
 * holder's status flow on the main thread, only between onStartListening and onStopListening.
 */
package com.follow.clash;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import unnamed.ServiceManager;
import unnamed.ServiceUpdateHandler;

/**
 * The quick-settings tile: while it is listening, its state follows the service's run state.
 */
public final class TileService extends android.service.quicksettings.TileService {
    /**
     * Replaced on each onStartListening and cancelled in onStopListening, so each listening period
     * has its own collection.
     */
    private CoroutineScope scope;

    @Override
    public void onStartListening() {
        super.onStartListening();
        // A new scope is needed because the one from the previous listening period has been
        // cancelled and cannot launch again.
        scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain());
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, continuation) ->
                ServiceManager.INSTANCE.stateHolder.status.collect(new ServiceUpdateHandler(this, (byte) 1), continuation));
    }

    @Override
    public void onStopListening() {
        // Cancelling ends the collection, so the tile gets no updates until the system calls
        // onStartListening again.
        CoroutineScopeKt.cancel(scope, null);
        super.onStopListening();
    }
}
