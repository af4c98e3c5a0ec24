package unnamed

import android.graphics.Bitmap
import com.dorvira.alsong.common.Song
import com.dorvira.alsong.lyric.Lyric5Lines

/**
 * What the home-screen widgets show, kept by WidgetUpdater (one instance, changed in place) and
 * read by the renderers: the song and its art, playing, shuffle on (playbackFlag), the repeat mode
 * as RepeatType's ordinal (playbackMode), liked (isSongValid) and the lyric lines.
 */
class WidgetViewInfo(
    var song: Song?,
    @get:JvmName("getAlbumArt") var thumbnail: Bitmap?,
    var isPlaying: Boolean,
    @get:JvmName("isShuffleOn") var playbackFlag: Boolean,
    @get:JvmName("getRepeatMode") var playbackMode: Int,
    @get:JvmName("isLiked") var isSongValid: Boolean,
    var lyrics: Lyric5Lines?,
)
