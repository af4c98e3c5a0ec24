/*
 * Hosts the two-step phone verification flow, swapping the number-input fragment and the code
 * fragment in one container and tracking the current step in currentIndex. The input step writes
 * the entered number and the returned verification ID here through the update methods. Other code
 * can only read those values.
 */
package com.zenrovel.sdk.cashbutton.ui.account.verify

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity

internal class VerifyPhoneNumberActivity : AppBaseActivity() {
    /**
     * 0 while the input fragment is shown and 1 for the code fragment. onBackPressed depends on
     * this value.
     */
    private var currentIndex = 0

    var phoneNumber = ""
        private set
    var verificationID = ""
        private set


    /**
     * A null isForward replaces the fragment with no animation. True slides the new fragment in
     * from the right and false slides it in from the left. The replace is not added to the back
     * stack, so back never returns to an earlier step.
     */
    private fun transactionFragment(targetFragment: Fragment, isForward: Boolean? = null) {
        supportFragmentManager.beginTransaction().apply {
            isForward?.let {
                if (it) setCustomAnimations(R.anim.avtcb_tst_slide_from_right, R.anim.avtcb_tst_slide_to_left)
                else setCustomAnimations(R.anim.avtcb_tst_slide_from_left, R.anim.avtcb_tst_slide_to_right)
            }
        }.replace(R.id.avt_cp_avpna_ly_content_view, targetFragment).commit()
    }

    fun closeActivity() {
        finish()
    }

    @Suppress("SameParameterValue")
    fun movePhoneNumber(isForward: Boolean? = null) {
        currentIndex = 0
        transactionFragment(targetFragment = PhoneNumberInputFragment.createInstance(), isForward)
    }

    @Suppress("SameParameterValue")
    fun movePhoneNumberCode(isForward: Boolean) {
        currentIndex = 1
        transactionFragment(targetFragment = PhoneNumberCodeFragment.createInstance(), isForward)
    }

    override fun onBackPressed() {
        // back is only handled on the phone number input step
        if (currentIndex == 0) super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.avtcb_ly_account_verify_phone_number_activity)
        // Runs on every creation, including recreation, so the flow restarts at the input step
        // with empty number and ID.
        movePhoneNumber(isForward = null)
    }

    fun updatePhoneNumber(phoneNumber: String) {
        this.phoneNumber = phoneNumber
    }

    fun updateVerificationID(verificationID: String) {
        this.verificationID = verificationID
    }

    companion object {
        internal const val NAME = "VerifyPhoneNumberActivity"
        internal const val CODE = "00100"

        fun start(activity: Activity, close: Boolean = false) {
            // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing instance in the task
            // instead of stacking another copy on top of them.
            val intent = Intent(activity, VerifyPhoneNumberActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.start(intent, ActivityTransitionType.NONE.value, close)
        }
    }
}
