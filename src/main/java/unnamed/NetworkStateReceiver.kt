package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import androidx.core.content.ContextCompat
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Follows the device's network connection while registered and publishes it as a state flow.
 */
class NetworkStateReceiver(private val context: Context) : BroadcastReceiver() {
    private val state = MutableStateFlow(currentState())
    private var registered = false

    fun connectionState(): Flow<ConnectionState> = state.asStateFlow()

    @Suppress("DEPRECATION")
    fun register() {
        if (registered) return
        registered = true
        state.value = currentState()
        ContextCompat.registerReceiver(
            context, this, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    fun unregister() {
        if (!registered) return
        registered = false
        context.unregisterReceiver(this)
    }

    override fun onReceive(context: Context, intent: Intent) {
        state.value = currentState()
    }

    @Suppress("DEPRECATION")
    private fun currentState(): ConnectionState {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return if (manager.activeNetworkInfo?.isConnected == true) ConnectionState.CONNECTED else ConnectionState.DISCONNECTED
    }
}
