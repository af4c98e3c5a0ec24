package unnamed

/**
 * The floating lyrics' settings as the settings screen edits them; the defaults are those of
 * OverlaySettingInfo (2 lines, opacity 4, font 16, not shown while playing).
 */
data class OverlaySettings(
    val lineCount: Int = 2,
    val opacity: Int = 4,
    val fontSize: Float = 16f,
    val showFloating: Boolean = false,
)
