/*
 * A sign-in button view that inflates its layout into itself and applies an icon, label text, text
 * colour and background taken from styled XML attributes. The binding is created lazily and first
 * touched in init, so inflation happens during construction.
 */
package com.dorvira.altoolslogin.ui.custom

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import unnamed.LayoutIds
import unnamed.SnsLoginBtnBinding
import unnamed.StyleableIds

class CustomSnsLoginBtnView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

  private val binding by lazy { createBinding(context) }

  init {
    val array =
      context.obtainStyledAttributes(
        attrs,
        StyleableIds.f
      )

    // Absent attributes give icon 0, a null label, colour 0 (fully transparent) and a null
    // background.
    val icon = array.getResourceId(StyleableIds.j, 0)
    val text = array.getText(StyleableIds.h)
    val textColor = array.getColor(StyleableIds.i, 0)
    val background: Drawable? = array.getDrawable(StyleableIds.g)

    // This first binding access inflates the layout before any values are applied.
    binding.icon.setImageResource(icon)
    binding.label.text = text
    binding.label.setTextColor(textColor)
    binding.container.background = background

    array.recycle()
  }

  private companion object {
    fun CustomSnsLoginBtnView.createBinding(context: Context): SnsLoginBtnBinding {
      val root = LayoutInflater.from(context)
        .inflate(LayoutIds.q, this)
      return SnsLoginBtnBinding(root)
    }
  }
}
