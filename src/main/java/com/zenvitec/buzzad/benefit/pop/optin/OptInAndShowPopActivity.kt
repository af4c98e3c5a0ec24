/*
 * Hosts the pop opt-in bottom sheet and acts on the user's choice. The fragment's clicks arrive
 * through the shared OptInAndShowPopViewModel. Cancel finishes the activity. Confirm either starts
 * pop at once or, when overlay permission is missing on Android M and later, first opens the
 * overlay settings screen. The return from that screen arrives in onNewIntent, which starts pop
 * only if the intent carries a positive result for request code 100. Each step is reported through
 * an optional PopEventTracker, and a saved flag stops the shown event from repeating after
 * recreation.
 */
package com.zenvitec.buzzad.benefit.pop.optin

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.zenvitec.buzzad.benefit.pop.BuzzAdPop
import com.zenvitec.buzzad.benefit.pop.application.BuzzAdPopInternal
import com.zenvitec.buzzad.benefit.pop.bi.AttributeMapBuilderImpl
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker
import com.zenvitec.buzzad.benefit.presentation.feed.fab.OptInAndShowPopSuccessEvent
import com.zenvitec.buzzresource.bottomsheet.ZenvitecBottomSheet
import com.zenvitec.lib.BuzzLog
import com.zenvitec.lib.buzzsettingsmonitor.OverlaySettingsMonitor
import com.zenvitec.lib.buzzsettingsmonitor.SettingsMonitorManager
import com.zenvitec.lib.rxbus.RxBus
import io.mattcarroll.hover.overlay.OverlayPermission
import javax.inject.Inject

internal class OptInAndShowPopActivity : ZenvitecBottomSheet() {
    @Inject
    lateinit var buzzAdPop: BuzzAdPop

    private lateinit var viewModel: OptInAndShowPopViewModel
    /**
     * Null when the launch intent has no feed unit id; every track method then sends nothing.
     */
    private var popEventTracker: PopEventTracker? = null
    /**
     * Saved in onSaveInstanceState and restored first thing in onCreate, so a recreated activity
     * does not send the shown event again.
     */
    private var firstOpenEventSent: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        restoreOnCreate(savedInstanceState)

        // Injection has to happen before the observers below run, because they call buzzAdPop.
        BuzzAdPopInternal.getComponent().inject(this)
        popEventTracker = createPopEventTracker()
        viewModel = ViewModelProvider(this).get(OptInAndShowPopViewModel::class.java)
            .apply {
                shouldContinue.observe(this@OptInAndShowPopActivity) {
                    // Ignores a confirmation delivered after finish() has already been called, so
                    // pop is not started, or settings opened, a second time.
                    if (isFinishing) return@observe

                    // Tracked before branching, so the confirm event is sent whether pop starts
                    // now or settings are opened first.
                    trackOptInConfirm()

                    if (needsOverlayPermission()) {
                        openOverlaySettings()
                    } else {
                        // Permission is already granted, or not needed below M: show pop, announce
                        // success on RxBus, then close the sheet.
                        buzzAdPop.preloadAndShowPop()
                        RxBus.publish(OptInAndShowPopSuccessEvent())
                        finish()
                    }
                }

                shouldFinish.observe(this@OptInAndShowPopActivity) {
                    trackOptInCancel()
                    finish()
                }
            }

        if (!firstOpenEventSent) {
            trackOptInShown()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Any other new intent leaves the sheet open and does nothing.
        val isOverlaySettingsResult = isSettingsResultOk(intent)

        if (isOverlaySettingsResult) {
            buzzAdPop.preloadAndShowPop()
            RxBus.publish(OptInAndShowPopSuccessEvent())
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveOnInstanceState(outState)
    }

    private fun needsOverlayPermission(): Boolean {
        // False below Android M whatever hasPermission returns; the fragment uses the same test to
        // show its permission layout.
        return !BuzzAdPop.hasPermission(applicationContext)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    }

    @TargetApi(Build.VERSION_CODES.M)
    private fun openOverlaySettings() {
        val settingsMonitorManager = SettingsMonitorManager()
        // The request code 100 given here must match the value isSettingsResultOk checks, or the
        // return from settings will not start pop.
        val overlaySettingsMonitor = OverlaySettingsMonitor(
            this, OptInAndShowPopActivity::class.java, 100)

        settingsMonitorManager.openSettingsActivity(
            overlaySettingsMonitor, this, OverlayPermission.createIntentToRequestOverlayPermission(applicationContext))
    }

    /**
     * True only for a non-null intent whose settings-result extra is true and whose request-code
     * extra is 100. Missing extras default to false and 0, so a plain relaunch fails the test.
     */
    private fun isSettingsResultOk(intent: Intent?): Boolean {
        return intent != null && intent.getBooleanExtra(
            "com.zenvitec.lib.buzzsettingsmonitor.SettingsMonitor.KEY_SETTINGS_RESULT", false) && intent.getIntExtra(
            "com.zenvitec.lib.buzzsettingsmonitor.SettingsMonitor.KEY_SETTINGS_REQUEST_CODE", 0) == 100
    }

    private fun createPopEventTracker(): PopEventTracker? {
        val feedUnitId = intent.getStringExtra("com.zenvitec.buzzad.benefit.pop.optin.KEY_FEED_UNIT_ID")
        if (feedUnitId == null) {
            BuzzLog.d(TAG, "Could not get feed unit id from intent.")
            return null
        }

        val attributeMapBuilder = AttributeMapBuilderImpl()
        return PopEventTracker(feedUnitId, attributeMapBuilder)
    }

    private fun trackOptInShown() {
        // Each track method passes the current needsOverlayPermission result to
        // buildPermissionAttributeMap, so the event reflects the permission state at that moment.
        val needsOverlayPermission = needsOverlayPermission()
        popEventTracker?.run {
            val attributeMap = buildPermissionAttributeMap(needsOverlayPermission)
            trackEvent(
                PopEventTracker.EventType.BOTTOMSHEET_SHOW,
                PopEventTracker.EventName.FEED_TO_POP_OPT_IN,
                attributeMap)
        }

        // Set even when there is no tracker, so the shown event is attempted only once across
        // recreation.
        firstOpenEventSent = true
    }

    private fun trackOptInConfirm() {
        val needsOverlayPermission = needsOverlayPermission()
        popEventTracker?.run {
            val attributeMap = buildPermissionAttributeMap(needsOverlayPermission)
            trackEvent(
                PopEventTracker.EventType.BOTTOMSHEET_CLICK,
                PopEventTracker.EventName.FEED_TO_POP_OPT_IN_OK, attributeMap)
        }
    }

    private fun trackOptInCancel() {
        val needsOverlayPermission = needsOverlayPermission()
        popEventTracker?.run {
            val attributeMap = buildPermissionAttributeMap(needsOverlayPermission)
            trackEvent(
                PopEventTracker.EventType.BOTTOMSHEET_CLICK,
                PopEventTracker.EventName.FEED_TO_POP_OPT_IN_CANCEL, attributeMap)
        }
    }

    private fun restoreOnCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            firstOpenEventSent = savedInstanceState.getBoolean("com.zenvitec.buzzad.benefit.pop.optin.KEY_IS_FIRST_OPEN_EVENT_SENT")
        }

    }

    private fun saveOnInstanceState(saveState: Bundle) {
        saveState.putBoolean("com.zenvitec.buzzad.benefit.pop.optin.KEY_IS_FIRST_OPEN_EVENT_SENT", firstOpenEventSent)
    }

    companion object {
        private val TAG = OptInAndShowPopActivity::class.java.simpleName

        /**
         * Builds the launch intent with the bottom sheet provider class, the KEY_WRAP_CONTENT flag
         * and the feed unit id that createPopEventTracker reads back. NEW_TASK allows starting it
         * from a non-activity context.
         */
        @JvmStatic
        fun getIntent(context: Context, feedUnitId: String): Intent {
            return Intent(context, OptInAndShowPopActivity::class.java).apply {
                putExtra("com.zenvitec.buzzresource.bottomsheet.KEY_VIEW_PROVIDER",
                         OptInAndShowPopBottomSheetFragmentProvider::class.java as Class<*>)
                putExtra("com.zenvitec.buzzresource.bottomsheet.KEY_WRAP_CONTENT", true)
                putExtra("com.zenvitec.buzzad.benefit.pop.optin.KEY_FEED_UNIT_ID", feedUnitId)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
    }
}
