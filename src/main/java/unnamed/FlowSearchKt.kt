/*
 * Terminal flow operators that stop collecting at the first element, or the first one matching a
 * predicate, by throwing AbortFlowException from the collector. Each catch rethrows aborts owned
 * by another collector, so nested operators keep each other's signals, then rechecks cancellation.
 * An empty result raises NoSuchElementException, except in firstOrNull.
 */
@file:JvmName("FlowSearchKt")

package unnamed

import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.coroutineContext

suspend fun <T> firstMatching(flow: Flow<T>, predicate: suspend (T) -> Boolean): T {
    // The NO_ELEMENT sentinel lets an emitted null be told apart from no emission at all.
    var result: Any? = NO_ELEMENT
    val collector = object : FlowCollector<T> {
        override suspend fun emit(value: T) {
            if (predicate(value)) {
                result = value
                throw AbortFlowException(this)
            }
        }
    }
    try {
        flow.collect(collector)
    } catch (e: AbortFlowException) {
        if (e.owner !== collector) throw e
        // The collection may have been cancelled before the abort was thrown
        coroutineContext.ensureActive()
    }
    if (result === NO_ELEMENT) {
        throw NoSuchElementException("Expected at least one element matching the predicate")
    }
    @Suppress("UNCHECKED_CAST")
    return result as T
}

suspend fun <T> first(flow: Flow<T>): T {
    var result: Any? = NO_ELEMENT
    val collector = object : FlowCollector<T> {
        override suspend fun emit(value: T) {
            result = value

            throw AbortFlowException(this)
        }
    }
    try {
        flow.collect(collector)
    } catch (e: AbortFlowException) {
        if (e.owner !== collector) throw e
        coroutineContext.ensureActive()
    }
    
    if (result === NO_ELEMENT) {
        throw NoSuchElementException(/* message = */ "Expected at least one element")
    }
    @Suppress("UNCHECKED_CAST")
    return result as T
}
suspend fun <T> firstOrNull(flow: Flow<T>): T? {
    // Null doubles as "nothing emitted", so a flow whose first value is null looks the same as an
    // empty one.
    var result: T? = null
    val collector = object : FlowCollector<T> {
        override suspend fun emit(value: T) {
            result = value
            throw AbortFlowException(this)
        }
    }
    try {
        flow.collect(collector)
    } catch (e: AbortFlowException) {
        if (e.owner !== collector) throw e
        coroutineContext.ensureActive()
    }
    return result
}
