package unnamed

/**
 * What the sleep-timer screen shows: the running countdown (working pane) or the picker (setting
 * pane), and the remaining time as text.
 */
interface TimerUiState {
    val isWorkingPaneVisible: Boolean
    val isSettingPaneVisible: Boolean
    val remainingTimeFormatted: String
}
