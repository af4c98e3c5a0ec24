package unnamed

import com.dorvira.alsong.common.Song

/**
 * Holds the now-playing queue. The queue reports every change of its current song to Holder,
 * which hands it to the player.
 */
object PlayerManager {
    var queue: NowPlayingQueue? = null
        private set

    @JvmStatic
    val nowPlayingQueue: NowPlayingQueue?
        get() = queue

    @JvmStatic
    val currentQueue: NowPlayingQueue?
        get() = queue

    @JvmStatic
    val currentPlaylist: NowPlayingQueue?
        get() = queue

    @JvmStatic
    val currentSong: Song?
        get() = queue?.getCurrentSong()

    fun currentQueue(): NowPlayingQueue? = queue

    fun currentTrack(): NowPlayingQueue? = queue

    /**
     * Restores the last queue (the play history) and its current song, without playing it.
     */
    fun prepare() {
        val songs = HistoryStore.getAllSongs()
        if (songs.isEmpty()) return
        Holder.autoPlay = false
        try {
            val id = Prefs.getStringPref(AppContextProvider.getContext(), "nowPlayingId")
            val restored = NowPlayingQueue(songs, 0)
            queue = restored
            val index = restored.getOriginalSongs().indexOfFirst { it.artist == id }
            restored.selectIndex(Math.max(0, index))
        } finally {
            Holder.autoPlay = true
        }
    }

    fun createQueue(songs: List<Song>, index: Int): NowPlayingQueue {
        // The caller selects the song to play next; the queue's own first selection loads nothing.
        Holder.suppress = true
        val created = try {
            NowPlayingQueue(songs, index).also { queue = it }
        } finally {
            Holder.suppress = false
        }
        return created
    }

    fun stopPlayback() {
        if (queue != null) {
            queue = null
            Holder.stop()
        }
    }

    /** Shuffle on: a shuffled play order; off: the original order. */
    fun setPlaybackFlag(shuffle: Boolean) {
        val current = queue ?: return
        if (shuffle) current.shuffle() else current.resetOrder()
    }

    /** Plays what the queue selects. */
    object Holder {
        /** Off while a restored queue selects its song: the song is loaded, not started. */
        @JvmField
        var autoPlay = true

        /** On while a new queue is built: its first selection is not the user's. */
        @JvmField
        var suppress = false
        private var currentId: String? = null

        fun updateCurrentSong(song: Song) {
            if (suppress) return
            val player = PlayerHolder.mediaPlayer ?: return
            // Reordering or shuffling keeps the same song: nothing changes for the player.
            if (song.artist == currentId) return
            currentId = song.artist
            AlbumArt.AlbumArtLoader.load(song)
            val load = player.playSong(song)
            if (autoPlay) load.andThen(player.play()).subscribe() else load.subscribe()
        }

        /** Loads song when the player holds no song yet. */
        fun load(song: Song) {
            if (currentId != null) return
            val player = PlayerHolder.mediaPlayer ?: return
            currentId = song.artist
            player.playSong(song).subscribe()
        }

        fun stop() {
            currentId = null
            val player = PlayerHolder.mediaPlayer ?: return
            player.pause().andThen(player.playPrevious()).subscribe()
        }
    }
}
