/*
 * A Preference that only draws a divider: each of the three constructors, for code creation and
 * XML inflation with or without a default style attribute, sets the same divider layout, and no
 * binding logic is added.
 */
package com.dorvira.alsong.setting

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference
import com.dorvira.alsong.R

class PreferenceDivider : Preference {
    constructor(context: Context) : super(context) {
        layoutResource = R.layout.preference_divider_layout
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        layoutResource = R.layout.preference_divider_layout
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        layoutResource = R.layout.preference_divider_layout
    }
}
