/*
 * Timer UI state that defaults to both panes hidden and an empty remaining time.
 */
package unnamed

data class SettingTimerState(
  override val isWorkingPaneVisible: Boolean = false,
  override val isSettingPaneVisible: Boolean = false,
  override val remainingTimeFormatted: String = "",
) : TimerUiState
