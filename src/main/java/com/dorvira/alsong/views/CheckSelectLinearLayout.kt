/*
 * A LinearLayout that implements Checkable by storing the checked state as the view's selected
 * state. isChecked, setChecked and toggle all read or write isSelected, so drawables keyed on the
 * selected state follow the checked state.
 */
package com.dorvira.alsong.views

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import android.widget.LinearLayout

class CheckSelectLinearLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), Checkable {
    override fun isChecked() = isSelected

    override fun setChecked(checked: Boolean) {
        isSelected = checked
    }

    override fun toggle() {
        isSelected = !isSelected
    }
}
