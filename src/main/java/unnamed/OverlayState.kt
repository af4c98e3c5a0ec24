package unnamed

/**
 * State of the overlay setting screen: the edited settings and the saved ones they started from.
 * Opacity steps run from 0 (black) to 10 (transparent), as in OverlaySettingInfo.backgroundColor.
 */
data class OverlayState(
    val settings: OverlaySettings,
    val savedSettings: OverlaySettings = settings,
) {
    val backgroundAlpha: Int
        get() = if (settings.opacity <= 0) 255 else (10 - settings.opacity.coerceAtMost(10)) * 24

    val opacityPercent: Int
        get() = backgroundAlpha * 100 / 255

    /** Reset is offered once the settings differ from the saved ones. */
    val isResetEnabled: Boolean
        get() = settings != savedSettings

    fun merge(settings: OverlaySettings, savedSettings: OverlaySettings) =
        copy(settings = settings, savedSettings = savedSettings)
}
