/*
 * Dispatches on kind: 0 wraps the items in a ListBlock and runs it with the source's store, while
 * any other value calls source.process.
 */
package unnamed

internal class BatchTask(
    val source: Repository,
    val items: List<*>,
    val kind: Byte
) {
    suspend fun run(): Any? {
        return when (kind.toInt()) {
            0 -> withStore(storeOf(source.context), ListBlock(items, null, 14))

            1 -> source.process(items)
            else -> source.process(items)
        }
    }
}
