package unnamed

import java.io.File
import java.io.FileInputStream
import java.io.RandomAccessFile
import java.security.MessageDigest
import java.util.Locale

/**
 * MD5 of a music file: the key of its lyric on the server and in the lyric cache; and the places
 * of the tag boxes (MP4 atoms, ID3v2 frames) the embedded lyric is read from.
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

    /**
     * Offset of the first atom of the given type among the sibling atoms that start at offset
     * (each is a 4-byte big-endian size and a 4-byte type, "©lyr" in ISO-8859-1), or -1.
     */
    @JvmStatic
    fun findAtom(file: File, type: String, offset: Int): Int {
        val wanted = type.toByteArray(Charsets.ISO_8859_1)
        RandomAccessFile(file, "r").use { raf ->
            var pos = offset.toLong()
            val header = ByteArray(8)
            while (pos + 8 <= raf.length()) {
                raf.seek(pos)
                raf.readFully(header)
                val size = readInt(header, 0).toLong() and 0xFFFFFFFFL
                if (header.copyOfRange(4, 8).contentEquals(wanted)) return pos.toInt()
                if (size < 8) return -1
                pos += size
            }
        }
        return -1
    }

    /**
     * Offset just past the 4-byte id of the first ID3v2 frame with that id (where its size,
     * flags and body follow) in the tag that starts at offset, or -1 (no tag, or no such frame). Frame sizes are plain integers in
     * ID3v2.3 and sync-safe ones in ID3v2.4; syncSafe reads them sync-safe whatever the version.
     */
    @JvmStatic
    fun findFrame(file: File, frameId: String, offset: Int, syncSafe: Boolean): Int {
        val wanted = frameId.toByteArray(Charsets.ISO_8859_1)
        RandomAccessFile(file, "r").use { raf ->
            if (offset + 10 > raf.length()) return -1
            val header = ByteArray(10)
            raf.seek(offset.toLong())
            raf.readFully(header)
            if (header[0] != 'I'.code.toByte() || header[1] != 'D'.code.toByte() || header[2] != '3'.code.toByte()) return -1
            val version = header[3].toInt()
            val tagEnd = offset + 10L + readSyncSafe(header, 6)
            val sizesSyncSafe = syncSafe || version >= 4
            var pos = offset + 10L
            val frame = ByteArray(10)
            while (pos + 10 <= minOf(tagEnd, raf.length())) {
                raf.seek(pos)
                raf.readFully(frame)
                // Padding (zero bytes) ends the frames.
                if (frame[0].toInt() == 0) return -1
                if (frame.copyOfRange(0, 4).contentEquals(wanted)) return pos.toInt() + 4
                val size = if (sizesSyncSafe) readSyncSafe(frame, 4) else readInt(frame, 4).toLong() and 0xFFFFFFFFL
                if (size <= 0) return -1
                pos += 10 + size
            }
        }
        return -1
    }

    private fun readInt(b: ByteArray, at: Int): Int =
        (b[at].toInt() and 0xFF shl 24) or (b[at + 1].toInt() and 0xFF shl 16) or
            (b[at + 2].toInt() and 0xFF shl 8) or (b[at + 3].toInt() and 0xFF)

    private fun readSyncSafe(b: ByteArray, at: Int): Long =
        ((b[at].toLong() and 0x7F) shl 21) or ((b[at + 1].toLong() and 0x7F) shl 14) or
            ((b[at + 2].toLong() and 0x7F) shl 7) or (b[at + 3].toLong() and 0x7F)
}
