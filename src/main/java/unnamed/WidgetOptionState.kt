/*
 * Holds widget alpha and skin settings beside their original values and maps them to drawables for
 * the option screen. A skinValue of 0 is the white theme and any other value is black. widgetSize
 * picks the preview layout.
 */
package unnamed

import com.dorvira.alsong.R

data class WidgetOptionState(
    val originAlpha: Int = 0,
    val originSkinValue: Int = 0,
    override val alpha: Int = 0,
    val skinValue: Int = 0,
    val widgetSize: Int = 0,
): WidgetOptions {



    /**
     * This is an initializer, not a getter, so it is computed once at construction, and copy()
     * recomputes it. It turns true when either alpha or skin differs from its origin, e.g. alpha
     * 100 against originAlpha 80.
     */
    val isChanged = !(originAlpha == alpha && originSkinValue == skinValue)
    override val alphaLevel: Int
        get() = PercentConverter.toPercent(alpha)

    override val previewImage: Int
        get() {
            val isWhiteTheme = skinValue == 0
            // Only sizes 21, 41, 423 and 435 have their own preview. Any other size, including the
            // default 0, falls back to the 2by1 image for the theme, e.g. white with size 42 gives
            // the white 2by1.
            return when {
                isWhiteTheme && widgetSize == 21 -> {
                    R.drawable.a_img_widget_preview_white_2by1
                }
                isWhiteTheme && widgetSize == 41 -> {
                    R.drawable.a_img_widget_preview_white_4by1
                }
                isWhiteTheme && widgetSize == 423 -> {
                    R.drawable.a_img_widget_preview_white_4by2
                }
                isWhiteTheme && widgetSize == 435 -> {
                    R.drawable.a_img_widget_preview_white_4by3
                }
                !isWhiteTheme && widgetSize == 21 -> {
                    R.drawable.a_img_widget_preview_black_2by1
                }
                !isWhiteTheme && widgetSize == 41 -> {
                    R.drawable.a_img_widget_preview_black_4by1
                }
                !isWhiteTheme && widgetSize == 423 -> {
                    R.drawable.a_img_widget_preview_black_4by2
                }
                !isWhiteTheme && widgetSize == 435 -> {
                    R.drawable.a_img_widget_preview_black_4by3
                }
                else -> if (isWhiteTheme) R.drawable.a_img_widget_preview_white_2by1 else R.drawable.a_img_widget_preview_black_2by1
            }

        }

    override val backgroundImage: Int
        get() {
            return if (skinValue == 0) R.drawable.a_img_widget_bg else R.drawable.a_img_widget_bg_black
        }

    /**
     * Reports isChanged through the WidgetOptions interface.
     */
    override val isDirty: Boolean
        get() = isChanged

    /**
     * The two radio icons are exact opposites, so exactly one of white and black shows as on.
     */
    override val whiteRadioIcon: Int
        get() = if (skinValue == 0) R.drawable.ic_radio_on else R.drawable.ic_radio_off

    override val blackRadioIcon: Int
        get() = if (skinValue == 0) R.drawable.ic_radio_off else R.drawable.ic_radio_on
}
