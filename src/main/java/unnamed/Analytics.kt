package unnamed

import android.os.Bundle
import com.dorvira.splunk.api.Splunk

/**
 * The app's event log. Events go to the Splunk collector that AlsongAndroid initializes; null
 * property values are left out.
 */
object Analytics : AnalyticsLogger {

    override fun logEvent(name: String, params: Map<String, Any?>?) {
        @Suppress("UNCHECKED_CAST")
        Splunk.instance.logEvent(name, params?.filterValues { it != null } as Map<String, Any>?)
    }

    fun log(name: String) {
        logEvent(name)
    }

    fun track(name: String) {
        logEvent(name)
    }

    fun logAdEvent(event: AdEvent) {
        logEvent(event.eventName, event.params)
    }

    fun logEventWithParams(name: String, params: Bundle) {
        logEvent(name, params.toMap())
    }

    fun logWithParams(name: String, params: Bundle) {
        logEventWithParams(name, params)
    }

    fun trackWith(name: String, params: Bundle) {
        logEventWithParams(name, params)
    }

    fun setUserId(userId: Long?) {
        Splunk.instance.setUserId(userId)
    }

    @Suppress("DEPRECATION")
    private fun Bundle.toMap(): Map<String, Any?> = keySet().associateWith { get(it) }
}
