/*
 * Manages the play queue held by PlayerManager and a single PlaybackState published through a
 * BehaviorSubject. Each queue change saves songs to HistoryStore, recomputes index and count with
 * updateCounts, emits the state only when these changed, and posts LyricState.Refresh on the
 * EventBus. The companion holds one instance; requireInstance throws unless ensureInstance ran
 * first.
 */
package unnamed

import com.dorvira.alsong.common.Song
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import org.greenrobot.eventbus.EventBus

class SongListManager : SongListApi {

    companion object {
        private var instance: SongListManager? = null

        fun getInstance(): SongListManager? = instance

        /**
         * When history holds fewer songs than the local repository, existing history entries get
         * the current time; otherwise takeSongsByDate(0) is called.
         */
        private fun updateQueueTimestamp() {
            if (!this.isQueueFull())
                HistoryStore.restamp(System.currentTimeMillis())
            else HistoryStore.takeSongsByDate(0)
        }

        private fun saveQueue(songs: List<Song>) {
            HistoryStore.saveSongs(songs)
        }

        fun clearInstance() {
            getInstance()?.onStop()
            instance = null
        }

        fun requireInstance(): SongListApi = getInstance()!!

        fun ensureInstance() {
            if (getInstance() == null) {
                val manager = SongListManager()
                manager.onPause()
                instance = manager
            }
        }

        /**
         * For example, 50 history songs against 50 local songs counts as full.
         */
        private fun isQueueFull(): Boolean {
            val count = HistoryStore.getAllSongs().size
            return count >= LocalSongRepository.getInstance().getSongCount()
        }
    }


    /**
     * Mutated in place and pushed as the same reference each time, so a subscriber keeping an
     * earlier value sees later changes too.
     */
    private val settings: PlaybackState = PlaybackState(
        synced = PlayerSettings.isEnabled(),
        repeatType = toPlaybackMode(RepeatModeStore.INSTANCE.getRepeatMode()),
        currentIndex = 0,
        count = 0
    )

    private val stateSubject: BehaviorSubject<PlaybackState> = BehaviorSubject.createDefault(settings)

    /**
     * Maps the stored mode by ordinal position; a value outside the enum's range throws
     * ArrayIndexOutOfBoundsException.
     */
    private fun toPlaybackMode(i: Int): RepeatType {
        val values = RepeatType.values()
        return values[i]
    }

    override fun observeState(): Observable<PlaybackState> = stateSubject

    /**
     * Appends to the existing queue, or creates one at index 0 when none exists, returning the
     * whole new queue size as the added count.
     */
    override fun addSongs(songs: MutableList<Song>): Int {
        var queue = PlayerManager.currentQueue()
        val added = if (queue == null) {
            queue = PlayerManager.createQueue(songs, 0)
            queue.size()
        }
        else {
            queue.addAll(songs)
        }

        if (PlayerSettings.isEnabled()) {
            queue.shuffle()
        }

        // The list it replaces goes into the play history (stamped) as playList does, and the
        // list from getOriginalSongs is the one now playing.
        val list = queue.getOriginalSongs()
        updateQueueTimestamp()
        HistoryStore.saveSongs(list)

        val changed = updateCounts(queue.getCurrentIndex(), queue.size())
        if (changed) stateSubject.onNext(settings)
        // the now-playing list's screen reads the changed list again
        EventBus.getDefault().post(LyricState.Refresh)

        return added
    }

    /**
     * Publishes only when the reloaded flag differs from the stored one, after passing it to the
     * player and recomputing counts.
     */
    override fun refreshSettings() {
        PlayerSettings.refresh()
        val isSynced = PlayerSettings.isEnabled()
        if (settings.synced != PlayerSettings.isEnabled()) {
            syncWithPlayer(isSynced)
            settings.synced = isSynced
            stateSubject.onNext(settings)
        }
    }

    /**
     * Advances the stored repeat mode one step, then publishes only if the mapped RepeatType
     * changed.
     */
    override fun refreshRepeatMode() {
        RepeatModeStore.INSTANCE.cycleRepeatMode()
        val repeatMode = toPlaybackMode(RepeatModeStore.INSTANCE.getRepeatMode())
        if (settings.repeatType != repeatMode) {
            settings.repeatType = repeatMode
            stateSubject.onNext(settings)
        }
    }

    /**
     * With counts already at zero no state is emitted, but the refresh event is still posted.
     */
    override fun clearQueue() {
        PlayerManager.stopPlayback()
        HistoryStore.takeSongsByDate(0)
        val changed = updateCounts(0, 0)
        if (changed) stateSubject.onNext(settings)
        // the now-playing list's screen reads the changed list again
        EventBus.getDefault().post(LyricState.Refresh)
    }

    /**
     * Same flow as addSongs for one song; a newly created queue returns true, otherwise the
     * queue's addSong result.
     */
    override fun addSong(song: Song): Boolean {
        var queue = PlayerManager.currentQueue()
        val added = if (queue == null) {
            queue = PlayerManager.createQueue(listOf(song), 0)
            true
        } else {
            queue.addSong(song)
        }
        if (PlayerSettings.isEnabled()) {
            queue.shuffle()
        }
        val list = queue.getOriginalSongs()
        updateQueueTimestamp()
        HistoryStore.saveSongs(list)
        
        val changed = updateCounts(queue.getCurrentIndex(), queue.size())
        if (changed) stateSubject.onNext(settings)
        // the now-playing list's screen reads the changed list again
        EventBus.getDefault().post(LyricState.Refresh)
        return added
    }

    /**
     * An empty list returns false with no side effects; otherwise playback stops and the queue is
     * replaced.
     */
    override fun playList(songs: List<Song>, song: Song?): Boolean {
        if (songs.isEmpty()) return false
        Analytics.flush()
        updateQueueTimestamp()
        saveQueue(songs)

        PlayerManager.stopPlayback()
        val queue = PlayerManager.createQueue(songs, 0)

        // With the flag on, the requested song is swapped to the front of the shuffled queue so it
        // plays first; its lookup passes song.artist to indexOfSongId.
        if (PlayerSettings.isEnabled()) {
            queue.shuffle()
            if (song != null) {
                val index = queue.indexOfSongId(song.artist)
                queue.swap(index, 0)
                queue.selectIndex(0)
            } else {
                queue.selectIndex(0)
            }
        } else {
            // A song not found (index -1) falls back to 0 through max, and a null song starts at
            // 0.
            val index = song?.let { Math.max(0, queue.indexOfSongId(it.artist)) } ?: 0
            queue.selectIndex(index)
        }

        val changed = updateCounts(queue.getCurrentIndex(), queue.size())
        if (changed) stateSubject.onNext(settings)
        // the now-playing list's screen reads the changed list again
        EventBus.getDefault().post(LyricState.Refresh)
        return true
    }

    /**
     * Needs a current queue, as the !! throws otherwise; removing every song hands off to
     * clearQueue.
     */
    override fun removeSongs(songs: List<Song>) {
        val queue = PlayerManager.currentQueue()!!
        val list = queue.getOriginalSongs().toMutableList()
        list.removeAll(songs)
        if (list.isEmpty()) {
            clearQueue()
            return
        }

        HistoryStore.takeSongsByDate(0)
        HistoryStore.saveSongs(list)

        val currentId = queue.getCurrentId()
        var currentIndex = queue.getCurrentIndex()
        songs.forEach { queue.removeSong(it) }

        val updatedList = queue.getSongs()
        // Follows the previously playing song by its last match; if it was removed, an
        // out-of-range old index resets to 0, e.g. index 7 with 5 songs left.
        val matchIndex = updatedList.indexOfLast { it.artist == currentId }
        currentIndex = if (matchIndex > -1)
            matchIndex
        else if (currentIndex < 0 || currentIndex >= updatedList.size) 0
        else currentIndex

        queue.setCurrentIndex(currentIndex)

        val changed = updateCounts(queue.getCurrentIndex(), queue.size())
        if (changed) stateSubject.onNext(settings)
        // the now-playing list's screen reads the changed list again
        EventBus.getDefault().post(LyricState.Refresh)
    }

    /**
     * The updateCounts result is ignored because refreshSettings publishes unconditionally
     * afterwards.
     */
    private fun syncWithPlayer(isSynced: Boolean) {
        PlayerManager.setPlaybackFlag(isSynced)
        val currentIndex = PlayerManager.currentQueue()?.getCurrentIndex() ?: 0
        val count = PlayerManager.currentQueue()?.size() ?: 0
        updateCounts(currentIndex, count)
    }

    /**
     * Reports whether either value differed, so callers emit only real changes.
     */
    private fun updateCounts(index: Int, count: Int): Boolean {
        var changed = false
        if (settings.currentIndex != index) {
            settings.currentIndex = index
            changed = true
        }
        if (settings.count != count) {
            settings.count = count
            changed = true
        }
        return changed
    }

    // Lifecycle hooks, currently no-ops.
    private fun onPause() {}
    private fun onStop() {}
}
