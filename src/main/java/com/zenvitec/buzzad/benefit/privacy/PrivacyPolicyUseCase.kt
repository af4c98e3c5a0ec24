package com.zenvitec.buzzad.benefit.privacy

/** Whether the user accepted the privacy policy, from the SDK's privacy policy manager. */
class PrivacyPolicyUseCase(val privacyPolicyManager: PrivacyPolicyManager) {
    fun isAccepted(): Boolean = privacyPolicyManager.isConsentGranted
}
