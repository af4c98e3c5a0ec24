/*
 * Holds edited title and artist, valid only when neither is blank.
 */
package unnamed

data class EditSongFileInfoState(
    val title: String = "",
    val artist: String = ""
) : SongInfoState {
    override val isValid = !title.isBlank() && !artist.isBlank()
}
