/*
 * Loads one bundled asset file into a single text view under a small header whose back action
 * finishes the activity.
 */
package com.zenrovel.sdk.cashbutton.ui.license

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.extension.assetText
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.widget.HeaderSmallView
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity

/** the open-source libraries the SDK uses and their licences (the bundled cashbutton_licenses.txt) */
internal class LicenseActivity : AppBaseActivity() {
    companion object {
        fun start(activity: Activity) {
            activity.start(Intent(activity, LicenseActivity::class.java), ActivityTransitionType.NONE.value)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.avtcb_ly_license_activity)
        findViewById<HeaderSmallView>(R.id.avt_cp_la_header).actionBack { finish() }
        // The asset is read in onCreate and set as one block of text. The name must match the file
        // packaged in the assets.
        findViewById<TextView>(R.id.avt_cp_la_tv_license).text = assetText(fileName = "cashbutton_licenses.txt")
    }
}
