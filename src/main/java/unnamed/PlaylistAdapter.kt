/*
 * Backs a playlist RecyclerView. It keeps the displayed list songs and a parallel allSongs, and
 * marks the row at playingIndex as playing. Rows can be dragged and deleted. A move swaps entries
 * in both lists and in PlayerManager.currentPlaylist together. A deletion changes both lists at
 * once, but it reaches SongListManager only through commitDelete, which the handler runs two
 * seconds later unless undoDelete, flushPendingDelete or another removeItem acts first. Until then
 * undoDelete can restore the snapshots that removeItem took.
 */
package unnamed

import android.app.Activity
import android.graphics.drawable.Animatable
import android.os.Handler
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.dorvira.alsong.R
import com.dorvira.alsong.common.LocalSong
import com.dorvira.alsong.common.Song
import io.reactivex.disposables.Disposable
import java.util.Collections

class PlaylistAdapter(
    activity: Activity,
    playList: List<Song>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val activity: Activity = activity
    /**
     * Holds the first parent passed to onCreateViewHolder; later calls never replace it.
     */
    private var attachedParent: ViewGroup? = null
    private var isPlaying: Boolean = false
    private var listener: PlaybackCallback? = null
    /**
     * Position in songs of the song PlayerManager reports as current; the row here shows the
     * playing icon while isPlaying is true.
     */
    private var playingIndex: Int = 0
    /**
     * Copy of playingIndex taken by removeItem before it shifts the index, restored by undoDelete.
     */
    private var savedPlayingIndex: Int = 0
    private var songMenu: SongContextMenu? = null
    /**
     * songs is what the rows show; allSongs is kept in step with it by every move, removal and
     * undo, and is what removeSong searches and what decides the single-song case in removeItem.
     */
    private val songs: MutableList<Song> = ArrayList()
    private var allSongs: MutableList<Song> = ArrayList()
    /**
     * Snapshots of both lists taken just before a removal; undoDelete copies them back, and
     * commitDelete reads the removed song from undoSongs at pendingDeleteIndex.
     */
    private val undoSongs: MutableList<Song> = ArrayList()
    private val undoAllSongs: MutableList<Song> = ArrayList()
    /**
     * Index of the removed row awaiting commit, or -1 when none is pending; undoDelete and
     * commitDelete leave the lists and repository alone while it is negative.
     */
    private var pendingDeleteIndex: Int = -1
    /**
     * Handler() without arguments uses the looper of the constructing thread, so the delayed
     * commit and posted item refreshes run there.
     */
    private val handler: Handler = Handler()
    private val commitDeleteTask: Runnable = CommitDeleteRunnable()
    private var touchHelper: ItemTouchHelper? = null

    init {
        // Runs before any listener can be set, so the onPlaybackStopped call inside
        // updatePlayingState reaches no one here.
        setItems(playList)
    }

    fun setItemTouchHelper(helper: ItemTouchHelper?) {
        touchHelper = helper
    }

    fun setListener(callback: PlaybackCallback?) {
        // A null callback is ignored; clearListener is the only way to drop the current one.
        if (callback == null) {
            return
        }
        listener = callback
    }

    /**
     * Cancels the pending commit so the song is not removed from SongRepository, then restores
     * both lists and playingIndex from the snapshots. With no deletion pending (none made, or
     * already committed) there is nothing to undo.
     */
    fun undoDelete() {
        if (pendingDeleteIndex < 0) {
            return
        }
        handler.removeCallbacks(commitDeleteTask)
        songs.clear()
        songs.addAll(undoSongs)
        allSongs.clear()
        allSongs.addAll(undoAllSongs)
        playingIndex = savedPlayingIndex
        // Reports the removed row as back, then rebinds every row from it to the end because their
        // positions shifted; e.g. five songs with index 2 restored rebinds positions 2 to 4.
        notifyItemInserted(pendingDeleteIndex)
        notifyItemRangeChanged(
            pendingDeleteIndex,
            songs.size - pendingDeleteIndex
        )
        pendingDeleteIndex = -1

        ToastUtils.show(activity, R.string.playlist_delete_cancel_complete_message)
    }

    fun updatePlayingState() {
        val r1 = PlayerManager.currentPlaylist
        // Does nothing when there is no current playlist.
        if (r1 != null) {
            val i = playingIndex
            playingIndex = r1.getCurrentIndex()
            // Refreshes the old row only if the index changed, then always the current one, so the
            // playing icon moves from old to new.
            if (playingIndex != i) {
                notifyItemChanged(i)
            }
            notifyItemChanged(playingIndex)
            listener?.onPlaybackStopped()
        }
    }

    fun setPlaying(playing: Boolean) {
        isPlaying = playing
        // Only the playing row is rebound, since only it can show the playing icon.
        notifyItemChanged(playingIndex)
    }

    fun setItems(list: List<Song>) {
        songs.clear()
        // An empty list clears songs but leaves allSongs with its previous contents; a non-empty
        // one replaces allSongs with a fresh copy and mirrors it into songs.
        if (list.size > 0) {
            allSongs = list.toMutableList()
            songs.addAll(allSongs)
        }
        updatePlayingState()
    }

    fun setSongMenu(menu: SongContextMenu?) {
        songMenu = menu
    }

    override fun getItemCount(): Int {
        return songs.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Only song rows are bound; a position past the end of songs binds a null song.
        if (viewHolder is SongViewHolder) {
            if (songs.size <= position) {
                viewHolder.bind(null, position)
                return
            }
            viewHolder.bind(songs[position], position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        if (attachedParent == null) {
            attachedParent = parent
        }
        // The view type is ignored: an EmptyPlaylistViewHolder is made when songs is empty at
        // creation time, otherwise a SongViewHolder.
        return if (songs.size > 0) {
            val binding = ItemPlaylistSongBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            SongViewHolder(binding)
        } else {
            val binding = ItemPlaylistEmptyBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            EmptyPlaylistViewHolder(binding)
        }
    }

    fun commitDelete() {
        val index = pendingDeleteIndex
        if (index >= 0) {
            // The song sent to the repository comes from the undoSongs snapshot, where it still
            // sits at the index it was removed from.
            SongListManager.requireInstance().removeSongs(listOf(undoSongs[index]))
            pendingDeleteIndex = -1
        }
        // The listener is told even when nothing was pending.
        listener?.onDeleteCommitted()
    }

    fun clampPosition(i: Int): Int {
        // Values at or past the end become the last index, and an empty list gives -1; smaller
        // values pass through unchanged.
        return if (i >= songs.size) songs.size - 1 else i
    }

    fun moveItem(from: Int, to: Int): Boolean {
        // Rejects a target past the end and, below, any move without a current playlist; in both
        // cases nothing changes.
        if (songs.size <= to) {
            return false
        }
        if (PlayerManager.currentPlaylist != null) {
            // Moves by adjacent swaps applied to songs, allSongs and the player playlist alike,
            // keeping all three in the same order; e.g. 1 to 4 swaps (1,2), (2,3), (3,4).
            if (from < to) {
                var i3 = from
                while (i3 < to) {
                    val i2 = i3 + 1
                    Collections.swap(songs, i3, i2)
                    Collections.swap(allSongs, i3, i2)
                    PlayerManager.currentPlaylist?.swap(i3, i2)
                    i3 = i2
                }
            } else {
                // Moving up swaps from from down to the pair (to+1, to); e.g. 4 to 1 swaps (4,3),
                // (3,2), (2,1). When from equals to, no swap happens, yet the move is still
                // reported.
                val i2 = to + 1
                if (i2 <= from) {
                    var i3 = from
                    while (true) {
                        val i4 = i3 - 1
                        Collections.swap(songs, i3, i4)
                        Collections.swap(allSongs, i3, i4)
                        PlayerManager.currentPlaylist?.swap(i3, i4)
                        if (i3 == i2) {
                            break
                        }
                        i3--
                    }
                }
            }
            notifyItemMoved(from, to)
            return true
        }
        return false
    }

    fun removeItem(position: Int) {
        // Commits any earlier pending deletion first, since the snapshots below would overwrite
        // the only record of it.
        commitDelete()
        // With one song left nothing is removed: the scheduled commit is cancelled and the
        // listener is told the list would become empty.
        if (allSongs.size == 1) {
            handler.removeCallbacks(commitDeleteTask)
            notifyListEmpty()
            return
        }
        pendingDeleteIndex = position
        undoSongs.clear()
        undoSongs.addAll(songs)
        undoAllSongs.clear()
        undoAllSongs.addAll(allSongs)
        allSongs.removeAt(position)
        songs.removeAt(position)
        // A removal before the playing row shifts it up by one; e.g. playing 3 and removing 1
        // gives 2, while removing 3 itself keeps 3, now the next song. savedPlayingIndex keeps 3
        // for undo.
        var v = playingIndex
        savedPlayingIndex = v
        if (v > position) {
            v--
            playingIndex = v
        }
        notifyItemRemoved(position)
        // Only this deletion's timer remains scheduled.
        handler.removeCallbacks(commitDeleteTask)
        // The deletion is committed after a delay so that it can still be undone
        handler.postDelayed(commitDeleteTask, 2000L)
        listener?.onDeletePending()
    }

    fun removeSong(song: Song?) {
        // indexOf gives -1 for a song not in allSongs, and that value goes to removeItem
        // unchanged.
        val index = allSongs.indexOf(song)
        removeItem(index)
    }

    fun refreshItemLater(i: Int) {
        // The refresh is posted, so it runs on a later pass of the handler's looper.
        val position = clampPosition(i)
        handler.post(RefreshItemRunnable(position))
    }

    fun playItemAt(i: Int) {
        // The adapter position is passed to the player as its index, then the listener's
        // onPlaylistCleared is called.
        PlayerHolder.getPlayer().playAt(i)
        listener?.onPlaylistCleared()
    }

    fun flushPendingDelete() {
        // Cancels the timer and commits at once, so the pending deletion can no longer be undone.
        handler.removeCallbacks(commitDeleteTask)
        commitDelete()
    }

    fun notifyListEmpty() {
        listener?.onPlaylistEmpty()
    }

    fun clearListener() {
        listener = null
    }

    fun updateItems(playList: List<Song>) {
        setItems(playList)
        notifyDataSetChanged()
    }

    class EmptyPlaylistViewHolder(binding: ItemPlaylistEmptyBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Rebinds one row, then re-reads the playing index so the old and new playing rows refresh
     * too.
     */
    inner class RefreshItemRunnable(private val position: Int) : Runnable {
        override fun run() {
            notifyItemChanged(position)
            updatePlayingState()
        }
    }

    inner class SongViewHolder(private val binding: ItemPlaylistSongBinding) : RecyclerView.ViewHolder(binding.root) {
        private var albumArtRequest: Disposable? = null
        private var isFirstItem = false
        private var isPlaceholder = false

        fun onTouch(position: Int, view: View, event: MotionEvent): Boolean {
            // The drag starts on the first touch of the handle. Returning false leaves the event
            // unconsumed.
            if (event.action == MotionEvent.ACTION_DOWN) {
                // The drag background shown here is hidden again the next time bind runs.
                binding.playlistDragBackground.visibility = View.VISIBLE
                startDrag(position)
            }
            return false
        }

        fun onClick(position: Int, view: View) {
            playItemAt(position)
        }

        /**
         * The second text line shows the song's album; both getters return null for a null song.
         */
        fun getArtist(song: Song?): String? {
            return song?.album
        }

        fun getTitle(song: Song?): String? {
            return song?.displayName
        }

        fun startDrag(position: Int) {
            touchHelper?.startDrag(this)
        }

        fun showMenu(view: View, song: Song?) {
            // Attaches only for a real song; the activity must be both a FragmentActivity and a
            // LifecycleOwner or the casts throw.
            if (song != null) songMenu?.attach(
                view, song,
                (activity as FragmentActivity).supportFragmentManager,
                activity as LifecycleOwner
            )
        }

        fun bind(song: Song?, position: Int) {
            // When allSongs has entries, a position past songs only sets isPlaceholder and the
            // views keep their old contents; otherwise a null song is bound with empty text.
            if (allSongs.size > 0) {
                if (position >= songs.size) {
                    isPlaceholder = true
                    return
                }
            }
            isFirstItem = position == 0
            val title = getTitle(song)
            val artist = getArtist(song)

            binding.playlistTitle.text = title
            binding.playlistArtist.text = artist
            binding.playlistDragBackground.visibility = View.GONE

            val albumArt = binding.playlistAlbumart
            loadAlbumArt(song, albumArt)

            // The icon animates only for the playing position while playback is on; otherwise it
            // is hidden and its animation stopped, as a recycled holder may have started it.
            if (playingIndex == position && isPlaying) {
                binding.playlistPlayingIcon.visibility = View.VISIBLE
                val playing = (binding.playlistPlayingIcon.drawable as? Animatable)
                playing?.start()
            } else {
                binding.playlistPlayingIcon.visibility = View.GONE
                val playing = (binding.playlistPlayingIcon.drawable as? Animatable)
                playing?.stop()
            }

            showMenu(binding.playlistMenu, song)
            // Both listeners capture the position at bind time and act on that index until the row
            // is bound again.
            binding.playlistDragHandle.setOnTouchListener { v, event -> onTouch(position, v, event) }
            binding.root.setOnClickListener { v -> onClick(position, v) }
        }

        fun loadAlbumArt(song: Song?, view: ImageView) {
            // Only local songs load art; for any other song the ImageView keeps whatever it showed
            // before.
            if (song is LocalSong) {
                // Cancel the previous request before this holder is reused
                albumArtRequest?.dispose()

                albumArtRequest = SongImageLoader.INSTANCE.createBuilder(song)
                    .placeholder(R.drawable.ic_song_default_none)
                    .error(R.drawable.ic_song_default_none)
                    .setOnFinal(object : SongImageLoader.OnFinishCallback {
                        override fun invoke() {
                            // Clears the reference once the load ends, so a later bind finds
                            // nothing to dispose.
                            albumArtRequest = null
                        }
                    })
                    .loadInto(view)
            }
        }
    }

    inner class CommitDeleteRunnable : Runnable {
        override fun run() {
            // Runs on the handler two seconds after removeItem unless undoDelete,
            // flushPendingDelete or another removeItem cancelled it first.
            commitDelete()
        }
    }
}
