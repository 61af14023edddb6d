package unnamed

import android.content.Context

/** Where BatchTask's items go: the store of its context, or its own process. */
interface Repository {
    val context: Context

    suspend fun process(items: List<*>): Any?
}
