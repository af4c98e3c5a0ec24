/*
 * A registration step where the user picks male or female, sees the pick by restyling two tappable
 * circles, and passes it to the hosting AccountRegisterActivity. The pick lives in gender, which
 * starts at NONE. Tapping a circle sets gender and enables the next button. The next button calls
 * updateGender and then moveJoinAge(true), while the back arrow calls moveJoinNickname(false). A
 * loading dialog built in onCreate is dismissed in both onStop and onDestroy.
 */
package com.zenrovel.sdk.cashbutton.ui.account.register.join

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.common.MessageDialogHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.UserGenderType
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.widget.dialog.LoadingDialog
import com.zenrovel.sdk.cashbutton.ui.account.register.AccountRegisterActivity
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseFragment

internal class JoinGenderFragment : AppBaseFragment(), View.OnClickListener {

    companion object {
        const val NAME = "JoinGenderFragment"
        const val CODE = "00000"
        fun createInstance() = JoinGenderFragment()
    }

    private lateinit var parentActivity: AccountRegisterActivity
    private lateinit var loadingDialog: LoadingDialog

    /**
     * NONE means nothing is picked yet, so the next button shows a prompt instead of moving on.
     */
    private var gender: UserGenderType = UserGenderType.NONE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws ClassCastException if this fragment is hosted by any other activity
        // type.
        this.parentActivity = this.activity as AccountRegisterActivity
        this.loadingDialog = LoadingDialog(parentActivity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.avtcb_ly_account_join_gender_fragment, null)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both circles and the next button share this fragment as listener, and onClick tells them
        // apart by view id.
        this.view!!.findViewById<FrameLayout>(R.id.avt_cp_ajgf_ly_gender_male).setOnClickListener(this)
        this.view!!.findViewById<FrameLayout>(R.id.avt_cp_ajgf_ly_gender_female).setOnClickListener(this)

        this.view!!.findViewById<Button>(R.id.avt_cp_ajgf_button_next).setOnClickListener(this)

        // The back arrow uses its own lambda, so onClick never sees its id.
        this.view!!.findViewById<ImageView>(R.id.avt_cp_ajgf_iv_action_back).setOnClickListener {
            parentActivity.moveJoinNickname(false)
        }
    }

    override fun onStop() {
        super.onStop()
        // Any exception from dismiss is logged rather than rethrown, so the lifecycle callback
        // still completes.
        try {
            loadingDialog.dismiss()
            LogTracer.i { "JoinGenderFragment -> LifeCycle -> onStop -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "JoinGenderFragment -> onStop -> dismiss -> error -> ${e.message}" }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The same guarded dismiss runs again here, so the dialog may already be dismissed by
        // onStop.
        try {
            loadingDialog.dismiss()
            LogTracer.i { "JoinGenderFragment -> LifeCycle -> onDestroy -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "JoinGenderFragment -> onDestroy -> dismiss -> error -> ${e.message}" }
        }
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch, so nothing happens.
        when (v?.id) {
            R.id.avt_cp_ajgf_ly_gender_male -> {
                // The tapped circle gets the selected background, icon and white text, and the
                // other circle is reset to the unselected style, so only one looks chosen at a
                // time.
                this.view!!.findViewById<FrameLayout>(R.id.avt_cp_ajgf_ly_gender_male).setBackgroundResource(R.drawable.avtcb_shp_circle_0091ea)
                this.view!!.findViewById<ImageView>(R.id.avt_cp_ajgf_iv_gender_male).setImageResource(R.drawable.avtcb_vd_male_on)
                this.view!!.findViewById<TextView>(R.id.avt_cp_ajgf_tv_gender_male).setTextColor(Color.parseColor("#FFFFFF"))

                this.view!!.findViewById<FrameLayout>(R.id.avt_cp_ajgf_ly_gender_female).setBackgroundResource(R.drawable.avtcb_shp_circle_ced4db)
                this.view!!.findViewById<ImageView>(R.id.avt_cp_ajgf_iv_gender_female).setImageResource(R.drawable.avtcb_vd_male_off)
                this.view!!.findViewById<TextView>(R.id.avt_cp_ajgf_tv_gender_female).setTextColor(Color.parseColor("#99A6B6"))

                gender = UserGenderType.MALE
                // Nothing in this class disables the button again, so it stays enabled after the
                // first pick.
                val btn = this.view!!.findViewById<Button>(R.id.avt_cp_ajgf_button_next)
                btn.isEnabled = true
            }
            R.id.avt_cp_ajgf_ly_gender_female -> {
                this.view!!.findViewById<FrameLayout>(R.id.avt_cp_ajgf_ly_gender_male).setBackgroundResource(R.drawable.avtcb_shp_circle_ced4db)
                this.view!!.findViewById<ImageView>(R.id.avt_cp_ajgf_iv_gender_male).setImageResource(R.drawable.avtcb_vd_male_off)
                this.view!!.findViewById<TextView>(R.id.avt_cp_ajgf_tv_gender_male).setTextColor(Color.parseColor("#99A6B6"))

                this.view!!.findViewById<FrameLayout>(R.id.avt_cp_ajgf_ly_gender_female).setBackgroundResource(R.drawable.avtcb_shp_circle_0091ea)
                this.view!!.findViewById<ImageView>(R.id.avt_cp_ajgf_iv_gender_female).setImageResource(R.drawable.avtcb_vd_male_on)
                this.view!!.findViewById<TextView>(R.id.avt_cp_ajgf_tv_gender_female).setTextColor(Color.parseColor("#FFFFFF"))

                gender = UserGenderType.FEMALE
                val btn = this.view!!.findViewById<Button>(R.id.avt_cp_ajgf_button_next)
                btn.isEnabled = true
            }
            R.id.avt_cp_ajgf_button_next -> {
                // This guard covers a tap on the next button while gender is still NONE; a confirm
                // dialog asks for a choice and no navigation happens.
                if (gender != UserGenderType.NONE) {
                    // The pick is handed to the activity before the move to the age step.
                    parentActivity.updateGender(gender)
                    parentActivity.moveJoinAge(true)
                } else {
                    MessageDialogHelper.confirm(parentActivity, R.string.zenrovel_string_please_select_a_gender).show()
                }
            }
        }
    }
}
