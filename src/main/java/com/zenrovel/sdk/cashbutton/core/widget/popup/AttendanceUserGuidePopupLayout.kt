/*
 * Shows a full-screen attendance guide popup with a CashButtonView, and reports through callback
 * whether the cash button action should follow once the popup closes. The init block inflates the
 * layout, adds the view to parentView while it is still hidden, and sets isInitialize. show() then
 * posts a ShowGuideTask. When the popup request succeeds, GuidePopupEnvelopeCallback sets
 * noticeID, fades the view in and calls bindView. hide() fades the view out, removes it from
 * parentView and passes its needButtonAction argument to callback.
 */
package com.zenrovel.sdk.cashbutton.core.widget.popup

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.isVisible
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.common.AttendanceMissionHelper
import com.zenrovel.sdk.cashbutton.core.entity.miscellaneous.AnimationEventCallback
import com.zenrovel.sdk.cashbutton.core.entity.parcel.NoticeParcel
import com.zenrovel.sdk.cashbutton.core.extension.AnimationExtension
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.widget.CashButtonView
import com.zenrovel.sdk.cashbutton.ui.notice.NoticeViewActivity

/**
 * 출석 체크 가이드 팝업 layout
 */
@SuppressLint("ViewConstructor")
class AttendanceUserGuidePopupLayout(
    context: Context,
    private var parentView: ViewGroup,
    val callback: (needCashButtonAction: Boolean) -> Unit = {},
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), View.OnClickListener {

    var testCount: Int = 0
    // An empty value makes the contents click do nothing. GuidePopupEnvelopeCallback assigns it
    // before it calls bindView().
    var noticeID: String = ""
    // Set to true only after every step of init completes. show() checks it, so a popup whose
    // inflation threw OutOfMemoryError never requests popup data.
    var isInitialize: Boolean = false

    init {
        try {
            LayoutInflater.from(context).inflate(R.layout.avtcb_ly_component_attendance_guide_popup, this)
            // The view starts hidden. hide() does nothing until the view has been made visible.
            isVisible = false

            // 닫기 버튼

            findViewById<ImageView>(R.id.avt_cp_cagp_iv_attendance_close).setOnClickListener(this)

            // Inserts the popup below the current topmost child. For example, with 3 children the
            // index is 2. With an empty parent the index is -1, which addView treats as "append".
            val index = if (parentView.childCount < 0) 0 else parentView.childCount - 1
            parentView.addView(this, index)

            findViewById<CashButtonView>(R.id.avt_cagp_cashbutton).requestRefresh()

            this.isInitialize = true
        } catch (memory: OutOfMemoryError) {
            // Inflation failed, so the guide date is still recorded and callback gets false. The
            // caller is therefore not left waiting for a popup that can never appear.
            LogTracer.e { "$NAME --> OutOfMemoryError" }
            AttendanceMissionHelper.setGuideShowDate()
            this.isInitialize = false
            callback.invoke(false)
        }
    }

    //region Public Control

    fun bindView() {
        // 가이드 보였다는 설정
        AttendanceMissionHelper.setGuideShowDate()

        // 컨텐츠 클릭
        findViewById<ImageView>(R.id.avt_cp_cagp_iv_attendance_contents).setOnClickListener {
            // noticeID 가 있으면 공지 상세 화면으로 이동
            if (this.noticeID.isNotEmpty() && context is Activity) {
                // Goes through hide() with its default of false, so opening the notice never
                // triggers the cash button action.
                NoticeViewActivity.start(context as Activity, NoticeParcel(this.noticeID))
                hide()
            }
        }

        // CashButton 클릭 시 버튼 동작을 요청하며 닫는다.
        findViewById<CashButtonView>(R.id.avt_cagp_cashbutton).setOnClickListener {
            // This is the only path that passes true to callback.
            hide(true)
        }
    }

    fun hide(needButtonAction: Boolean = false) {
        // If the view is already hidden, nothing happens at all, and callback is not invoked
        // either.
        if (this.isVisible) {
            with(AnimationExtension) {
                this@AttendanceUserGuidePopupLayout.fadeOut(callback = object : AnimationEventCallback {
                    override fun onAnimationEnd(animation: Animation) {
                        try {
                            this@AttendanceUserGuidePopupLayout.toVisible(false)
                            // Any exception from detaching is swallowed, so callback at the next
                            // step still runs after the fade.
                            parentView.removeView(this@AttendanceUserGuidePopupLayout)
                        } catch (e: Exception) {
                        }
                        callback.invoke(needButtonAction)
                    }
                })
            }
        }
    }
    //endregion

    //region View.OnClickListener
    override fun onClick(view: View?) {
        // Only the close button is registered with this listener. The contents image and the cash
        // button use lambdas set in bindView().
        when (view?.id) {
            R.id.avt_cp_cagp_iv_attendance_close -> {
                hide()
            }
        }
    }
    //endregion

    fun show(delay: Long = 0) {
        LogTracer.i { "$NAME --> avt_cp_base_attendance_guide_popup.show(${delay}) --> ${AttendanceMissionHelper.hasGuidePopup} isInitialize: ${this.isInitialize}" }
        // If either check fails, no request is made and callback is never invoked from this path.
        if (AttendanceMissionHelper.hasGuidePopup && this.isInitialize) {
            this.postDelayed(ShowGuideTask(this), delay)
        }
    }

    companion object {
        const val NAME = "AttendanceUserGuidePopupLayout"
    }
}
