package unnamed

/**
 * The overlay settings screen: the settings as loaded (saved) and as edited. Saving is offered
 * once they differ.
 */
data class OverlayState(
    val saved: OverlaySettings = OverlaySettings(),
    val settings: OverlaySettings,
) {
    val isResetEnabled: Boolean get() = settings != saved

    /** The seek bar's 0..10 as a percentage. */
    val opacityPercent: Int get() = settings.opacity * 10

    /** The preview's background alpha, as OverlaySettingInfo.backgroundColor gives it: 0 is black, 10 clear. */
    val backgroundAlpha: Int get() = if (settings.opacity <= 0) 255 else 24 * (10 - settings.opacity.coerceAtMost(10))

    fun merge(saved: OverlaySettings, settings: OverlaySettings): OverlayState = copy(saved = saved, settings = settings)
}
