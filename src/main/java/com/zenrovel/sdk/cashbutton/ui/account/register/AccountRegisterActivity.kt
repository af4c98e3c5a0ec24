/*
 * Runs a two-branch account flow, sign-up ("join") and account recovery, by swapping fragments
 * into one content container. The move methods record the shown step in joinPosition or
 * recoveryPosition, and onBackPressed maps that step to the previous screen. Child fragments share
 * the draft fields through the get and update methods. moveLobby clears both drafts and both
 * counters, and onCreate calls it, so the flow always opens on the lobby. closeActivity either
 * finishes or hands off to MainActivity on a chosen tab.
 */
package com.zenrovel.sdk.cashbutton.ui.account.register

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.common.MessageDialogHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.base.BottomTabMenuType
import com.zenrovel.sdk.cashbutton.core.entity.base.UserGenderType
import com.zenrovel.sdk.cashbutton.core.entity.parcel.MainParcel
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.ui.account.register.join.JoinAgeFragment
import com.zenrovel.sdk.cashbutton.ui.account.register.join.JoinCompleteFragment
import com.zenrovel.sdk.cashbutton.ui.account.register.join.JoinEmailFragment
import com.zenrovel.sdk.cashbutton.ui.account.register.join.JoinGenderFragment
import com.zenrovel.sdk.cashbutton.ui.account.register.join.JoinNicknameFragment
import com.zenrovel.sdk.cashbutton.ui.account.register.join.JoinPhoneVerifyCodeFragment
import com.zenrovel.sdk.cashbutton.ui.account.register.join.JoinPhoneVerifyFragment
import com.zenrovel.sdk.cashbutton.ui.account.register.join.JoinTermsFragment
import com.zenrovel.sdk.cashbutton.ui.account.register.recovery.RecoveryCodeFragment
import com.zenrovel.sdk.cashbutton.ui.account.register.recovery.RecoveryPhoneVerifyCodeFragment
import com.zenrovel.sdk.cashbutton.ui.account.register.recovery.RecoveryPhoneVerifyFragment
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity
import com.zenrovel.sdk.cashbutton.ui.main.MainActivity

internal class AccountRegisterActivity : AppBaseActivity() {

    /**
     * Join step number, with 0 meaning not in the join branch: 1 phone, 2 code, 3 terms, 4
     * nickname, 5 gender, 6 age, 7 email, 8 complete. Every move method zeroes the other branch's
     * counter, so at most one of the two counters is non-zero.
     */
    private var joinPosition = 0
    private var recoveryPosition = 0
    /**
     * Draft values filled in by the child fragments. phoneNumber and verificationID belong to both
     * branches, so both resetJoin and resetRecovery clear them.
     */
    @JvmField var phoneNumber = ""
    @JvmField var verificationID = ""
    @JvmField var nickname = ""
    @JvmField var genderType = UserGenderType.NONE
    @JvmField var birthYear = ""
    @JvmField var email = ""
    @JvmField var recoveryCode = ""

    /**
     * Leaves recoveryCode untouched. Only moveLobby calls this, and it pairs it with
     * resetRecovery.
     */
    private fun resetJoin() {
        this.phoneNumber = ""
        this.verificationID = ""
        this.nickname = ""
        this.genderType = UserGenderType.NONE
        this.birthYear = ""
        this.email = ""
    }

    /**
     * A null isForward commits with no animation, as on first show. true slides the new screen in
     * from the right, and false slides it in from the left for backward moves.
     */
    private fun transactionFragment(targetFragment: Fragment, isForward: Boolean? = null) {
        supportFragmentManager.beginTransaction().let { transaction ->
            when (isForward) {
                null -> Unit    // no animation
                true -> {
                    transaction.setCustomAnimations(R.anim.avtcb_tst_slide_from_right, R.anim.avtcb_tst_slide_to_left)
                }
                false -> {
                    transaction.setCustomAnimations(R.anim.avtcb_tst_slide_from_left, R.anim.avtcb_tst_slide_to_right)
                }
            }
            // replace removes the current fragment without adding a back-stack entry, so backward
            // navigation depends entirely on the position counters in onBackPressed.
            transaction.replace(R.id.avt_cp_ara_ly_content_view, targetFragment)
            transaction.commit()
        }
    }

    fun getPhoneNumber(): String = phoneNumber
    fun getVerificationID(): String = verificationID
    fun getNickname(): String = nickname
    fun getGenderType(): UserGenderType = genderType
    fun getBirthYear(): String = birthYear
    fun getEmail(): String = email
    fun getRecoveryCode(): String = recoveryCode

    /**
     * A null or NONE tab just finishes this activity. Any other tab starts MainActivity with that
     * tab in its parcel and close = true.
     */
    fun closeActivity(bottomTabMenuType: BottomTabMenuType? = null) {
        when (val menuType = bottomTabMenuType ?: BottomTabMenuType.NONE) {
            BottomTabMenuType.NONE -> {
                finish()
            }
            else -> {
                MainActivity.start(
                    activity = this,
                    parcel = MainParcel(bottomTabMenuType = menuType),
                    close = true
                )
            }
        }
    }

    /**
     * Each move method follows the same order: set this branch's step, zero the other counter,
     * then swap the fragment. The counters must match the shown screen for onBackPressed to pick
     * the right previous step.
     */
    fun moveJoinAge(isForward: Boolean) {
        joinPosition = 6
        recoveryPosition = 0
        transactionFragment(targetFragment = JoinAgeFragment.createInstance(), isForward = isForward)
    }

    /**
     * Always animates forward, since the completion screen is reached only by advancing.
     */
    fun moveJoinComplete() {
        joinPosition = 8
        recoveryPosition = 0
        transactionFragment(targetFragment = JoinCompleteFragment.createInstance(), isForward = true)
    }

    fun moveJoinEmail(isForward: Boolean) {
        joinPosition = 7
        recoveryPosition = 0
        transactionFragment(targetFragment = JoinEmailFragment.createInstance(), isForward = isForward)
    }

    fun moveJoinGender(isForward: Boolean) {
        joinPosition = 5
        recoveryPosition = 0
        transactionFragment(targetFragment = JoinGenderFragment.createInstance(), isForward = isForward)
    }

    fun moveJoinNickname(isForward: Boolean) {
        joinPosition = 4
        recoveryPosition = 0
        transactionFragment(targetFragment = JoinNicknameFragment.createInstance(), isForward = isForward)
    }

    fun moveJoinPhoneVerifyCode(isForward: Boolean) {
        joinPosition = 2
        recoveryPosition = 0
        transactionFragment(targetFragment = JoinPhoneVerifyCodeFragment.createInstance(), isForward = isForward)
    }

    fun moveJoinPhoneVerity(isForward: Boolean) {
        joinPosition = 1
        recoveryPosition = 0
        transactionFragment(targetFragment = JoinPhoneVerifyFragment.createInstance(), isForward = isForward)
    }

    fun moveJoinTerms(isForward: Boolean) {
        joinPosition = 3
        recoveryPosition = 0
        transactionFragment(targetFragment = JoinTermsFragment.createInstance(), isForward = isForward)
    }

    /**
     * isForward defaults to null, so the initial lobby from onCreate appears without animation.
     * Both drafts are wiped here, so leaving either branch back to the lobby discards entered
     * values.
     */
    fun moveLobby(isForward: Boolean? = null) {
        this.resetJoin()
        this.resetRecovery()
        joinPosition = 0
        recoveryPosition = 0
        transactionFragment(targetFragment = AccountRegisterFragment.createInstance(), isForward = isForward)
    }

    fun moveRecovery(isForward: Boolean) {
        joinPosition = 0
        recoveryPosition = 1
        transactionFragment(targetFragment = RecoveryCodeFragment.createInstance(), isForward = isForward)
    }

    fun moveRecoveryPhoneVerify(isForward: Boolean) {
        joinPosition = 0
        recoveryPosition = 2
        transactionFragment(targetFragment = RecoveryPhoneVerifyFragment.createInstance(), isForward = isForward)
    }

    fun moveRecoveryPhoneVerifyCode(isForward: Boolean) {
        joinPosition = 0
        recoveryPosition = 3
        transactionFragment(targetFragment = RecoveryPhoneVerifyCodeFragment.createInstance(), isForward = isForward)
    }

    /**
     * Each step goes back one screen with backward animation, and drafts are kept. For example, at
     * joinPosition 5 (gender) back calls moveJoinNickname(false), which sets joinPosition to 4.
     */
    override fun onBackPressed() {
        when {
            // join
            joinPosition > 0 -> {
                when {
                    joinPosition == 1 -> moveLobby(isForward = false)
                    joinPosition == 2 -> moveJoinPhoneVerity(isForward = false)
                    // Terms does not go back to code entry. Instead it asks for confirmation, and
                    // the positive answer finishes the activity through closeActivity with no tab.
                    joinPosition == 3 -> {
                        MessageDialogHelper.determine(
                            activity = this,
                            message = R.string.zenrovel_string_account_join_cancel_message,
                            onPositive = {
                                closeActivity()
                            }
                        ).show()
                    }
                    joinPosition == 4 -> moveJoinTerms(isForward = false)
                    joinPosition == 5 -> {
                        moveJoinNickname(isForward = false)
                    }
                    joinPosition == 6 -> {
                        moveJoinGender(isForward = false)
                    }
                    joinPosition == 7 -> {
                        moveJoinAge(isForward = false)
                    }
                    // From the completion step, back falls through to the default behaviour rather
                    // than returning to email entry.
                    joinPosition == 8 -> super.onBackPressed()
                }
            }
            recoveryPosition > 0 -> {
                when {
                    recoveryPosition == 1 -> {
                        moveLobby(isForward = false)
                    }
                    recoveryPosition == 2 -> {
                        moveRecovery(isForward = false)
                    }
                    recoveryPosition == 3 -> {
                        moveRecoveryPhoneVerify(isForward = false)
                    }
                }
            }
            // On the lobby, where both counters are 0, back uses the default behaviour.
            joinPosition == 0 && recoveryPosition == 0 -> {
                super.onBackPressed()
            }
        }
    }

    /**
     * moveLobby must run after setContentView, because the transaction needs the content container
     * to exist. It also runs on recreation, so a restored activity restarts at the lobby with
     * counters reset.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.avtcb_ly_account_register_activity)
        this.moveLobby()
    }

    /**
     * Public and also called by moveLobby. It clears the phone fields shared with join, not only
     * recoveryCode.
     */
    fun resetRecovery() {
        phoneNumber = ""
        verificationID = ""
        recoveryCode = ""
    }

    fun updatePhoneNumber(phoneNumber: String) {
        this.phoneNumber = phoneNumber
    }

    fun updateVerificationID(verificationID: String) {
        this.verificationID = verificationID
    }

    fun updateNickname(nickname: String) {
        this.nickname = nickname
    }

    fun updateGender(genderType: UserGenderType) {
        this.genderType = genderType
    }

    fun updateBirthYear(birthYear: String) {
        this.birthYear = birthYear
    }

    fun updateEmail(email: String) {
        this.email = email
    }

    fun updateRecoveryCode(recoveryCode: String) {
        this.recoveryCode = recoveryCode
    }

    companion object {
        const val CODE = "00100"
        const val NAME = "AccountRegisterActivity"

        /**
         * FLAG_ACTIVITY_CLEAR_TOP means that if an instance already exists in the task, the
         * activities above it are cleared. The start extension is called with no transition, and
         * close is passed on unchanged.
         */
        fun start(activity: Activity, close: Boolean = false) {
            Intent(activity, AccountRegisterActivity::class.java).let { intent ->
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                activity.start(intent, transit = ActivityTransitionType.NONE.value, close = close)
            }
        }
    }
}
