package unnamed

/**
 * The floating lyrics' settings as edited on the overlay setting screen. The defaults are those of
 * OverlaySettingInfo (2 lines, opacity step 4, font 16, floating off).
 */
data class OverlaySettings(
    val lineCount: Int = 2,
    val opacity: Int = 4,
    val fontSize: Float = 16f,
    val showFloating: Boolean = false,
)
