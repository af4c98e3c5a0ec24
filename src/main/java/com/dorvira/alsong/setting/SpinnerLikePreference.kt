/*
 * A Preference that uses its own spinner-like layout to display a single line of text.
 * setSpinnerText stores the value and calls notifyChanged, and each bind copies the stored text
 * into spinner_like_TextView. Only the text is shown; no option list or selection handling is
 * defined here.
 */
package com.dorvira.alsong.setting

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.dorvira.alsong.R

/**
 * Spinner처럼 스타일이 적용된 [Preference]
 */
class SpinnerLikePreference : Preference {
    private var text: String? = null

    constructor(context: Context) : super(context) {
        layoutResource = R.layout.spinner_like_preference_view
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        layoutResource = R.layout.spinner_like_preference_view
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        layoutResource = R.layout.spinner_like_preference_view
    }

    fun setSpinnerText(text: String) {
        this.text = text
        notifyChanged()
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // A layout without spinner_like_TextView makes this cast throw while binding.
        val textView: TextView = holder.findViewById(R.id.spinner_like_TextView) as TextView
        textView.setText(text)
    }
}
