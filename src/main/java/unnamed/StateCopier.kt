/*
 * Kind 0 returns the block's result with its flag set to true. Any other kind builds a new
 * StateHolder from a LinkedHashMap copy of the source's map, runs block on it and returns it.
 */
package unnamed

import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicBoolean

class StateCopier(
    private val block: suspend (StateHolder) -> Any?,
    private val kind: Byte,

    ) {
    suspend fun copy(source: StateHolder): StateHolder {
        if (kind.toInt() == 0) {
            val result = block(source) as StateHolder
            (result.flagHolder.value as AtomicBoolean).set(true)

            return result
        }

        val states = source.asMap()

        return StateHolder(
            LinkedHashMap(states),
            false
        ).also { block(it) }
    }
}
