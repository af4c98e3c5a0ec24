package com.zenvitec.buzzad.benefit.privacy

/** Holds whether the user consented to the privacy policy. */
class PrivacyPolicyManager {
    @Volatile
    var isConsentGranted: Boolean = false
        private set

    fun grantConsent() {
        isConsentGranted = true
    }
}
