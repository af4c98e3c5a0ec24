/*
 * Keeps push settings in the preference store as flags and comma text, with hour lists converted
 * by the hour parser. The offered hours come from the server through fetchPushHoursOption, which
 * makes the call on the native ad executor and writes the results back on the main thread.
 * needToFetch compares the stored fetch time with a one-day interval to tell callers whether to
 * fetch again.
 */
package com.zenvitec.buzzad.benefit.presentation.notification

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.io.PreferenceStore
import com.zenvitec.buzzad.benefit.core.network.BuzzAdApi
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoader
import com.zenvitec.lib.BuzzLog

/** Whether push is on, the hours the user picked, and the hours the server offers (fetched at most once a day). */
class PushRepository(private val preferenceStore: PreferenceStore, private val pushHourParser: PushHourParser) {
    interface OnFetchResultListener {
        fun onFetchSuccess()

        fun onFetchFail()
    }

    /**
     * An unset flag reads as off.
     */
    fun isPushEnabled(): Boolean = preferenceStore.get(KEY_PUSH_ENABLED, Boolean::class.java) ?: false

    fun setPushEnabled(enabled: Boolean) {
        preferenceStore.set(KEY_PUSH_ENABLED, enabled)
    }

    fun setPushHours(hours: List<Int>) {
        preferenceStore.set(KEY_PUSH_HOURS, pushHourParser.format(hours))
    }

    /**
     * With nothing fetched yet the stored text is null, so the parser returns null and the
     * resource defaults are offered.
     */
    fun getPushHoursOption(): List<Int> =
        pushHourParser.parse(preferenceStore.get(KEY_PUSH_HOURS_OPTION, String::class.java)) ?: pushHourParser.defaultHours()

    fun needToFetch(): Boolean {
        val fetchedAt = preferenceStore.get(KEY_PUSH_HOURS_OPTION_FETCHED_AT, Long::class.java) ?: return true
        // No stored time means never fetched. With the interval of 86,400,000 ms, a fetch made 25
        // hours ago (90,000,000 ms) is due again, and one made 23 hours ago is not.
        return System.currentTimeMillis() - fetchedAt > FETCH_INTERVAL_MILLIS
    }

    /** Asks the server for the hours it offers; the listener hears of it on the main thread. */
    fun fetchPushHoursOption(context: Context, onFetchResultListener: OnFetchResultListener) {
        val appId = BuzzAdBenefitBase.getInstance().core.appId
        val main = Handler(context.mainLooper ?: Looper.getMainLooper())
        NativeAdLoader.EXECUTOR.execute {
            val hours = try {
                BuzzAdApi.loadPushHours(appId)
            } catch (e: Exception) {
                BuzzLog.w(TAG, "Could not fetch push hours: $e")
                null
            }
            main.post {
                // A failed call leaves the stored hours and fetch time unchanged, so needToFetch
                // answers as before.
                if (hours == null) {
                    onFetchResultListener.onFetchFail()
                } else {
                    preferenceStore.set(KEY_PUSH_HOURS_OPTION, pushHourParser.format(hours))
                    preferenceStore.set(KEY_PUSH_HOURS_OPTION_FETCHED_AT, System.currentTimeMillis())
                    onFetchResultListener.onFetchSuccess()
                }
            }
        }
    }

    private companion object {
        const val TAG = "PushRepository"
        const val KEY_PUSH_ENABLED = "push-enabled"
        const val KEY_PUSH_HOURS = "push-hours"
        const val KEY_PUSH_HOURS_OPTION = "push-hours-option"
        const val KEY_PUSH_HOURS_OPTION_FETCHED_AT = "push-hours-option-fetched-at"
        const val FETCH_INTERVAL_MILLIS = 24 * 60 * 60 * 1000L
    }
}
