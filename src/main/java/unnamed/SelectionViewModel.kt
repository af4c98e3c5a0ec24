/*
 * Holds a song list and the songs chosen from it: each public method wraps its arguments in an
 * intent and sends it, and handleIntent turns that intent into a new SelectionState copy or a
 * toast effect.
 */
package unnamed

import com.dorvira.alsong.common.Song

class SelectionViewModel : BaseViewModel<SelectionState, AlbumEvent, SelectionIntent>(SelectionState()) {

    override fun handleIntent(intent: SelectionIntent) {
        // Selecting merges into the current selection and drops duplicates, so selecting a song
        // twice keeps one copy; removing filters out every equal entry.
        when (intent) {
            is SelectionIntents.ShowMessage -> emitEffect(AlbumEvent.ShowToast(intent.messageResId))
            // A new list starts with nothing selected.
            is SelectionIntents.SetSongList -> updateState { copy(songList = intent.songList, selectedSongs = emptyList()) }
            is SelectionIntents.SelectSongs -> updateState { copy(selectedSongs = (selectedSongs + intent.selectedSongs).distinct()) }
            is SelectionIntents.RemoveSong -> updateState { copy(selectedSongs = selectedSongs.filter { it != intent.selectedSong }) }
            SelectionIntents.ClearSelection -> updateState { copy(selectedSongs = emptyList()) }
        }
    }

    fun showMessage(messageResId: Int) =
        sendIntent(SelectionIntents.ShowMessage(messageResId))

    fun setSongList(songList: List<Song>) =
        sendIntent(SelectionIntents.SetSongList(songList))


    /**
     * Goes through selectSongs, so one song is merged and deduplicated the same way.
     */
    fun selectSong(selectedSong: Song) {
        selectSongs(listOf(selectedSong))
    }

    fun selectSongs(selectedSongs: List<Song>) =
        sendIntent(SelectionIntents.SelectSongs(selectedSongs))

    fun removeSong(selectedSong: Song?) =
        sendIntent(SelectionIntents.RemoveSong(selectedSong))

    fun clearSelection() =
        sendIntent(SelectionIntents.ClearSelection)
}
