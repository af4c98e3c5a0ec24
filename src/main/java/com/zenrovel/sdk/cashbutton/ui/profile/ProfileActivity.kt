/*
 * Shows the stored account's nickname, member code, phone number and e-mail, read from
 * PrefRepository.Account; nothing is fetched from the network.
 */
package com.zenrovel.sdk.cashbutton.ui.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.parcel.WindowStyleParcel
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity

/** the member's profile: nickname, member code, phone number and e-mail of the stored account */
internal class ProfileActivity : AppBaseActivity() {
    companion object {
        /**
         * This is the key under which start attaches the window-style parcel.
         */
        private const val EXTRA_PARCEL = "parcel:window_style"

        fun start(activity: Activity, parcel: WindowStyleParcel) {
            activity.start(Intent(activity, ProfileActivity::class.java).putExtra(EXTRA_PARCEL, parcel), ActivityTransitionType.NONE.value)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.avtcb_ly_profile_activity)
        findViewById<ImageView>(R.id.avt_cp_pa_iv_action_back).setOnClickListener { finish() }
        // The fields are read once here, so changes to the stored account made while the screen is
        // open appear only when it is created again.
        bindProfile()
    }

    private fun bindProfile() {
        val account = PrefRepository.Account
        findViewById<TextView>(R.id.avt_cp_pa_tv_nickname).text = account.nickname
        // The member code row shows providerUserID.
        findViewById<TextView>(R.id.avt_cp_pa_tv_member_code).text = account.providerUserID
        findViewById<TextView>(R.id.avt_cp_pa_tv_phone_number).text = account.phoneNumber
        findViewById<TextView>(R.id.avt_cp_pa_tv_email).text = account.email
    }
}
