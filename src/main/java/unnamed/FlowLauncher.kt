package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Collects a flow while the owner is at least started: collection stops in onStop and starts again
 * in onStart, and ends with the owner.
 */
object FlowLauncher {
    fun <T> collectOnLifecycle(flow: Flow<T>, owner: LifecycleOwner, action: suspend (T) -> Unit): Job =
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                flow.collect { action(it) }
            }
        }

    fun <T> collectIn(flow: Flow<T>, owner: LifecycleOwner, action: suspend (T) -> Unit): Job =
        collectOnLifecycle(flow, owner, action)
}

/**
 * Collects this flow while the owner is at least started (see FlowLauncher.collectOnLifecycle).
 */
fun <T> Flow<T>.collectWithLifecycle(owner: LifecycleOwner, action: suspend (T) -> Unit): Job =
    FlowLauncher.collectOnLifecycle(this, owner, action)

/** Collects this flow while the owner is at least in state (started unless given). */
fun <T> Flow<T>.collectIn(
    owner: LifecycleOwner,
    state: Lifecycle.State = Lifecycle.State.STARTED,
    action: suspend (T) -> Unit,
): Job = owner.lifecycleScope.launch {
    owner.repeatOnLifecycle(state) {
        collect { action(it) }
    }
}
