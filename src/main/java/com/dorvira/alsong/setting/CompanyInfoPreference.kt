/*
 * A settings Preference that inflates a fixed company-info layout and shows an email and a URL in
 * two text views. Callers set each value through its setter. The setter stores the string and
 * calls notifyChanged, and on the next bind onBindViewHolder copies both stored strings into their
 * views. A value whose setter has not run is still null when bound.
 */
package com.dorvira.alsong.setting

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.dorvira.alsong.R

class CompanyInfoPreference : Preference {
    private var email: String? = null
    private var url: String? = null

    constructor(context: Context) : super(context) {
        layoutResource = R.layout.preference_company_info_layout
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        layoutResource = R.layout.preference_company_info_layout
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        layoutResource = R.layout.preference_company_info_layout
    }

    fun setEmail(email: String) {
        this.email = email
        // notifyChanged asks the preference framework to rebind, which is how the new value
        // reaches onBindViewHolder.
        notifyChanged()
    }

    fun setUrl(url: String) {
        this.url = url
        notifyChanged()
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // The layout must contain both view ids; otherwise findViewById gives null and the cast
        // throws while binding.
        val emailTextView: TextView = holder.findViewById(R.id.help_email_TextView) as TextView
        emailTextView.setText(email)
        val urlTextView: TextView = holder.findViewById(R.id.homepage_url_TextView) as TextView
        urlTextView.setText(url)
    }
}
