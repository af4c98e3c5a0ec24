/*
 * A Preference that inflates a single-line layout and shows one description string. setDescription
 * stores the text and calls notifyChanged so the framework rebinds. onBindViewHolder then writes
 * the stored text into the description view.
 */
package com.dorvira.alsong.setting

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.dorvira.alsong.R

class SingleLinePreference : Preference {
    /**
     * Stays null until setDescription is called, so a bind before that passes null to the text
     * view.
     */
    private var text: String? = null

    constructor(context: Context) : super(context) {
        layoutResource = R.layout.preference_single_layout
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        layoutResource = R.layout.preference_single_layout
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        layoutResource = R.layout.preference_single_layout
    }

    fun setDescription(text: String) {
        this.text = text
        notifyChanged()
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // The layout must contain description_TextView, or the cast throws during binding.
        val textView: TextView = holder.findViewById(R.id.description_TextView) as TextView
        textView.setText(text)
    }
}
