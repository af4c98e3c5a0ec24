package unnamed

import android.content.Context
import com.dorvira.alsong.common.Song
import io.reactivex.disposables.Disposable

/**
 * The one player of the app: the now-playing list (SongListApi) joined to the player thread
 * (MediaPlayerController) and its state (MusicPlayer). The screens, the service and the
 * receivers all play through getPlayer().
 */
object PlayerHolder {
    private var player: Player? = null

    @JvmStatic
    fun initInstance(context: Context, mediaPlayer: MediaPlayerController, musicPlayer: MusicPlayer, songList: SongListApi) {
        if (player == null) {
            player = Player(context.applicationContext, mediaPlayer, musicPlayer, songList)
        }
    }

    @JvmStatic
    fun clearInstance() {
        player?.events?.dispose()
        player = null
    }

    @JvmStatic
    fun getInstance(): Player = player!!

    @JvmStatic
    fun getPlayer(): Player = player!!

    internal val mediaPlayer: MediaPlayerController?
        get() = player?.mediaPlayer

    @JvmStatic
    val isPlaying: Boolean
        get() = player?.isPlaying ?: false

    class Player(
        val context: Context,
        val mediaPlayer: MediaPlayerController,
        val musicPlayer: MusicPlayer,
        val songList: SongListApi,
    ) {
        // A song that played to its end moves the list on as the repeat mode says.
        internal val events: Disposable? = RxBus.getInstance()?.playerEvents()
            ?.filter { it == MediaPlayerEvent.Completed }
            ?.subscribe { onCompleted() }

        val isPlaying: Boolean
            get() = musicPlayer.isPlaying()

        /**
         * Replaces the list with songs and plays songs[startIndex]; without resetPlaylist the
         * songs are added to the list and the chosen one plays.
         */
        fun play(songs: List<Song>, resetPlaylist: Boolean, startIndex: Int) {
            if (songs.isEmpty()) return
            val song = songs[Math.max(0, Math.min(startIndex, songs.size - 1))]
            val queue = PlayerManager.currentQueue()
            if (resetPlaylist || queue == null) {
                songList.playList(songs, song)
            } else {
                songList.addSongs(songs.toMutableList())
                playAt(queue.indexOfSongId(song.artist))
            }
        }

        /** Adds songs to the end of the list; item, when given, plays. */
        fun enqueue(songs: List<Song>, item: Song?): Int {
            val added = songList.addSongs(songs.toMutableList())
            if (item != null) {
                PlayerManager.currentQueue()?.let { playAt(it.indexOfSongId(item.artist)) }
            }
            return added
        }

        fun playAt(index: Int) {
            val queue = PlayerManager.currentQueue() ?: return
            queue.setCurrentIndex(index)
            // The same song again: start it over.
            if (!isPlaying) resume()
        }

        fun resume() {
            PlayerManager.currentSong ?: return
            if (musicPlayer.isPlaying()) return
            mediaPlayer.play().subscribe()
        }

        fun pause() {
            mediaPlayer.pause().subscribe()
        }

        fun togglePlayPause() {
            if (isPlaying) pause() else resume()
        }

        fun next() {
            PlayerManager.currentQueue()?.next()
        }

        fun previous() {
            PlayerManager.currentQueue()?.previous()
        }

        fun seek(positionMs: Int) {
            mediaPlayer.seekTo(positionMs).subscribe()
        }

        fun setPlaybackSpeed(speed: Float) {
            mediaPlayer.setPlaybackSpeed(speed).subscribe()
        }

        fun toggleShuffle() {
            PlayerSettings.setEnabled(!PlayerSettings.isEnabled())
            songList.refreshSettings()
        }

        fun toggleRepeat() {
            songList.refreshRepeatMode()
        }

        fun stop() {
            songList.clearQueue()
        }

        /** After the list changed from outside: with no list left, the player lets its song go. */
        fun refresh() {
            if (PlayerManager.currentQueue() == null) PlayerManager.Holder.stop()
        }

        /** Loads the list's current song into the player (without playing) when none is there. */
        fun ensureStarted() {
            val song = PlayerManager.currentSong ?: return
            PlayerManager.Holder.load(song)
        }

        private fun onCompleted() {
            val queue = PlayerManager.currentQueue() ?: return
            when (RepeatType.values()[RepeatModeStore.INSTANCE.getRepeatMode()]) {
                RepeatType.One -> mediaPlayer.seekTo(0).andThen(mediaPlayer.play()).subscribe()
                RepeatType.All -> if (queue.size() > 1) queue.next() else mediaPlayer.seekTo(0).andThen(mediaPlayer.play()).subscribe()
                RepeatType.None -> if (queue.getCurrentIndex() < queue.size() - 1) queue.next() else pause()
            }
        }
    }
}
