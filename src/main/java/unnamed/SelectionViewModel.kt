package unnamed

import com.dorvira.alsong.common.Song

class SelectionViewModel : BaseViewModel<SelectionState, SelectionEffect, SelectionIntent>(SelectionState()) {

    override fun handleIntent(intent: SelectionIntent) {}

    /**
     * handleIntent does nothing here, so every call below only sends its intent.
     */
    fun showMessage(messageResId: Int) =
        sendIntent(SelectionIntents.ShowMessage(messageResId))

    fun setSongList(songList: List<Song>) =
        sendIntent(SelectionIntents.SetSongList(songList))


    fun selectSong(selectedSong: Song) {
        // A single song goes through the same intent as a list of one.
        selectSongs(listOf(selectedSong))
    }

    fun selectSongs(selectedSongs: List<Song>) =
        sendIntent(SelectionIntents.SelectSongs(selectedSongs))

    fun removeSong(selectedSong: Song?) =
        sendIntent(SelectionIntents.RemoveSong(selectedSong))

    fun clearSelection() =
        sendIntent(SelectionIntents.ClearSelection)
}
