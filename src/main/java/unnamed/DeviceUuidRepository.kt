package unnamed

import android.content.Context
import java.util.UUID

/**
 * This installation's device id, made once and kept in the module's preferences.
 */
class DeviceUuidRepository(private val context: Context) {
    fun getDeviceInfo(): DeviceInfo {
        val prefs = context.getSharedPreferences("altools_device", Context.MODE_PRIVATE)
        val uuid = prefs.getString("uuid", null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString("uuid", it).apply()
        }
        return DeviceInfo(uuid)
    }
}
