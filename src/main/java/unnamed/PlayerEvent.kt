package unnamed

/**
 * Effects of the sleep-timer screen (PlayerViewModel → TimerSettingFragment).
 */
sealed class PlayerEvent {
    /** The picker is laid out: pad its list so the first and last rows can reach the centre. */
    data object NextClick : PlayerEvent()
    /** Leave the screen. */
    data object PreviousClick : PlayerEvent()
    /** Scroll the picker to this offset (the snapped row). */
    data class ScrollTo(val scrollY: Int) : PlayerEvent()
    data object ScrollReset : PlayerEvent()
    data class ShowMessage(val messageRes: Int) : PlayerEvent()
}
