package unnamed

import com.dorvira.alsong.R
import com.dorvira.alsong.common.Song

class SongFileInfoViewModel : BaseViewModel<EditSongFileInfoState, SongInfoEvent, SongFileInfoIntent>(
    initialState = EditSongFileInfoState()
) {

    override fun handleIntent(intent: SongFileInfoIntent) {
        TODO("Not yet implemented")
    }

    /** 곡의 정보를 상태에 반영 */
    fun loadSong(song: Song?) {
        // A null song fills both fields with empty strings.
        val title: String = song?.displayName ?: ""
        val artist: String = song?.album ?: ""
        updateState {
            copy(title = title, artist = artist)
        }

        /** 뷰에서 텍스트 필드 업데이트하도록 요청 */
        emitEffect(SongInfoEvent.UpdateFields(title, artist))
    }

    /**
     * - [start]부터 [count]개의 새로 입력된 문자 중 이모티콘을 제거
     * - 이모티콘이 제거된 경우 뷰에 정제된 텍스트를 전달하고 경고 메세지 표시
     */
    fun onTextInserted(updatedText: String, start: Int, count: Int) {
        val filteredText: String = this.filterEmoticons(updatedText, start, count)
        // The view gets corrected text and a message only when something was removed. The state is
        // updated either way.
        if (updatedText != filteredText) {
            /** 뷰에서 원래 텍스트가 아닌 적절한 텍스트로 업데이트하도록 요청 */
            emitEffect(SongInfoEvent.SetArtist(filteredText, start))
            /** 이모티콘 입력 불가 메세지 표시 */
            this.showEmoticonError()
        }
        /** 정제된 텍스트 상태에 전파 */
        updateState {
            copy(artist = filteredText)
        }
    }

    /**
     * - [start]부터 [count]개의 새로 입력된 문자 중 이모티콘을 제거
     * - 이모티콘이 제거된 경우 뷰에 정제된 텍스트를 전달하고 경고 메세지 표시
     */
    fun onTextReplaced(updatedText: String, start: Int, count: Int) {
        val filteredText: String = this.filterEmoticons(updatedText, start, count)
        if (updatedText != filteredText) {
            /** 뷰에서 원래 텍스트가 아닌 적절한 텍스트로 업데이트하도록 요청 */
            emitEffect(SongInfoEvent.SetTitle(filteredText, start))
            /** 이모티콘 입력 불가 메세지 표시 */
            this.showEmoticonError()
        }
        /** 정제된 텍스트 상태에 전파 */
        updateState {
            copy(title = filteredText)
        }
    }

    fun onConfirm() {
        emitEffect(SongInfoEvent.Saved)
    }

    fun onCancel() {
        emitEffect(SongInfoEvent.Cancelled)
    }

    /**
     * - 뷰에 메세지를 띄우도록 요청
     */
    fun showError(messageRes: Int) {
        emitEffect(SongInfoEvent.ShowMessage(messageRes))
    }

    //region HELPER FUNCTIONS

    /**
     * - 유니코드 카테고리가 SURROGATE인 문자(이모티콘 구성 문자) 검사
     */
    fun Char.isEmoticonChar(): Boolean =
        Character.getType(this) == Character.SURROGATE.toInt()

    /**
     * - [start] 이상 [start] + [count] 미만 구간의 이모티콘 문자를 제거
     *   - 이모티콘이 포함되지 않은 경우 텍스트 그대로 반환
     */
    fun filterEmoticons(
        updatedText: String,
        start: Int,
        count: Int,
    ): String {
        // The end is clipped to the text length. For "ab😀" (length 4), start 2 and count 5 give
        // endChar 4 and the result "ab".
        val endChar: Int = (count + start).coerceAtMost(updatedText.length)
        val sb: StringBuilder = StringBuilder()
        // Characters outside start..endChar are kept even if they are surrogates.
        updatedText.forEachIndexed { index, char ->
            when {
                /** [index]가 [start] 이상 [endChar] 미만이고 이모티콘 문자인 경우 */
                (start <= index) && (index < endChar) && char.isEmoticonChar() -> {
                    /** 이모티콘을 구성하는 문자가 나올 때 아무 처리하지 않기 */
                }
                /** 이모티콘이 아닌 문자들 그대로 이어 붙이기 */
                else -> sb.append(char)
            }
        }
        /** 검수된 텍스트 반환 */
        return sb.toString()
    }

    fun showEmoticonError() {
        this.emitEffect(
            SongInfoEvent.ShowMessage(R.string.song_fileinfo_failed_input_emoticon)
        )
    }

    //endregion
}
