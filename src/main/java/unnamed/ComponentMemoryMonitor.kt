/*
 * Relays Android memory-trim, low-memory and configuration callbacks, plus optional network status
 * changes, to a CacheOwner held only weakly. Each callback first looks up the owner, and once it
 * has been garbage collected the monitor unregisters itself and shuts down its network monitor
 * instead of forwarding. Memory callbacks only arrive after register is called.
 */
package unnamed

import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

internal class ComponentMemoryMonitor(
    owner: CacheOwner,
    private val context: Context,
    createMonitor: Boolean,
) : ComponentCallbacks2, NetworkMonitorListener {

    /**
     * Weak so that this monitor, once registered with the context, does not keep the owner alive.
     */
    private val owner = WeakReference(owner)
    private val monitor = if (createMonitor) {
        owner.refresh()
        NetworkMonitor(context, this, null)
    } else {
        NoOpShutdownable()
    }
    private val shutdownStarted = AtomicBoolean(false)

    @Volatile
    var isEnabled: Boolean = monitor.isNetworkAvailable; private set

    override fun onNetworkStatusChanged(value: Boolean) {
        val owner = owner.get()
        if (owner != null) {
            owner.refresh()
            this.isEnabled = value
        } else {
            unregisterAndShutdown()
        }
    }

    fun register() {
        context.registerComponentCallbacks(this)
    }

    fun unregisterAndShutdown() {
        // getAndSet lets teardown run once, even when several callbacks find the owner gone.
        if (shutdownStarted.getAndSet(true)) return
        context.unregisterComponentCallbacks(this)
        monitor.shutdown()
    }

    override fun onLowMemory() {
        // Low memory is handled as the most severe trim level, so the owner sees both signals
        // through one path.
        onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE)
    }

    override fun onTrimMemory(level: Int) {
        val owner = owner.get()
        if (owner != null) {
            owner.refresh()
            owner.trimMemory(level)
        } else {
            unregisterAndShutdown()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        if (this.owner.get() == null) {
            unregisterAndShutdown()
        }
    }

    companion object

}
