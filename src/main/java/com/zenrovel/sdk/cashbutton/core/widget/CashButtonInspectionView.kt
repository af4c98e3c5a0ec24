/*
 * Shows a maintenance notice in a frame that stays hidden until updateStatus is called while
 * CashButtonConfig.inspecting is set. The first such call inflates the notice layout and adds it
 * as a child. It also fills the period, message and link from CashButtonConfig.inspectionSetting.
 * Later calls made while inspecting only make the frame visible again, so the text and close
 * handler from that first call remain. Clearing inspecting hides the frame and drops the layout,
 * so the next inspecting call builds and fills it afresh.
 */
package com.zenrovel.sdk.cashbutton.core.widget

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.extension.toVisible

@Suppress("unused", "MemberVisibilityCanBePrivate", "PrivatePropertyName")
class CashButtonInspectionView constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /**
     * Holds the inflated notice layout and doubles as the "already built" flag; it is non-null
     * exactly while that layout is attached as a child.
     */
    private var mRootView: View? = null

    init {
        visibility = View.GONE
        setBackgroundResource(R.drawable.adfit_btn_play)
    }

    fun updateStatus(
        hideCallback: () -> Unit = {},
    ) {
        if (CashButtonConfig.inspecting) {
            visibility = View.VISIBLE
            if (mRootView == null) {
                mRootView = LayoutInflater.from(context).inflate(R.layout.avtcb_ly_cashbutton_inspection, null).apply {
                    addView(this)
                }
                (CashButtonConfig.inspectionSetting)?.let { inspectionSetting ->
                    // period
                    try {
                        // A null date becomes an empty string, so a missing start or end skips the
                        // period line. Any exception thrown while formatting hides the line.
                        val periodStart = inspectionSetting.startDateTime?.toString("MM.dd HH:mm") ?: ""
                        val periodEnd = inspectionSetting.endDateTime?.toString("MM.dd HH:mm") ?: ""
                        if (periodStart.isNotEmpty() && periodEnd.isNotEmpty()) {
                            findViewById<TextView>(R.id.avt_ci_tv_period).run {
                                // The resource string is used as a format pattern that takes the
                                // start, then the end.
                                text = context.getString(R.string.zenrovel_string_inspection_period).format(periodStart, periodEnd)
                            }
                            findViewById<TextView>(R.id.avt_ci_tv_period).toVisible(true)
                        }
                    } catch (exception: Exception) {
                        findViewById<TextView>(R.id.avt_ci_tv_period).toVisible(false)
                    }
                    // message
                    if (inspectionSetting.message.isNotEmpty()) {
                        // An empty configured message falls back to the default description
                        // string.
                        findViewById<TextView>(R.id.avt_ci_tv_message).run {
                            text = inspectionSetting.message
                        }
                    } else {
                        findViewById<TextView>(R.id.avt_ci_tv_message).run {
                            text = context.getString(R.string.zenrovel_string_inspection_description)
                        }
                    }
                    // link
                    if (inspectionSetting.link.isNotEmpty()) {
                        // A non-empty link shows the button; a tap opens the parsed URI with an
                        // ACTION_VIEW intent.
                        findViewById<TextView>(R.id.avt_ci_button_link).toVisible(true)
                        findViewById<TextView>(R.id.avt_ci_button_link).setOnClickListener {
                            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(inspectionSetting.link)))
                        }
                    } else {
                        findViewById<TextView>(R.id.avt_ci_button_link).toVisible(false)
                    }
                } ?: run {
                    // With no inspection setting, only the link button is hidden, and the period
                    // and message keep their layout defaults.
                    findViewById<TextView>(R.id.avt_ci_button_link).toVisible(false)
                }
                findViewById<ImageView>(R.id.avt_ci_iv_close).setOnClickListener {
                    // The close button only calls hideCallback; this method does not hide the
                    // notice itself.
                    hideCallback.invoke()
                }
            }
        } else {
            visibility = View.GONE
            this.mRootView?.let {
                this.removeView(it)
                mRootView = null
            }
        }
    }

    companion object {
        const val NAME = "CashButtonInspectionView"
    }
}
