/*
 * A SharingStarted policy that emits START once, when the subscriber count first goes above zero,
 * and never stops.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow

class SharingStartedLazily : SharingStarted {
    override fun command(state: StateFlow<Int>): Flow<SharingCommand> = flow<SharingCommand> {
        var started = false
        state.collect { count ->
            if(count > 0) {
                // The flag stops later counts, such as 1 then 0 then 2, from sending START again.
                if(!started) {
                    started = true
                    emit(SharingCommand.START)
                }
            }
        }
    }

    override fun toString(): String = "SharingStarted.Lazily"
}
