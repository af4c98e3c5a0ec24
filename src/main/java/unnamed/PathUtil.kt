package unnamed

import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest
import java.util.Locale

/**
 * MD5 of a music file: the key of its lyric on the server and in the lyric cache.
 */
object PathUtil {

    private val supportedFormats = setOf("mp3", "ogg", "oga", "flac", "m4a", "mp4", "aac", "wav", "wma")

    /**
     * Hex MD5 of the file's contents, or null when the file is missing or not a supported format.
     */
    @JvmStatic
    fun getFileMd5(path: String?): String? {
        path ?: return null
        val file = File(path)
        if (!file.isFile || file.extension.lowercase(Locale.ROOT) !in supportedFormats) {
            return null
        }
        val digest = MessageDigest.getInstance("MD5")
        FileInputStream(file).use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        }
        return digest.digest().joinToString("") { "%02x".format(it) }
    }
}
