/*
 * Screen logic for searching lyrics by title and artist. Edits to the fields update the state
 * through copies, most UI actions go out as one-off SearchActions effects, and completing a song
 * is wrapped in an intent. handleIntent passes intents to processIntent, which checks the current
 * fields inside viewModelScope and then emits either a toast or a navigation effect.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import com.dorvira.alsong.R
import com.dorvira.alsong.common.Song
import kotlinx.coroutines.launch

class LyricSearchViewModel : BaseViewModel<LyricSearchState, Any, LyricSearchIntent>(
    LyricSearchState()
) {

    override fun handleIntent(intent: LyricSearchIntent) {
        processIntent(intent)
    }

    // Search field
    fun clearInput() {
        emitEffect(SearchActions.NoOp.INSTANCE)
    }

    fun resetState() {
        emitEffect(SearchActions.Dismiss.INSTANCE)
    }

    fun searchTitleAndArtist(title: String, artist: String) {
        emitEffect(SearchActions.InitSearchField(title, artist))
    }

    fun completeSong(song: Song, completeType: Int, nothingLyricSearch: Boolean) {
        sendIntent(LyricSearchIntent.CompleteSong(song, completeType, nothingLyricSearch))
    }

    fun updateArtist(artist: String) {
        // Stores the raw text; trimming happens only when the search is completed.
        updateState { it.copy(artist = artist) }
    }

    fun onNothingFound() {
        emitEffect(SearchActions.Retry.INSTANCE)
    }

    fun updateTitle(title: String) {
        updateState { it.copy(title = title) }
    }

    fun showMessage(messageRes: Int) {
        emitEffect(SearchActions.ShowToast(messageRes))
    }

    // ViewModel implementation

    private fun LyricSearchViewModel.processIntent(intent: LyricSearchIntent) {
        viewModelScope.launch {
            when (intent) {
                is LyricSearchIntent.CompleteSong -> {
                    // Reads currentState when the coroutine runs, so the latest typed fields are
                    // used; for example, a title of "  Hello " becomes "Hello".
                    val title = currentState.title.trim()
                    val artist = currentState.artist.trim()
                    // A search needs at least one non-blank field: a title of "  " with an empty
                    // artist gives the toast, while an empty title with artist "abc" still
                    // navigates.
                    if (title.isBlank() && artist.isBlank()) {
                        emitEffect(SearchActions.ShowToast(R.string.search_lyric_type_sth_toast))
                    } else {
                        emitEffect(
                            SearchActions.NavToSearchLyricResult(
                                title,
                                artist,
                                intent.song,
                                intent.completeType,
                                intent.nothingLyricSearch
                            )
                        )
                    }
                }
            }
        }
    }
}
