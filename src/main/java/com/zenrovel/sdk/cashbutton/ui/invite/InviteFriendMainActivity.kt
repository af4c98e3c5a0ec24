/*
 * Sharing screen that reads the stored user ID once, shows it as the member code and copies it to
 * the clipboard on request. A second button opens InviteInputCodeActivity for entering another
 * user's code. The back icon finishes the screen.
 */
package com.zenrovel.sdk.cashbutton.ui.invite

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.extension.showToast
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity

/** inviting friends: the user's own code to hand on, and the way to enter the code of the friend who invited them */
internal class InviteFriendMainActivity : AppBaseActivity() {
    companion object {
        fun start(activity: Activity) {
            activity.start(Intent(activity, InviteFriendMainActivity::class.java), ActivityTransitionType.NONE.value)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.avtcb_ly_invite_friend_main_activity)
        findViewById<ImageView>(R.id.avt_cp_ifma_iv_action_back).setOnClickListener { finish() }
        // Read once here: the label and the copy listener both use this captured value, even if
        // the stored ID later changes.
        val code = PrefRepository.Account.userID
        findViewById<TextView>(R.id.avt_cp_ifma_tv_my_code).text = code
        findViewById<Button>(R.id.avt_cp_ifma_button_copy).setOnClickListener {
            (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("code", code))
            showToast("회원코드가 복사 되었습니다.")
        }
        findViewById<Button>(R.id.avt_cp_ifma_button_input_code).setOnClickListener {
            // This screen is opened with startActivity directly, not through the start extension
            // with a transition type.
            InviteInputCodeActivity.start(context = this)
        }
    }
}
