/*
 * Wraps a FlowCollector so that each emit runs through runWithContext with the given context and a
 * thread context computed in advance.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.CoroutineContext

private class ScopedCollector<T>(private val collector: FlowCollector<T>, private val scope: CoroutineContext) :
    FlowCollector<T> {
    /**
     * Computed once per collector rather than once per emitted value.
     */
    private val threadContext = threadContextOf(scope)
    private val collectBlock: suspend (T) -> Unit = { value: T -> collector.emit(value) }

    override suspend fun emit(value: T) {
        return runWithContext(scope, value, threadContext, collectBlock)
    }
}
