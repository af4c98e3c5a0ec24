/*
 * Defines three cold Flow operators. Each returns an anonymous Flow whose collect collects the
 * upstream and forwards values to the downstream collector, so nothing runs until collection
 * begins and every new collection restarts the upstream.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

fun <T : Any> Flow<T?>.filterNotNull(): Flow<T> = object : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        this@filterNotNull.collect { value ->
            if (value != null) collector.emit(value)
        }
    }
}

fun <T> Flow<T>.onEach(action: suspend (T) -> Unit): Flow<T> = object : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        this@onEach.collect { value ->
            action(value)
            // The action finishes before the value goes downstream, and if the action throws, that
            // value is never emitted.
            collector.emit(value)
        }
    }
}

fun <T> Flow<T>.withIndex(): Flow<IndexedValue<T>> = object : Flow<IndexedValue<T>> {
    override suspend fun collect(collector: FlowCollector<IndexedValue<T>>) {
        // The counter lives inside collect, so each collection starts again at zero.
        var index = 0
        this@withIndex.collect { value ->
            val current = index++
            // The counter wrapped past Int.MAX_VALUE
            if (current < 0) throw ArithmeticException("Index overflow has happened")
            collector.emit(IndexedValue(current, value))
        }
    }
}
