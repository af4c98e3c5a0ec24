/*
 * Adapts DiskLruCache to the Cache interface; each entry holds two files, metadata at index 0 and
 * data at index 1. Keys are hashed before they reach the journal. The editor and snapshot classes
 * only expose those files as Paths and wrap commit or edit results back into this file's types.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import okio.ByteString.Companion.encodeUtf8
import okio.FileSystem
import okio.Path

class DiskCache (
    val maxSize: Long,
    val directory: Path,
    override val fileSystem: FileSystem,
    taskRunner: CoroutineDispatcher
): Cache {
    private val journal = DiskLruCache(fileSystem, directory, taskRunner, maxSize, 1, 2)

    override fun edit(key: String): Cache.Editor?
        = journal.edit(keyToHash(key))?.let { DiskCacheEditor(it) }

    /** Returns an unlocked snapshot for [key], or null. */
    override fun get(key: String): Cache.Snapshot?
        = journal.get(keyToHash(key))?.let { DiskCacheSnapshot(it) }

    /**
     * SHA-256 of the key's UTF-8 bytes as lowercase hex, so every key becomes a 64-character name
     * whatever its length or characters.
     */
    private fun keyToHash(key: String): String = key.encodeUtf8().sha256().hex()

    /** An in-progress attempt to update the snapshot entry for a given key.  */
    internal class DiskCacheEditor(val editor: DiskLruCache.Editor): Cache.Editor {
        override val metadata: Path get() = editor.file(ENTRY_METADATA)
        override val data: Path get() = editor.file(ENTRY_DATA)

        // A null from the underlying commit stays null; otherwise the committed snapshot is
        // wrapped.
        override fun commit(): Cache.Snapshot?
            = editor.commit()?.let { DiskCacheSnapshot(it) }

        override fun abort() {
            editor.abort()
        }
    }

    /** An unlocked pair of entries for a given key.  */
    internal class DiskCacheSnapshot(private val snapshot: DiskLruCache.Snapshot): Cache.Snapshot {
        override val metadata: Path get() = snapshot.file(ENTRY_METADATA)
        override val data: Path get() = snapshot.file(ENTRY_DATA)

        /**
         * Returns null when the underlying snapshot yields no editor; otherwise it wraps that
         * editor like DiskCache.edit does.
         */
        override fun edit(): Cache.Editor?
            = snapshot.edit()?.let {  DiskCacheEditor(it) }

        /**
         * Closes the wrapped DiskLruCache snapshot that came from get or commit.
         */
        override fun close() {
            snapshot.close()
        }

    }

    companion object {
        private const val ENTRY_METADATA = 0
        private const val ENTRY_DATA = 1
    }

}
