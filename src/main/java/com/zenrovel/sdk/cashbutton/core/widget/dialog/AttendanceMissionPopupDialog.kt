/*
 * Shows a full-screen, dimmed dialog with an event image, a description, a notice button and a
 * list of attendance mission rows. The window is set up in init, but the views are filled in by
 * show(), which binds everything and then calls super.show(). Tapping a row button for a finished
 * mission either asks for the reward through AttendanceMissionHelper or, for a guest on day "5",
 * offers account registration. A successful reward reply replaces the list with the returned
 * mission states. Every call to dismiss reports DISMISS to IPopupAction.
 */
package com.zenrovel.sdk.cashbutton.core.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.common.AttendanceMissionHelper
import com.zenrovel.sdk.cashbutton.core.common.MessageDialogHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.UserProviderType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.mission.ResMission
import com.zenrovel.sdk.cashbutton.core.entity.network.response.mission.item.ResUserMissionStateEntity
import com.zenrovel.sdk.cashbutton.core.entity.parcel.NoticeParcel
import com.zenrovel.sdk.cashbutton.core.extension.toHtml
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.ui.account.register.AccountRegisterActivity
import com.zenrovel.sdk.cashbutton.ui.notice.NoticeViewActivity
import com.bumptech.glide.Glide

/**
 * activity is used for string lookups, Glide and screen launches. resMission supplies the first
 * list and the image, and popupAction is told when the dialog closes.
 */
internal class AttendanceMissionPopupDialog(
    private val activity: Activity,
    private val resMission: ResMission,
    private val popupAction: IPopupAction,
) : Dialog(activity, R.style.Zenrovel_Widget_Dialog_Popup), View.OnClickListener {

    /**
     * The code shown sends only DISMISS, and only from dismiss.
     */
    internal enum class PopupActionType { DISMISS, LANDING }

    internal interface IPopupAction {
        fun onAction(actionType: PopupActionType)
    }

    /**
     * One adapter instance lives as long as the dialog. The first fill and each reward reply
     * replace its whole list through setData.
     */
    private val adapter: AttendanceMissionStateAdapter = AttendanceMissionStateAdapter()

    init {
        setContentView(R.layout.avtcb_ly_component_attendance_popup_dialog)

        // copyFrom keeps the window's existing attributes and only overrides dim, size and
        // animation. Assigning attributes back is what applies the change.
        this.window?.apply {
            val layoutParams = WindowManager.LayoutParams().also {
                it.copyFrom(attributes)
                it.dimAmount = 0.8f
                it.width = WindowManager.LayoutParams.MATCH_PARENT
                it.height = WindowManager.LayoutParams.MATCH_PARENT
                it.windowAnimations = R.style.Zenrovel_Animation_Dialog
            }
            this.attributes = layoutParams
        }
        // Back or an outside tap cancels the dialog, and Dialog.cancel ends in dismiss, so
        // popupAction gets DISMISS in those cases as well.
        setCancelable(true)
    }

    @SuppressLint("SetTextI18n")
    private fun onPreDialogShow() {
        findViewById<TextView>(R.id.avt_cp_capdl_tv_event_description).text =
            this.activity.getString(R.string.zenrovel_string_attendance_popup_detail_description).toHtml
        // Glide loads popupImgUrl asynchronously, so the image may appear after the dialog is
        // already visible.
        Glide.with(this.activity).load(resMission.popupImgUrl).into(findViewById<ImageView>(R.id.avt_cp_capdl_iv_event_item))
        findViewById<ImageView>(R.id.avt_cp_capdl_iv_close).setOnClickListener(this@AttendanceMissionPopupDialog)
        //============================================================================
        // attendance popup mission state list initialize
        //============================================================================
        findViewById<AppCompatButton>(R.id.avt_cp_capdl_button_event_detail).setOnClickListener(this@AttendanceMissionPopupDialog)

        // The overlay starts hidden, and requestGiveReward shows it while a request is in flight.
        findViewById<RelativeLayout>(R.id.avt_cp_capdl_ly_event_loading).toVisible(false)
        findViewById<RecyclerView>(R.id.avt_cp_capdl_rcv_event_list).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = this@AttendanceMissionPopupDialog.adapter
        }
        this.adapter.setData(resMission.missionStates)
    }

    /**
     * The callback runs after super.dismiss, both for the close icon and for cancellation.
     */
    override fun dismiss() {
        super.dismiss()
        popupAction.onAction(PopupActionType.DISMISS)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.avt_cp_capdl_iv_close -> dismiss()
            R.id.avt_cp_capdl_button_event_detail -> {
                // Keeps the same dim and size but sets windowAnimations to -1 before opening the
                // notice screen. The dialog is not dismissed here, so it stays open underneath.
                window?.apply {
                    val layoutParams = WindowManager.LayoutParams().also {
                        it.copyFrom(attributes)
                        it.dimAmount = 0.8f
                        it.width = WindowManager.LayoutParams.MATCH_PARENT
                        it.height = WindowManager.LayoutParams.MATCH_PARENT
                        it.windowAnimations = -1
                    }
                    this.attributes = layoutParams
                }
                NoticeViewActivity.start(activity = activity, NoticeParcel(resMission.noticeID))
            }
        }
    }

    /**
     * Shows the loading overlay, then asks the helper to grant giveID. On failure it only hides
     * the overlay, so the rows stay as they were. On success it hides the overlay and swaps in
     * success.missionStates, so the rows rebind with the updated isRewardGived and isDone.
     */
    infix fun requestGiveReward(giveID: String) {
        LogTracer.i { "AttendanceMissionPopupDialog -> requestGiveReward -> $giveID" }
        findViewById<RelativeLayout>(R.id.avt_cp_capdl_ly_event_loading).toVisible(true)
        AttendanceMissionHelper.requestGiveReward(this.activity, giveID, object : IEnvelopeCallback<ResMission> {
            override fun onFailure(failure: EnvelopeFailure) {
                LogTracer.i { "AttendanceMissionPopupDialog -> requestGiveReward -> onFailure -> ${failure.serverMessage}" }
                findViewById<RelativeLayout>(R.id.avt_cp_capdl_ly_event_loading).toVisible(false)
            }

            override fun onSuccess(success: ResMission) {
                LogTracer.i { "AttendanceMissionPopupDialog -> requestGiveReward ->onSuccess" }
                findViewById<RelativeLayout>(R.id.avt_cp_capdl_ly_event_loading).toVisible(false)
                this@AttendanceMissionPopupDialog.adapter.setData(success.missionStates)
            }
        })
    }

    /**
     * onPreDialogShow must come first, because it fills the views and sets up the RecyclerView
     * before the window appears.
     */
    override fun show() {
        this.onPreDialogShow()
        super.show()
    }

    //region >> recyclerView adapter
    inner class AttendanceMissionStateAdapter : RecyclerView.Adapter<AttendanceMissionStateAdapter.AttendanceMissionViewHolder>() {

        /**
         * The list starts empty, so getItemCount is 0 until setData is called.
         */
        private var missionStates: MutableList<ResUserMissionStateEntity> = mutableListOf()

        override fun getItemCount(): Int = this.missionStates.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttendanceMissionViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.avtcb_ly_list_row_attendance, parent, false)
            return AttendanceMissionViewHolder(view)
        }

        override fun onBindViewHolder(holder: AttendanceMissionViewHolder, position: Int) {
            holder.bind(this.missionStates[position])
        }

        /**
         * Stores the caller's list reference rather than a copy, then rebinds every row, because
         * the whole list changes at once.
         */
        fun setData(missionStates: MutableList<ResUserMissionStateEntity>) {
            this.missionStates = missionStates
            this.notifyDataSetChanged()
        }

        inner class AttendanceMissionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            fun bind(resUserMissionStateEntity: ResUserMissionStateEntity) {
                // The row label takes itemName as its format argument, using the completed string
                // once the reward has been given. For example, a row with isRewardGived true shows
                // the completed text and its button is disabled.
                val textRes = when (resUserMissionStateEntity.isRewardGived) {
                    true -> R.string.zenrovel_string_attendance_popup_mission_states_action_completed
                    else -> R.string.zenrovel_string_attendance_popup_mission_states_action
                }
                itemView.findViewById<AppCompatButton>(R.id.avt_cp_lra_button_action).text =
                    this@AttendanceMissionPopupDialog.activity.getString(textRes, resUserMissionStateEntity.itemName)

                // A row with an empty itemName hides its button entirely. A visible button stays
                // enabled only until the reward is given.
                itemView.findViewById<AppCompatButton>(R.id.avt_cp_lra_button_action)
                    .toVisible(resUserMissionStateEntity.itemName.isNotEmpty())
                itemView.findViewById<AppCompatButton>(R.id.avt_cp_lra_button_action).isEnabled =
                    !resUserMissionStateEntity.isRewardGived
                // The background is chosen by missionActionValue. Any value other than "3" or "5",
                // for example "2", falls back to the same drawable as "1".
                itemView.findViewById<AppCompatButton>(R.id.avt_cp_lra_button_action).setBackgroundResource(when (resUserMissionStateEntity.missionActionValue) {
                    "1" -> R.drawable.avtcb_slt_button_0091ea_ced4db
                    "3" -> R.drawable.avtcb_slt_button_ff9100_ced4db
                    "5" -> R.drawable.avtcb_slt_button_f06292_ced4db
                    else -> R.drawable.avtcb_slt_button_0091ea_ced4db
                })

                //============================================================================
                // 리스트에 날짜 노출
                //============================================================================
                itemView.findViewById<TextView>(R.id.avt_cp_lra_tv_day).text =
                    this@AttendanceMissionPopupDialog.activity.getString(R.string.zenrovel_string_attendance_popup_mission_states_day, resUserMissionStateEntity.missionActionValue)

                //============================================================================
                // button action
                //============================================================================
                itemView.findViewById<AppCompatButton>(R.id.avt_cp_lra_button_action).setOnClickListener(fun(view: View?) {
                    // Rows whose isDone is false ignore taps even though their button can still be
                    // enabled. Disabled buttons, meaning rewarded rows, never reach this point.
                    if (!resUserMissionStateEntity.isDone) return
                    // A GUEST on "5" gets a confirm dialog whose positive button opens account
                    // registration instead of a reward request. Other GUEST values and RECOVERY
                    // request the reward directly, and any other provider type does nothing.
                    when (PrefRepository.Account.providerType) {
                        UserProviderType.GUEST -> {
                            when (resUserMissionStateEntity.missionActionValue) {
                                "5" -> {
                                    MessageDialogHelper.determine(
                                        activity = this@AttendanceMissionPopupDialog.activity,
                                        message = this@AttendanceMissionPopupDialog.activity.getString(R.string.zenrovel_string_verify_account_action_attendance_mission),
                                        yes = R.string.zenrovel_string_button_account_code_issue,
                                        no = R.string.zenrovel_string_button_cancel,
                                        onPositive = {
                                            AccountRegisterActivity.start(this@AttendanceMissionPopupDialog.activity, false)
                                        }).show()
                                }
                                else -> requestGiveReward(resUserMissionStateEntity.giveID)
                            }
                        }
                        UserProviderType.RECOVERY -> {
                            requestGiveReward(resUserMissionStateEntity.giveID)
                        }
                        else -> return
                    }
                })
                // Finished rows are fully opaque and unfinished rows are drawn at 30% opacity.
                // This dims the whole row, including the button, which stays tappable but is
                // ignored.
                itemView.alpha = when (resUserMissionStateEntity.isDone) {
                    true -> 1.0f
                    else -> 0.3f
                }
            }
        }
    }
    //endregion << recyclerView adapter

    companion object {
        const val NAME = "AttendanceMissionPopupDialog"
    }
}
