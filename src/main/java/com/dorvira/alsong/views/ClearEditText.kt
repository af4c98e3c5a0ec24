/*
 * An EditText that shows a clear icon at its end while it has focus and holds text, and empties
 * the text when a touch is released over that icon. The icon and its padding come from styled
 * attributes read once in init. setClearIconVisibility is called on focus and text changes to show
 * or hide the icon. onTouchEvent checks that the icon is visible and that the touch lies past the
 * icon's left edge before falling back to normal handling.
 */
package com.dorvira.alsong.views

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import com.dorvira.alsong.R
import kotlin.math.roundToInt

/**
 * `clearDrawable`을 통해 사용자가 텍스트를 제거할 수 있습니다.
 *
 */
class ClearEditText @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {
    private val clearDrawable: Drawable
    private val clearDrawablePadding: Int

    init {
        context.theme
                .obtainStyledAttributes(attrs, R.styleable.DescendedClearEditText, 0, 0)
                .run {
                    try {
                        // The clearDrawable attribute is required; without it error throws
                        // IllegalStateException, and the finally block still recycles the
                        // TypedArray.
                        clearDrawable = getDrawable(R.styleable.DescendedClearEditText_clearDrawable)
                                ?: error("clearDrawble은 필수로 설정해야 합니다.")
                        // setCompoundDrawables uses the drawable's existing bounds, so they are
                        // set here to its intrinsic size.
                        clearDrawable.setBounds(
                                0, 0, clearDrawable.intrinsicWidth,
                                clearDrawable.intrinsicHeight)

                        clearDrawablePadding = getDimensionPixelSize(
                                R.styleable.DescendedClearEditText_clearDrawablePadding, 0)
                    } finally {
                        recycle()
                    }
                }

        // The icon starts hidden until focus and text make it visible.
        setClearIconVisibility(false)
        compoundDrawablePadding = clearDrawablePadding
    }

    /**
     * @return `clearDrawable`의 시작 위치
     */
    private val clearDrawableXPosition: Int
        get() = width - paddingRight - clearDrawable.intrinsicWidth

    /**
     * [clearDrawable]의 표시 여부를 설정합니다.
     */
    private fun setClearIconVisibility(isVisible: Boolean) {
        clearDrawable.setVisible(isVisible, false)
        setCompoundDrawables(null, null, if (isVisible) clearDrawable else null, null)
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        val text = text
        // The icon is shown only when the field is focused and not empty; losing focus always
        // hides it.
        val showClear = focused && text != null && text.isNotEmpty()
        setClearIconVisibility(showClear)
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        // An unfocused field never shows the icon, even when its text is set in code.
        if (hasFocus()) {
            setClearIconVisibility(text?.isNotEmpty() == true)
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // A null event gives x = 0 and a false release check, so it always reaches the superclass.
        val x = if (event != null) event.x.roundToInt() else 0
        val touchAtClearDrawable = x > clearDrawableXPosition
        // True for any ACTION_UP; no press duration is measured.
        val clearLongPressed = event != null && event.action == MotionEvent.ACTION_UP
        if (clearDrawable.isVisible && touchAtClearDrawable && clearLongPressed) {
            // Setting empty text runs onTextChanged, which hides the icon while focused. Returning
            // true keeps the base handler from also acting on this release.
            setText("")
            return true
        }
        return super.onTouchEvent(event)
    }


}
