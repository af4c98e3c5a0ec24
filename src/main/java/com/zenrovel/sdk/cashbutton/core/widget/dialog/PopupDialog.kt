/*
 * Shows a full-screen, non-cancelable image popup for a PopupItemEntity, and builds it only after
 * its image has loaded. createDialog preloads the image through Glide and passes the callback
 * either a new dialog or null on failure. show() then picks which close-button row is visible from
 * displayType, wires the click handlers and loads the image into the content view. Each click
 * reports DISMISS or LANDING through IPopupAction and closes the dialog. The one-time, today and
 * never buttons first record the popup ID in PrefRepository.
 */
package com.zenrovel.sdk.cashbutton.core.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.PopupNoticeType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.support.item.PopupItemEntity
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.widget.FlexImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

internal class PopupDialog private constructor(
        private val activity: Activity,
        private val popupItemEntity: PopupItemEntity,
        private val popupAction: IPopupAction
) : Dialog(activity, R.style.Zenrovel_Widget_Dialog_Popup), View.OnClickListener {

    companion object {
        const val NAME = "PopupDialog"
        /**
         * The constructor is private, so dialogs are only made here, asynchronously. The callback
         * fires from Glide's listener, not before this method returns.
         */
        fun createDialog(activity: Activity, popupItemEntity: PopupItemEntity, popupAction: IPopupAction, callback: (PopupDialog?) -> Unit) {
            Glide.with(CashButtonConfig.appContext).load(popupItemEntity.imageUrl).listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    // Null tells the caller that no dialog exists because the image could not be
                    // loaded.
                    callback(null)
                    // Returning false leaves Glide's normal failure handling in place.
                    return false
                }

                override fun onResourceReady(resource: Drawable, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    // Content view and window setup in init run here, once the image is known to
                    // load.
                    callback(PopupDialog(activity, popupItemEntity, popupAction))
                    return false
                }
            }).preload()
        }
    }

    /**
     * Built from the application context rather than the activity.
     */
    private val glider = Glide.with(CashButtonConfig.appContext)
    interface IPopupAction {
        fun onAction(actionType: PopupActionType)
    }

    enum class PopupActionType {
        DISMISS, LANDING
    }

    /**
     * Window attributes are copied first so that only dim, size and animation are overridden.
     * Disabling cancel means back presses and outside taps do not close the popup, so the buttons
     * handled in onClick are how the user closes it.
     */
    init {
        setContentView(R.layout.avtcb_ly_component_popup_dialog)
        window?.apply {
            val layoutParams = WindowManager.LayoutParams().apply {
                this.copyFrom(window?.attributes)
                this.dimAmount = 0.8f
                this.width = WindowManager.LayoutParams.MATCH_PARENT
                this.height = WindowManager.LayoutParams.MATCH_PARENT
                this.windowAnimations = R.style.Zenrovel_Animation_Dialog
            }
            attributes = layoutParams
        }
        setCancelable(false)
    }

    private fun onPreDialogShow() {
        // Exactly one of the three button rows is shown for ONETIME, NEVER or TODAY. Any other
        // display type leaves the layout's default visibility.
        when (popupItemEntity.displayType) {
            PopupNoticeType.ONETIME -> {
                findViewById<LinearLayout>(R.id.avt_cp_cpdl_ly_popup_notice_button_close).toVisible(true)
                findViewById<LinearLayout>(R.id.avt_cp_cpdl_ly_popup_notice_button_never).toVisible(false)
                findViewById<LinearLayout>(R.id.avt_cp_cpdl_ly_popup_notice_button_today).toVisible(false)
            }
            PopupNoticeType.NEVER -> {
                findViewById<LinearLayout>(R.id.avt_cp_cpdl_ly_popup_notice_button_close).toVisible(false)
                findViewById<LinearLayout>(R.id.avt_cp_cpdl_ly_popup_notice_button_never).toVisible(true)
                findViewById<LinearLayout>(R.id.avt_cp_cpdl_ly_popup_notice_button_today).toVisible(false)
            }
            PopupNoticeType.TODAY -> {
                findViewById<LinearLayout>(R.id.avt_cp_cpdl_ly_popup_notice_button_close).toVisible(false)
                findViewById<LinearLayout>(R.id.avt_cp_cpdl_ly_popup_notice_button_never).toVisible(false)
                findViewById<LinearLayout>(R.id.avt_cp_cpdl_ly_popup_notice_button_today).toVisible(true)
            }
            else -> {
            }
        }
        // All six views share this dialog as their listener, and onClick tells them apart by view
        // id.
        findViewById<FlexImageView>(R.id.avt_cp_cpdl_iv_popup_notice_content).setOnClickListener(this)
        findViewById<TextView>(R.id.avt_cp_cpdl_tv_popup_notice_close).setOnClickListener(this)
        findViewById<TextView>(R.id.avt_cp_cpdl_tv_popup_notice_today).setOnClickListener(this)
        findViewById<TextView>(R.id.avt_cp_cpdl_tv_popup_notice_never).setOnClickListener(this)
        findViewById<TextView>(R.id.avt_cp_cpdl_tv_popup_notice_today_close).setOnClickListener(this)
        findViewById<TextView>(R.id.avt_cp_cpdl_tv_popup_notice_never_close).setOnClickListener(this)

        // clipToOutline exists only from API 21, so older devices show the image unclipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById<FlexImageView>(R.id.avt_cp_cpdl_iv_popup_notice_content).clipToOutline = true
        }
        glider.load(popupItemEntity.imageUrl).into(findViewById<FlexImageView>(R.id.avt_cp_cpdl_iv_popup_notice_content))
    }

    override fun onClick(v: View?) {
        // Each branch saves any preference before notifying popupAction, then dismisses. An
        // unknown or null view does nothing.
        when (v?.id) {
            R.id.avt_cp_cpdl_tv_popup_notice_close -> { // once close
                PrefRepository.PopupNotice.addOneTime(popupItemEntity.popupID)
                popupAction.onAction(PopupActionType.DISMISS)
                super.dismiss()
            }
            // These two close the popup without recording anything, so it stays eligible to appear
            // again.
            R.id.avt_cp_cpdl_tv_popup_notice_today_close, R.id.avt_cp_cpdl_tv_popup_notice_never_close -> { // close without saving
                popupAction.onAction(PopupActionType.DISMISS)
                super.dismiss()
            }
            R.id.avt_cp_cpdl_tv_popup_notice_today -> { // close today
                PrefRepository.PopupNotice.addOneDays(popupItemEntity.popupID)
                popupAction.onAction(PopupActionType.DISMISS)
                super.dismiss()
            }
            R.id.avt_cp_cpdl_tv_popup_notice_never -> { // close never
                PrefRepository.PopupNotice.addAllDays(popupItemEntity.popupID)
                popupAction.onAction(PopupActionType.DISMISS)
                super.dismiss()
            }
            // A tap on the image reports LANDING and saves no suppression preference.
            R.id.avt_cp_cpdl_iv_popup_notice_content -> { // landing
                popupAction.onAction(PopupActionType.LANDING)
                super.dismiss()
            }
        }
    }

    /**
     * onPreDialogShow must run before super.show so that button visibility and the image are set
     * before the window appears. Each call re-registers the listeners and starts a new image load.
     */
    override fun show() {
        onPreDialogShow()
        super.show()
    }
}
