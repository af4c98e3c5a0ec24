/*
 * Sealed set of lyric playback states. The objects are states with no song attached. The classes
 * carry the song and, depending on the state, a position, lyric text, or timed lines with
 * metadata; LyricsLoaded carries only a Lyric5Lines value.
 */
package unnamed

import com.dorvira.alsong.common.Song
import com.dorvira.alsong.lyric.Lyric5Lines
import com.dorvira.alsong.lyric.LyricApi

sealed class LyricState {
    object Idle : LyricState()
    object Hidden : LyricState()
    object Stop : LyricState()
    /** The now-playing list changed; its screen reads it again. */
    object Refresh : LyricState()
    class Play(val song: Song) : LyricState()
    class Pause(val song: Song) : LyricState()
    class Seek(val song: Song, val position: Int) : LyricState()
    class Progress(val song: Song, val position: Int) : LyricState()
    class ShowLyric(val song: Song, val lyrics: String, ) : LyricState()
    /**
     * Title and artist are nullable here, unlike the song, so either may be absent.
     */
    class Loaded(val song: Song, val lyrics: List<LyricApi.LyricLine>, val timestamp: Long, val title: String?, val artist: String?) : LyricState()
    class LyricsLoaded(val lyric5Lines : Lyric5Lines) : LyricState()
    object Error : LyricState()
    class Unknown
}
