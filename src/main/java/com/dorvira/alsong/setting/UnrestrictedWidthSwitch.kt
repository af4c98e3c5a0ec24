/*
 * A SwitchCompat whose initializer turns off the widget's enforced switch width; only the
 * two-argument inflation constructor is offered.
 */
package com.dorvira.alsong.setting

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

/**
 * 너비가 제한되지 않은 [androidx.appcompat.widget.SwitchCompat].
 */
class UnrestrictedWidthSwitch(
        context: Context,
        attrs: AttributeSet?
) : SwitchCompat(context, attrs) {
    init {
        setEnforceSwitchWidth(false)
    }
}
