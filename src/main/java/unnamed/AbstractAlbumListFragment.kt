/*
 * Backs album-list screens that show song rows and let the user multi-select them. The fragment
 * owns the row list `songItems` and a `selection` map keyed by row position. The inner
 * `SelectionAdapter` reads and writes both directly. Subclasses supply the menu, the adapter
 * refresh, the empty-state update and the tap handling. Once the view exists, each non-null event
 * from the repository's `songsState` triggers `refreshAdapter` and then `updateEmptyState`.
 */
package unnamed

import android.os.Bundle
import android.util.SparseArray
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import com.dorvira.alsong.R
import com.dorvira.alsong.common.BaseFragmentActivity
import com.dorvira.alsong.common.Song
import com.dorvira.alsong.main.MusicInfoEvent
import kotlinx.coroutines.launch

abstract class AbstractAlbumListFragment : BaseMultiSelectFragment() {

    override val isMenuEnabled: Boolean
        get() {
            // The menu is active only while the saved main-tab position is 1. A missing preference
            // defaults to 0, which disables it.
            val currentPosition = Prefs.getIntPref(requireContext(), "lastSelectedMainTabPosition", 0)
            return currentPosition == 1
        }

    override val toolbarTitle: String
        get() = requireContext().getString(R.string.main_menu_album)

    abstract inner class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner abstract class SelectionAdapter : SelectableAdapter() {
        override fun getItemCount(): Int = songItems.size

        override fun clearSelection() {
            selection.clear()
        }

        // The count includes only songs placed into `selection`, so rows that are not songs are
        // never counted.
        override fun getSelectedCount(): Int {
            return selection.size()
        }

        override fun getSelectedItems(): MutableList<Song> {
            val selectedItemList = mutableListOf<Song>()

            // The result follows SparseArray key order, which is ascending row position, not the
            // order of selection.
            for (index in 0 until getSelectedCount()) {
                selectedItemList.add(selection.valueAt(index))
            }
            return selectedItemList
        }

        override fun getSelectedSongs(): MutableList<Song> {
            val result = mutableListOf<Song>()
            for (index in 0 until getSelectedCount()) {
                result.add(selection.valueAt(index))
            }
            return result
        }

        override fun isAllSelected(): Boolean {
            // This compares the number of song rows with the number of selected entries. It is
            // true after `selectAll`, and it is also true when both counts are 0.
            return checkedSongs.size == selection.size()
        }

        override fun selectAll() {
            // Clearing first means a second call cannot leave stale keys from an earlier list.
            clearSelection()
            songItems.forEachIndexed { index, song ->
                if (song is MusicInfoEvent.SongEvent) {
                    // The key is the index in `songItems`, counting non-song rows too. For rows
                    // [header, song A, song B], the keys become 1 and 2.
                    selection.put(index, song.song)
                }
            }
        }
    }

    override fun onMenuItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.btn_actionbar_multi_select -> {
                // Without an adapter, selection mode is not entered.
                if (getAdapter() == null) return false

                enterSelectionMode()
                return false
            }

            R.id.btn_actionbar_timer -> {
                BaseFragmentActivity.startFragment(
                    requireActivity(),
                    TimerSettingFragment::class.java,
                    null
                )
            }
        }
        // Every branch reports the item as unhandled.
        return false
    }

    private var songItems: List<MusicInfoEvent> = ArrayList()
    private val selection = SparseArray<Song>()

    /** The rows of the list: songs and any other entries. */
    fun getSongs(): List<MusicInfoEvent> = songItems

    fun setSongs(songs: List<MusicInfoEvent>) {
        // This only swaps the reference. `selection` keeps its old position keys, so a caller
        // changing the list should clear the selection too.
        songItems = songs
    }

    /** The selected songs keyed by their row position. */
    fun getSelectedItems(): SparseArray<Song> = selection

    /**
     * This builds a new list of only the song rows on each access, so edits to it do not change
     * `songItems`.
     */
    val checkedSongs: MutableList<Song>
        get() = songItems.filterIsInstance<MusicInfoEvent.SongEvent>().map { it.song }
            .toMutableList()

    override val menuId: Int
        get() = getMenuResId()

    abstract fun getMenuResId(): Int
    abstract fun refreshAdapter()
    abstract fun updateEmptyState()
    abstract fun onSongSelected(selectedIndex: Int, song: Song)

    inner class SongClickListener : IndexedConsumer<Any> {
        override fun accept(index: Int, item: Any) {
            // The cast assumes the adapter only passes `Song` items; any other type throws
            // ClassCastException.
            onSongSelected(index, item as Song)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and restarts on each return
            // to STARTED.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                val repository = LocalSongRepository.getInstance()
                repository.songsState.collect { songs ->
                    if (songs.getContentIfNotHandled() != null) {
                        refreshAdapter()
                        updateEmptyState()
                    }
                }
            }
        }
    }
}
