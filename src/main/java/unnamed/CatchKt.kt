/*
 * Provides a catch operator for flows. CatchFlow collects its upstream through collectSafely, and
 * if that returns an upstream failure, it passes the failure to action on the same collector, so
 * the action can emit fallback values or rethrow. collectSafely wraps the downstream collector and
 * records any exception it throws. Failures from downstream, and cancellation of the collecting
 * coroutine itself, are rethrown instead of being handed to the action.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

fun <T> Flow<T>.catch(action: suspend FlowCollector<T>.(cause: Throwable) -> Unit): Flow<T> = CatchFlow(this, action)

private class CatchFlow<T>(
    private val upstream: Flow<T>,
    private val action: suspend FlowCollector<T>.(cause: Throwable) -> Unit
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        // A null result means upstream completed normally, or only downstream or cancellation
        // errors occurred, which were already rethrown.
        val cause = upstream.collectSafely(collector)
        if (cause != null) action(collector, cause)
    }
}

internal suspend fun <T> Flow<T>.collectSafely(collector: FlowCollector<T>): Throwable? {
    // Exceptions thrown by the downstream collector are remembered so they are rethrown, not caught
    var fromDownstream: Throwable? = null
    try {
        collect { value ->
            try {
                collector.emit(value)
            } catch (e: Throwable) {
                // Records the exception so the outer catch can tell a downstream failure from an
                // upstream one.
                fromDownstream = e
                throw e
            }
        }
    } catch (e: Throwable) {
        val downstreamCause = fromDownstream
        when {
            // The downstream exception came back unchanged, so it is rethrown and never treated as
            // an upstream failure.
            e.isSameException(downstreamCause) -> throw e
            // Cancellation of this coroutine's own job propagates instead of being caught.
            e.isCancellationOf(coroutineContext) -> throw e
            // Nothing failed downstream, so e came from upstream and is returned for the action to
            // handle.
            downstreamCause == null -> return e
            // Downstream failed, but a different cancellation surfaced afterwards, so the
            // downstream error stays primary.
            e is CancellationException -> {
                downstreamCause.addSuppressed(e)
                throw downstreamCause
            }
            else -> {
                e.addSuppressed(downstreamCause)
                throw e
            }
        }
    }
    return null
}

@OptIn(InternalCoroutinesApi::class)
internal fun Throwable.isCancellationOf(context: CoroutineContext) = context[Job]?.let { job ->
    when (job.isCancelled) {
        // True only when the job is cancelled and this throwable equals its cancellation
        // exception. A context without a Job gives false.
        true -> isSameException(job.getCancellationException())
        else -> false
    }
} ?: false

/**
 * Compares with ==, which for Throwable is reference identity unless equals is overridden. A null
 * other gives false.
 */
internal fun Throwable.isSameException(other: Throwable?) = other?.let { it == this } ?: false
