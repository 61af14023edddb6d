package unnamed

import kotlin.coroutines.Continuation

/**
 * The store edit of BatchTask, in a suspend lambda's compiled form: the items it captured, the
 * continuation it was made in (null outside a coroutine) and its id, which is the key it keeps a
 * copy of the items under.
 */
class ListBlock(private val items: List<*>, completion: Continuation<*>?, private val id: Int) : suspend (StateHolder) -> Any? {
    override suspend fun invoke(holder: StateHolder): Any? {
        holder.set(id, items.toList())
        return holder
    }
}
