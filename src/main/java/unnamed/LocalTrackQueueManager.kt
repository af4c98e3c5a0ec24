package unnamed

/**
 * The list of the tracks played most often (the "most listened" album), from PlayStats.
 */
class LocalTrackQueueManager private constructor() {

    fun getQueueItems(): List<PlayStats.SongEntry> = PlayStats.getStats().mostPlayed

    companion object {
        private val instance = LocalTrackQueueManager()

        @JvmStatic
        fun getInstance(): LocalTrackQueueManager = instance
    }
}
