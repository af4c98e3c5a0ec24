/*
 * A horizontal button made of two text views: the call-to-action label followed by the reward
 * text. CtaPresenter fills both.
 */
package com.zenvitec.buzzad.benefit.presentation.media

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/** An ad's call-to-action button: its label and the reward it still pays. */
class CtaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val callToActionView = TextView(context).also { addView(it) }
    private val rewardView = TextView(context).also { addView(it) }

    init {
        orientation = HORIZONTAL
    }

    fun setCallToActionText(text: CharSequence?) {
        callToActionView.text = text
    }

    fun setRewardText(text: CharSequence?) {
        rewardView.text = text
        // Null or empty text removes the reward view from the layout, so an ad without a reward
        // leaves only the label.
        rewardView.visibility = if (text.isNullOrEmpty()) GONE else VISIBLE
    }
}
