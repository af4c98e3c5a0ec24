/*
 * Subclasses supply values through emitValues, while collect wraps the downstream collector in a
 * SafeCollector bound to the current coroutine context and releases it even when emission throws.
 */
package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public abstract class AbstractCollector<T> : Flow<T>, CancellableFlow<T> {

    final override suspend fun collect(collector: FlowCollector<T>) {
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            emitValues(safeCollector)
        } finally {
            safeCollector.releaseIntercepted()
        }
    }

    public abstract suspend fun emitValues(collector: FlowCollector<T>)
}
