package unnamed

import android.os.Bundle
import com.dorvira.splunk.api.Splunk
import com.dorvira.splunk.internal.core.SplunkAnalyticsImpl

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

    /** Sends the events logged so far now, instead of waiting for the collector's next batch. */
    fun flush() {
        (Splunk.instance as? SplunkAnalyticsImpl)?.core?.timerChannel?.trySend(Unit)
    }

    fun setUserId(userId: Long?) {
        Splunk.instance.setUserId(userId)
    }

    @Suppress("DEPRECATION")
    private fun Bundle.toMap(): Map<String, Any?> = keySet().associateWith { get(it) }
}
