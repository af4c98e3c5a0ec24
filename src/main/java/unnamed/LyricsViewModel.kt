/*
 * Holds the lyric screen's UI state and turns load results, selections and user actions into state
 * updates and one-off LyricEvent effects. Every state change goes through updateState with a copy
 * of the current LyricsUiState. NavigationEvent values are handled in handleIntent inside
 * viewModelScope. There DefaultEvent branches on the stored lyricCount, and NavToSearchLyricViewer
 * forwards the chosen lyric and song with the search flags. Those flags, nothingSearch and
 * completeType, are read once from the SavedStateHandle at construction.
 */
package unnamed

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dorvira.alsong.R
import com.dorvira.alsong.common.Song
import kotlinx.coroutines.launch

class LyricsViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel<LyricsUiState, LyricEvent, NavigationEvent>(
    initialState = LyricsUiState()
) {

    init {
        updateState { restoreState(savedStateHandle, it) }
    }

    fun onLyricEditRetry() {
        // State is updated before the effect is emitted, so the retry starts from a loading state
        // with the dialog hidden.
        updateState { withNoLyricToRetryError(it) }
        emitEffect(LyricEvent.RetryLyricEdit)
    }

    fun onLyricsLoaded(lyrics: List<Lyric>?) {
        // Null and empty lists are both treated as a network failure: an empty result shows the
        // network-failed title with isLoading true and leaves the old lyrics in place.
        if (lyrics.isNullOrEmpty())
            updateState { withSearchNetworkFailed(it) }
        else
            updateState { withLyricsLoaded(lyrics, it) }
    }

    fun onLyricCountLoaded(count: Int) {
        updateState { withLyricCount(count, it) }
        // The count is stored as well as emitted so that a later DefaultEvent can emit it again
        // from state.
        emitEffect(LyricEvent.LyricCount(count))
    }

    fun appendLyricsFrom(src: List<Lyric>) {
        // Concatenates onto the current list without clearing it, so entries already present stay
        // and duplicates in src are kept.
        updateState { appendLyrics(src, it) }
    }

    fun showToastAndTitle(toastRes: Int, titleRes: Int?) {
        emitEffect(LyricEvent.ShowToast(toastRes))
        updateState { withTitle(titleRes, it) }
    }

    fun onLoadRequested() {
        sendIntent(NavigationEvent.DefaultEvent)
    }

    override fun handleIntent(intent: NavigationEvent) {
        viewModelScope.launch {
            with(intent) {
                when (this) {
                    is NavigationEvent.NavToSearchLyricViewer -> emitEffect(
                        LyricEvent.OpenLyricSearch(
                            lyric,
                            song,
                            currentState.nothingSearch,
                            currentState.completeType
                        )
                    )

                    NavigationEvent.DefaultEvent -> {
                        // A count of 0 means nothing is loaded, so the screen goes to loading and
                        // no count effect is sent; with a count of 3 it is marked loaded and
                        // LyricCount(3) is emitted.
                        if (currentState.lyricCount == 0) updateState {
                            it.copy(isLoading = true, isLoaded = false, isDialogShown = false)
                        }
                        else {
                            updateState { it.copy(isLoading = false, isLoaded = true, isDialogShown = false) }
                            // Reads currentState after the update, which leaves lyricCount
                            // unchanged.
                            emitEffect(LyricEvent.LyricCount(currentState.lyricCount))
                        }
                    }
                }
            }
        }
    }

    fun onShowDialog() {
        updateState { it.copy(isDialogShown = true) }
    }

    fun showMessage(msg: String) {
        // Showing a message hides both the loaded content and any dialog.
        updateState { it.copy(isLoaded = false, isDialogShown = false, message = msg, isMessageShown = true) }
    }

    fun showToast(toastRes: Int) {
        emitEffect(LyricEvent.ShowToast(toastRes))
    }

    fun onReset() {
        updateState { it.copy(isLoading = false) }
    }

    fun emitDismissEffect() = emitEffect(LyricEvent.Dismiss)
    fun emitCloseEffect() = emitEffect(LyricEvent.Close)
    fun emitRetryEffect() = emitEffect(LyricEvent.Retry)

    fun onLyricSelected(lyric: Lyric, song: Song?) {
        sendIntent(NavigationEvent.NavToSearchLyricViewer(lyric, song))
    }

    private fun withSearchNetworkFailed(state: LyricsUiState) =
        state.copy(
            titleRes = R.string.search_lyric_result_network_failed,
            isLoading = true,
            isLoaded = false,
            isDialogShown = false
        )

    private fun withNoLyricToRetryError(state: LyricsUiState) =
        state.copy(
            titleRes = R.string.error_lyric_edit_no_lyric_to_retry,
            isLoading = true,
            isLoaded = false,
            isDialogShown = false
        )

    private fun withLyricsLoaded(lyrics: List<Lyric>, state: LyricsUiState) =
        state.copy(
            lyrics = lyrics,
            isLoading = false,
            isLoaded = true,
            isDialogShown = false
        )

    private fun withLyricCount(count: Int, state: LyricsUiState) =
        state.copy(
            lyricCount = count
        )

    private fun appendLyrics(src: List<Lyric>, state: LyricsUiState) =
        state.copy(
            lyrics = state.lyrics + src
        )

    private fun withTitle(titleRes: Int?, state: LyricsUiState) =
        state.copy(
            titleRes = titleRes ?: state.titleRes,
            isLoading = true,
            isLoaded = false,
            isDialogShown = false,
        )

    private fun restoreState(
        savedStateHandle: SavedStateHandle,
        state: LyricsUiState
    ): LyricsUiState {
        // Missing keys default to false and 0, so a screen opened without these arguments starts
        // with nothingSearch false and completeType 0.
        val nothingSearch = savedStateHandle.get<Boolean>("nothingSearch") ?: false
        val completeType = savedStateHandle.get<Int>("completeType") ?: 0

        return state.copy(nothingSearch = nothingSearch, completeType = completeType)
    }
}
