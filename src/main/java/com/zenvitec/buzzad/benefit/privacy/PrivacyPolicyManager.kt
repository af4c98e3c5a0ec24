package com.zenvitec.buzzad.benefit.privacy

import android.app.Activity
import android.app.AlertDialog
import com.zenvitec.buzzad.benefit.base.R

/** Holds whether the user consented to the privacy policy. */
class PrivacyPolicyManager {
    fun interface OnConsentResultListener {
        fun onConsentResult(consented: Boolean)
    }

    @Volatile
    var isConsentGranted: Boolean = false
        private set

    fun grantConsent() {
        isConsentGranted = true
    }

    /** Asks the user's consent in a dialog; a yes grants it. */
    fun showConsentUI(activity: Activity, listener: OnConsentResultListener) {
        AlertDialog.Builder(activity)
            .setMessage(R.string.bz_privacy_consent_message)
            .setPositiveButton(R.string.bz_privacy_consent_agree) { _, _ ->
                grantConsent()
                listener.onConsentResult(true)
            }
            .setNegativeButton(R.string.bz_privacy_consent_disagree) { _, _ -> listener.onConsentResult(false) }
            .setCancelable(false)
            .show()
    }
}
