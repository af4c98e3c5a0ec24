package unnamed

/**
 * EventBus event of the song list's sort: the position chosen in the tabs' sort spinner.
 */
sealed class SortEvent {
    data class Changed(val sortType: Int) : SortEvent()
}
