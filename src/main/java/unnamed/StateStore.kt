package unnamed

import android.content.Context
import java.util.WeakHashMap
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** A context's saved state: updates run one at a time, each turning the state into a new frozen one. */
class StateStore {
    private val mutex = Mutex()

    @Volatile
    var data = StateHolder(LinkedHashMap<Any?, Any?>(), true)
        private set

    suspend fun update(transform: suspend (StateHolder) -> Any?): StateHolder =
        mutex.withLock { StateCopier(transform, 0).copy(data).also { data = it } }
}

private val stores = WeakHashMap<Context, StateStore>()

/** The state store of a context, the same one each time. */
fun storeOf(context: Context): StateStore = synchronized(stores) { stores.getOrPut(context) { StateStore() } }

/** Edits the store's state: block changes a copy of it, which becomes the new state. */
suspend fun withStore(store: StateStore, block: suspend (StateHolder) -> Any?): StateHolder =
    store.update { StateCopier(block, 1).copy(it) }
