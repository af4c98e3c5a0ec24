package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Base of the login module's helpers that outlive a screen: their work runs in one main-thread
 * scope.
 */
abstract class LoginBaseViewModel {
    companion object {
        val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

        fun scope(): CoroutineScope = scope
    }
}
