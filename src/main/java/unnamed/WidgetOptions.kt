package unnamed

/** What the widget option screen shows of the option being edited. */
interface WidgetOptions {
    /** Background alpha of the widget, 0 (transparent) to 255 (opaque). */
    val alpha: Int
    /** The alpha as a percentage, shown beside the slider. */
    val alphaLevel: Int
    val previewImage: Int
    val backgroundImage: Int
    /** True when the alpha or skin differs from what the widget had. */
    val isDirty: Boolean
    val whiteRadioIcon: Int
    val blackRadioIcon: Int
}
