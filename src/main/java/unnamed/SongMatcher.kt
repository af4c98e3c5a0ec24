package unnamed

import android.content.Context
import com.dorvira.alsong.common.Song
import java.io.File
import org.jaudiotagger.audio.AudioFileIO

/**
 * Whether a song can stand for its group in an album-art collage: its file carries artwork.
 */
object SongMatcher {
    fun matches(context: Context, song: Song): Boolean {
        return try {
            val file = File(song.filePath)
            file.isFile && AudioFileIO.read(file).tag?.firstArtwork != null
        } catch (e: Exception) {
            false
        }
    }
}
