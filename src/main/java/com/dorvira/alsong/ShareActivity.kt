/*
 * Handles shared content by either blocking rooted devices with a dialog or forwarding the
 * incoming intent onward. The intent goes to MainActivity when the main screen has already
 * started, and to SplashActivity otherwise. routeIntent runs both on first creation and from
 * onNewIntent, and it finishes the activity after forwarding.
 */
package com.dorvira.alsong

import android.content.Intent
import android.os.Bundle
import com.dorvira.alsong.dialog.ButtonConfig
import com.dorvira.alsong.main.MainActivity
import unnamed.HiltShareActivity
import unnamed.Checkable2
import unnamed.ConfirmDialog
import unnamed.AlertDialogFactory.buildActivityButtonDialog
import unnamed.IntentUtilsKt.retargetIntent

class ShareActivity : HiltShareActivity(), Checkable2 {
    private var enabled: Boolean = false
    private lateinit var rootedDeviceDialog: ConfirmDialog

    override fun isReady(): Boolean = enabled

    override fun initContent(savedInstanceState: Bundle?) {
        routeIntent(intent)
    }

    fun routeIntent(externalIntent: Intent) {
        // An absent extra counts as not rooted.
        val rootedIntent = externalIntent.getBooleanExtra("isRooted", false)
        if (rootedIntent) {
            // showRootedDialog must come first because it assigns the lateinit rootedDeviceDialog
            // that showRejectDialog reads.
            showRootedDialog()
            showRejectDialog()
            // Nothing is forwarded, and the activity stays open until the dialog's OK button
            // finishes it.
            return
        }

        // Forward the shared intent to the main screen if it is already running, otherwise to the splash screen
        val isSignedIn: Boolean = isLoggedIn()
        val redirectIntent: Intent = if (isSignedIn) {
            retargetIntent(externalIntent, this@ShareActivity, MainActivity::class.java).apply {
                // With these flags an existing MainActivity is reused and brought to the front
                // with the activities above it cleared, instead of a new instance being started.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
        } else {
            retargetIntent(
                externalIntent,
                this@ShareActivity,
                SplashActivity::class.java
            )
        }

        startActivity(redirectIntent)
        finish()
    }

    fun showRootedDialog() {
        val rootedAlertFragmentTag = "rooted_device_dialog"
        rootedDeviceDialog = buildActivityButtonDialog(
            this,
            rootedAlertFragmentTag,
            ButtonConfig(
                getString(
                    R.string.ok
                ),
                { this@ShareActivity.finish() }
            ),
            null,
            true,
            true
        )
    }

    fun showRejectDialog() {
        val rejectDialog = rootedDeviceDialog.setMessage(
            getString(R.string.reject_rooted_device)
        )
        rejectDialog.show(
            supportFragmentManager,
            "rooted_device_dialog"
        )
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Updating intent keeps getIntent in step with the latest delivery.
        this.intent = intent
        routeIntent(intent)
    }

    private fun isLoggedIn(): Boolean {
        return AlsongAndroid.getInstance().isMainActivityStarted()
    }
}
