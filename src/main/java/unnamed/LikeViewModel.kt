/*
 * Holds the state for selecting liked songs: a song list, a map from list position to the liked
 * song, and flags read from SavedStateHandle. User actions become LikeIntent values handled in
 * handleIntent, which rewrites state through updateState and sends one-off LikeEffect values so
 * the UI scrolls, refreshes or closes. Songs must be loaded with onSongsLoaded before toggling,
 * because toggling indexes the song list by position. Saving removes the selected songs or writes
 * them into the named album, depending on isRemoving.
 */
package unnamed

import androidx.lifecycle.SavedStateHandle
import com.dorvira.alsong.common.Song

class LikeViewModel(savedStateHandle: SavedStateHandle) :
    BaseViewModel<LikeState, LikeEffect, LikeIntent>(LikeState()) {

    init {
        // Missing keys default to false and to an empty name; the empty name later blocks album
        // saving.
        updateState { state ->
            state.copy(
                // 拆解 savedStateHandle 存到 state
                isLike = savedStateHandle.get<Boolean>("isLike") ?: false,
                albumName = savedStateHandle.get<String>("albumName") ?: "",
            )
        }
    }

    /**
     * 最愛歌曲按鈕被點擊
     */
    fun onToggleLike(position: Int) {
        handleIntent(LikeIntent.ToggleLike(position))
    }

    /**
     * Album 需要寫入的地方
     */
    fun onSaveAlbum() {
        handleIntent(LikeIntent.SaveAlbum)
    }

    /**
     * 全選: 每首歌都選取
     */
    fun selectAll() {
        updateState { buildLikes(this@LikeViewModel, it) }
        emitEffect(LikeEffect.Updated)
    }

    /**
     * 移除所有最愛資料
     */
    fun onReset() {
        handleIntent(LikeIntent.Reset)
    }

    override fun handleIntent(intent: LikeIntent) {
        when (intent) {
            LikeIntent.LoadLikes -> {
                // A like-type list starts with nothing selected; any other list starts with every
                // song selected.
                if (currentState.isLike)
                    resetLikes() // 如果是 like 類型清單便將所有資料清掉
                else
                    updateState { buildLikes(this@LikeViewModel, it) }
                emitEffect(LikeEffect.Updated) // 要求更新畫面
            }

            LikeIntent.Reset -> {
                resetLikes()
                emitEffect(LikeEffect.Updated)
            }

            is LikeIntent.ToggleLike -> {
                // All flags are read before the state changes. initUnlike holds only when the map
                // is empty. reachTop compares songs by equality, so a tap at position 5 on an
                // empty map scrolls to the top unless song 5 equals song 0.
                val hasLike = currentState.likes.containsKey(intent.position)
                val initUnlike = currentState.likes.isEmpty() && !hasLike
                val reachTop = currentState.songs[intent.position] == currentState.songs[0]

                // 更新歌單狀態
                updateState {
                    toggleLike(hasLike, this@LikeViewModel, intent, it)
                }

                if(initUnlike && !reachTop){
                    emitEffect(LikeEffect.ScrollToTop)
                }
            }

            LikeIntent.SaveAlbum -> {
                // With isRemoving set, the selected songs are removed and the screen closes.
                // Otherwise a blank album name means nothing is saved and no effect is sent.
                if (currentState.isRemoving) {
                    LikeRepository.removeLikes(currentState.selectedSongs)
                    emitEffect(LikeEffect.Finish)
                } else {
                    if (currentState.albumName.isNotEmpty()) {
                        val isOverflow =
                            AlbumRealmSaver.saveAlbum(currentState.albumName, currentState.selectedSongs, false)
                        emitEffect(LikeEffect.AlbumSaved(isOverflow))
                    }
                }
            }
        }
    }

    /**
     * 判斷指定位置是否為 like
     */
    fun hasLike(position: Int): Boolean {
        return state.value.likes.containsKey(position)
    }

    fun resetLikes() {
        updateState { clearLikes(it) }
    }

    fun onSongsLoaded(songList: List<Song>) {
        // 將歌曲清單載入到 State
        updateState { setSongs(songList, it) }
    }

    fun onLoadLikes() {
        handleIntent(LikeIntent.LoadLikes)
    }

    // 控制 like 列表捲動
    fun onScrollBy(dx: Int, dy: Int) {
        emitEffect(LikeEffect.ScrollBy(dx, dy))
    }

    // 要求關閉 Like 介面
    fun onFinish() {
        emitEffect(LikeEffect.Finish)
    }

    companion object {
        private fun clearLikes(state: LikeState): LikeState {
            return state.copy(likes = emptyMap())
        }

        /**
         * Reads songs from currentState rather than the state argument; three songs A, B, C give
         * {0=A, 1=B, 2=C}.
         */
        private fun buildLikes(viewModel: LikeViewModel, state: LikeState): LikeState {
            val newLikes = viewModel.currentState.songs.withIndex()
                .associate { it.index to it.value }
            return state.copy(likes = newLikes)
        }

        /**
         * Drops the position if it is liked, or otherwise adds it with the song at that index,
         * building the map from currentState.
         */
        private fun toggleLike(hasLike: Boolean, viewModel: LikeViewModel, intent: LikeIntent.ToggleLike, state: LikeState): LikeState {
            val newLikes = if (hasLike) {
                viewModel.currentState.likes - intent.position
            } else {
                viewModel.currentState.likes +
                    (intent.position to viewModel.currentState.songs[intent.position])
            }
            return state.copy(likes = newLikes)
        }

        private fun setSongs(songs: List<Song>, state: LikeState): LikeState {
            return state.copy(songs = songs)
        }
    }
}
