/*
 * Keeps a flag for whether the UI mode is car mode. start() reads the current mode once, and then
 * a registered broadcast receiver updates the flag on enter and exit broadcasts until stop()
 * unregisters it.
 */
package unnamed

import android.app.UiModeManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import androidx.core.content.ContextCompat

/**
 * Whether the phone is in car mode (connected to a car head unit), followed from start() to
 * stop().
 */
class CarConnectionStateRepository(private val context: Context) {
    /**
     * Volatile, so a value written by start() or the receiver is seen by isConnected() on other
     * threads.
     */
    @Volatile
    private var connected = false
    private var started = false

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only two actions are registered, so any action other than entering car mode is the
            // exit and clears the flag.
            connected = intent.action == UiModeManager.ACTION_ENTER_CAR_MODE
        }
    }

    fun isConnected(): Boolean = connected

    fun start() {
        // Repeated starts are ignored, so the receiver is registered at most once.
        if (started) return
        started = true
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        // Seeds the flag from the present mode, because the receiver only reports later changes.
        connected = uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_CAR
        val filter = IntentFilter().apply {
            addAction(UiModeManager.ACTION_ENTER_CAR_MODE)
            addAction(UiModeManager.ACTION_EXIT_CAR_MODE)
        }
        ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_EXPORTED)
    }

    fun stop() {
        // The guard matters because unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        if (!started) return
        started = false
        context.unregisterReceiver(receiver)
    }
}
