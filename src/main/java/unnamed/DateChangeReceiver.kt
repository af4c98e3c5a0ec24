/*
 * Turns date, time and time-zone change broadcasts into a Flow of Unit. register() subscribes this
 * receiver to the three actions, and each broadcast emits into a shared flow that dateChanges()
 * exposes read-only. The flow replays nothing, so collectors see only events sent while they are
 * collecting.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * While registered, emits once each time the date changes (midnight, or the clock or time zone
 * set by the user).
 */
class DateChangeReceiver(private val context: Context) : BroadcastReceiver() {
    /**
     * The one-slot extra buffer lets tryEmit succeed from onReceive while a collector is still
     * busy. If a second event is already pending, tryEmit returns false and that event is dropped.
     */
    private val changes = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    private var registered = false

    fun dateChanges(): Flow<Unit> = changes.asSharedFlow()

    fun register() {
        // The flag keeps registration paired, because unregistering a receiver that is not
        // registered throws.
        if (registered) return
        registered = true
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_DATE_CHANGED)
            addAction(Intent.ACTION_TIME_CHANGED)
            addAction(Intent.ACTION_TIMEZONE_CHANGED)
        }
        ContextCompat.registerReceiver(context, this, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    fun unregister() {
        if (!registered) return
        registered = false
        context.unregisterReceiver(this)
    }

    override fun onReceive(context: Context, intent: Intent) {
        changes.tryEmit(Unit)
    }
}
