/*
 * Fetches and applies the attendance guide popup data. AttendanceUserGuidePopupLayout.show() posts
 * a ShowGuideTask, whose run() requests the popup information with a GuidePopupEnvelopeCallback
 * wrapping the task. On failure, or when the server says not to show the popup, the callback
 * records the guide date and reports false to the layout's callback. On success with show set and
 * an image URL, it loads the image, stores noticeID, fades the layout in and calls bindView().
 */
package com.zenrovel.sdk.cashbutton.core.widget.popup

import android.app.Activity
import android.widget.ImageView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.common.AttendanceMissionHelper
import com.zenrovel.sdk.cashbutton.core.entity.network.response.mission.ResMission
import com.zenrovel.sdk.cashbutton.core.extension.AnimationExtension
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiMission
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.bumptech.glide.Glide

// 지연 후 팝업 정보를 요청한다.
class ShowGuideTask(val layout: AttendanceUserGuidePopupLayout) : Runnable {
    override fun run() {
        // Runs on the layout's handler after the delay passed to show().
        ApiMission.getMissionUserPopup(GuidePopupEnvelopeCallback(this))
    }
}

class GuidePopupEnvelopeCallback(private val task: ShowGuideTask) :
    IEnvelopeCallback<ResMission> {

    override fun onFailure(failure: EnvelopeFailure) {
        LogTracer.i { "AttendanceUserGuidePopupLayout --> ApiMission.getMissionUserPopup() --> ${failure.serverMessage}" }
        AttendanceMissionHelper.setGuideShowDate()
        task.layout.callback.invoke(false)
    }

    override fun onSuccess(success: ResMission) {
        with(task) {
            // 팝업을 보여줄 것이면 --> true
            // 팝업을 보여주지 않을 것이면 --> false

            if (layout.context is Activity && !(layout.context as Activity).isFinishing) {
                LogTracer.i { "AttendanceUserGuidePopupLayout --> ApiMission.getMissionUserPopup() --> isSHow : ${success.show}, has event Image : ${success.popupImgUrl.isNotEmpty()}" }
            } else {
                // If the context is not an Activity or is finishing, nothing is shown, no date is
                // recorded and the callback is not invoked.
                return
            }

            when {
                success.show -> {
                    // When show is true but the URL is empty, the popup stays hidden and callback
                    // is not invoked.
                    if (success.popupImgUrl.isNotEmpty()) {
                        Glide.with(layout)
                            .load(success.popupImgUrl)
                            .into(layout.findViewById<ImageView>(R.id.avt_cp_cagp_iv_attendance_contents_event_item))

                        //이벤트 공지의 noticeID값이 있다면 해당 값을 통해서 상세화면으로 이동하도록한다.
                        layout.noticeID = success.noticeID

                        // 팝업 표시
                        with(AnimationExtension) {
                            layout.fadeIn()
                        }
                        // Binding happens only after the popup is displayed. bindView() also
                        // records the guide show date.
                        layout.bindView()
                    }
                }
                else -> {
                    // 가이드 팝업 보지 않는다는 설정
                    AttendanceMissionHelper.setGuideShowDate()
                    // False tells the caller that no cash button action should follow.
                    layout.callback.invoke(false)
                }
            }
        }
    }
}
