/*
 * Sealed lifecycle observer base that adds shown and hidden callbacks and an optional clear hook,
 * which does nothing by default.
 */
package unnamed

import androidx.lifecycle.DefaultLifecycleObserver

sealed class BaseLifecycleObserver : DefaultLifecycleObserver {

    abstract fun onShown()

    abstract fun onHidden()

    open fun clear() {}
}
