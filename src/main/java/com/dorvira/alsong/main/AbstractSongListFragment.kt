/*
 * Base fragment for the song list tabs. It drives a four-action multi-select menu bar (play, add
 * to queue, add to album, delete), a delete confirmation dialog and a sort dialog. Both dialogs
 * are built in onViewCreated and held in lateinit fields, so showSortMenuDialog and
 * showDeleteDialogFor only work after the view exists. Deletion hands the selected songs to the
 * platform-specific path in deleteSongs and then calls the abstract reloadSongs and updateUi. The
 * same reload pair also runs when the repository's songsState emits, when a MediaLibraryChanged
 * event arrives, and after the sort order changes.
 */
package com.dorvira.alsong.main

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.SparseArray
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.dorvira.alsong.DeleteSongsActivity
import com.dorvira.alsong.R
import com.dorvira.alsong.common.BaseFragmentActivity
import com.dorvira.alsong.common.LocalSong
import com.dorvira.alsong.common.Song
import com.dorvira.alsong.dialog.ButtonConfig
import com.dorvira.alsong.playview.PlayerActivity
import com.dorvira.alsong.views.IndexBar
import com.dorvira.alsong.views.MultiSelectMenuBar
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView
import org.apache.commons.io.FilenameUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AsyncUtils
import unnamed.BaseMultiSelectFragment
import unnamed.SongDeleteTask
import unnamed.PlaylistAdder
import unnamed.PlaybackController
import unnamed.PlayerHolder
import unnamed.LocalSongRepository
import unnamed.PlayerEvents
import unnamed.MainTabEvents
import unnamed.IndexBarUtil
import unnamed.ConfirmDialog
import unnamed.SingleChoiceDialog
import unnamed.NewAlbumFragment
import unnamed.ToastUtils
import unnamed.AlertDialogFactory.buildFragmentButtonDialog
import unnamed.AlertDialogFactory.buildFragmentSingleChoiceDialog
import unnamed.TimerSettingFragment
import unnamed.IndexedConsumer
import unnamed.Prefs
import unnamed.PlaybackHolder
import kotlinx.coroutines.launch

abstract class AbstractSongListFragment : BaseMultiSelectFragment(),
    MultiSelectMenuBar.OnMenuItemClickListener {

    /**
     * Mixed list rows: collectSongs keeps only the MusicInfoEvent.SongEvent entries, and
     * setupIndexBar passes the whole list to the index bar.
     */
    protected var songItems: List<Any> = emptyList()

    internal val positionMap = SparseArray<Any>()
    protected lateinit var indexBarController: IndexBarUtil
    /**
     * Assigned only by showDeleteSongsDialog from onViewCreated; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var deleteSongsDialog: ConfirmDialog
    /**
     * Assigned only by showSortDialog from onViewCreated, so showSortMenuDialog must not run
     * before the view is created.
     */
    protected lateinit var sortDialog: SingleChoiceDialog
    private lateinit var indexBar: IndexBar
    protected val emptyIndices = IntArray(0)
    protected val pendingSongs: ArrayList<Int> = ArrayList()
    protected val songCache: HashMap<String, Song> = HashMap()

    override val toolbarTitle: String
        get() = mainActivity.getString(R.string.main_menu_my_songs)

    override val menuId: Int
        get() = R.menu.main_normal

    override fun setMenuBar(multiSelectMenuBar: MultiSelectMenuBar) {
        // The order of this list sets the index that onMenuItemClick receives: 0 play, 1 add, 2
        // album, 3 delete. Reordering these items changes which action each button runs.
        val menuItems = buildList {
            add(
                MultiSelectMenuBar.MenuItem2(
                    context,
                    R.drawable.ic_play_border,
                    R.string.multi_select_menu_play,
                    this@AbstractSongListFragment
                )
            )
            add(
                MultiSelectMenuBar.MenuItem2(
                    context,
                    R.drawable.ic_playing,
                    R.string.multi_select_menu_add,
                    this@AbstractSongListFragment
                )
            )
            add(
                MultiSelectMenuBar.MenuItem2(
                    context,
                    R.drawable.ic_album,
                    R.string.multi_select_menu_myalbum,
                    this@AbstractSongListFragment
                )
            )
            add(
                MultiSelectMenuBar.MenuItem2(
                    context,
                    R.drawable.ic_basket,
                    R.string.multi_select_menu_delete,
                    this@AbstractSongListFragment
                )
            )
        }
        multiSelectMenuBar.setMenuList(menuItems)
        super.setMenuBar(multiSelectMenuBar)
    }

    /**
     * True only when the saved "lastSelectedMainTabPosition" is 0, and an unset preference also
     * counts as 0.
     */
    override val isMenuEnabled: Boolean
        get() = Prefs.getIntPref(
            mainActivity,
            "lastSelectedMainTabPosition",
            0
        ) == 0

    /**
     * Every branch returns false, even after it has handled the item.
     */
    override fun onMenuItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.btn_actionbar_sort -> {
                showSortMenuDialog()
            }
            R.id.btn_actionbar_multi_select -> {
                val adapter = this.getAdapter() ?: return false
                // Multi-select is refused when the list is empty, with a toast, so selection mode
                // never starts on an empty list.
                if (adapter.itemCount == 0) {
                    ToastUtils.show(requireContext(), R.string.multi_select_item_empty_mymusic)
                    return false
                }
                enterSelectionMode()
            }
            R.id.btn_actionbar_timer -> {
                BaseFragmentActivity.startFragment(
                    mainActivity,
                    TimerSettingFragment::class.java,
                    null
                )
            }
        }
        return false
    }

    override fun onMenuItemClick(index: Int, menu: MultiSelectMenuBar.MenuItem2) {
        val adapter = this.getAdapter() ?: return
        // Clicks outside selection mode are ignored.
        if (!isSelectionMode) return

        // The selection only counts when every selected item is a song
        val selectedList = adapter.getSelectedItems()
            .takeIf { items -> items.all { it is Song } }
            ?.filterIsInstance<Song>() ?: emptyList()
        if (selectedList.isEmpty()) {
            ToastUtils.show(requireContext(), R.string.multi_select_item_empty)
            return
        }
        // Play, add and album leave selection mode here. Delete leaves it later, inside
        // deleteSongs, once the user confirms in the dialog.
        when (index) {
            0 -> {
                PlaybackController.playSongs(selectedList)
                val intent = Intent(mainActivity, PlayerActivity::class.java)
                startActivity(intent)
                exitSelectionMode()
            }
            1 -> {
                PlaylistAdder.addSongs(
                    selectedList
                )
                exitSelectionMode()
            }
            2 -> {
                // Selection mode is exited before the fragment is replaced, so the replacement
                // starts with no selection state.
                exitSelectionMode()
                mainActivity.replaceFragment(NewAlbumFragment.newInstanceWithSongs(selectedList))
            }
            3 -> showDeleteDialogFor(selectedList)
        }
    }

    /**
     * Songs that are not LocalSong are silently ignored.
     */
    protected fun deleteLocalSong(song: Song) {
        if (song !is LocalSong) return
        deleteSongs(listOf(song))
    }

    /**
     * Null entries are dropped, and a null list becomes empty. deleteSongs still runs on an empty
     * list, so selection mode is exited and the list is refreshed.
     */
    protected fun deleteSongList(selectedList: List<Song?>?) {
        val param = selectedList?.filterNotNull() ?: emptyList()
        deleteSongs(param)
    }

    protected abstract fun onSongItemClicked(selectedIndex: Int, song: Song)

    private fun showDeleteDialogFor(selectedSongs: List<Song>) {
        val deleteDialog = deleteSongsDialog
        // The yes button built in showDeleteSongsDialog reads the songs back from this
        // "selectedSongs" argument. If the dialog has no arguments bundle, nothing is stored and
        // confirming deletes nothing.
        deleteDialog.arguments?.putParcelableArrayList("selectedSongs", ArrayList(selectedSongs))
        val adapter = this.getAdapter()
        if (adapter != null && adapter.getSelectedCount() == 1) {
            val song = adapter.getSelectedItems().first() as Song
            // The subject shown in the title depends on the concrete tab. For a folder tab,
            // filePath "/sdcard/Music/a.mp3" gives the full path "/sdcard/Music", and the text
            // after the last "/" is "Music".
            val selectedItem = when {
                this is MusicInfoEvent ||
                        this is AlbumDetailFragment ||
                        this is ArtistDetailFragment ||
                        this is FolderDetailFragment -> song.title
                this is ArtistFragment -> song.artist
                this is AlbumListFragment -> song.album
                this is FolderFragment -> {
                    val fullPath = FilenameUtils.getFullPathNoEndSeparator(song.filePath)!!
                    fullPath.substring(fullPath.lastIndexOf("/") + 1)
                }

                else -> null
            }
            deleteDialog.setTitle(selectedItem)
        } else {
            // When several songs are selected, the title is cleared so that no stale subject from
            // an earlier single selection remains.
            deleteDialog.setTitle(null)
        }
        deleteDialog.setMessage(getDeleteConfirmMessage()).show(
            getChildFragmentManager(),
            "delete_songs_dialog"
        )
    }

    /**
     * The default follow-up reloads and redraws the list.
     */
    protected fun deleteSongs(items: List<Song>, afterDeleteAction: () -> Unit = ::refreshAfterDelete) {
        // From Android 11 the system asks the user first (DeleteSongsActivity's delete request).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On API 30 and later, the list goes to DeleteSongsActivity as "songList". Before
            // that, SongDeleteTask is handed to AsyncUtils.runInBackground.
            startActivity(Intent(mainActivity, DeleteSongsActivity::class.java).putParcelableArrayListExtra("songList", ArrayList(items)))
        } else {
            AsyncUtils.runInBackground(SongDeleteTask(mainActivity, items))
        }
        // Both steps run right after the request is handed off; this method does not wait for any
        // deletion result.
        exitSelectionMode()
        afterDeleteAction.invoke()
    }

    protected fun collectSongs(): List<Song> {
        // Only SongEvent rows contribute. For example, [header, SongEvent(a), SongEvent(b)] gives
        // [a, b].
        return songItems
            .filterIsInstance<MusicInfoEvent.SongEvent>()
            .map { it.song }
    }

    /**
     * The dialog is built once per view. Its yes action reads "selectedSongs" from the dialog's
     * own arguments, which showDeleteDialogFor refreshes before each show. The no button has no
     * action.
     */
    private fun showDeleteSongsDialog() {
        deleteSongsDialog = buildFragmentButtonDialog(
            this, "delete_songs_dialog", ButtonConfig(
                requireContext().getString(
                    R.string.yes
                )
            ) { _ ->
                val selectedList = deleteSongsDialog.arguments?.let { args ->
                    val list = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // API 33 and later use the typed overload. Older releases fall back to the
                        // untyped getter.
                        args.getParcelableArrayList(
                            "selectedSongs",
                            Song::class.java
                        )
                    } else {
                        args.getParcelableArrayList<Song>("selectedSongs")
                    }
                    list?.toList()
                }
                // A missing bundle or list means nothing is deleted, and selection mode is left
                // unchanged.
                if (selectedList != null) {
                    deleteSongs(
                        selectedList
                    ) { refreshAfterDelete() }
                }
            }, ButtonConfig(
                requireContext().getString(
                    R.string.no
                )
            )
        )
    }

    private fun refreshAfterDelete() {
        // Reloading comes before updateUi so the UI draws the fresh data.
        reloadSongs()
        updateUi()
    }

    protected abstract fun updateUi()

    protected abstract fun reloadSongs()

    protected open fun getDeleteConfirmMessage(): String {
        return requireContext().getString(R.string.ask_delete_local_music)
    }

    protected fun hideFastScrollThumb() {
        (recyclerView as? FastScrollRecyclerView)?.setThumbEnabled(false)
    }

    private fun showSortDialog() {
        // The chosen position is stored under "global_fastbar_order", which showSortMenuDialog
        // reads to preselect that entry the next time the dialog opens.
        sortDialog = buildFragmentSingleChoiceDialog(
            this, "sort_dialog",
            resources.getStringArray(R.array.sort_fastbar_order_array).toList()
        ) { itemId ->
            Prefs.putIntPref(
                mainActivity,
                "global_fastbar_order",
                itemId
            )
            resetSortAndRefresh()
        }
    }

    private fun resetSortAndRefresh() {
        // Every tab has to reload its list with the new sort order
        PlaybackHolder.reloadFlags[PlaybackHolder.ListType.TOTAL.index] = true
        PlaybackHolder.reloadFlags[PlaybackHolder.ListType.FOLDER.index] = true
        PlaybackHolder.reloadFlags[PlaybackHolder.ListType.ARTIST.index] = true
        PlaybackHolder.reloadFlags[PlaybackHolder.ListType.ALBUM.index] = true
        // The sort type applied comes from "global_last_sort_type", defaulting to 0.
        val lastSort = Prefs.getIntPref(mainActivity, "global_last_sort_type", 0)
        LocalSongRepository.getInstance().setSortType(lastSort)
        reloadSongs()
        updateUi()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment asks to take part in the options menu so that the sort, multi-select and
        // timer entries handled in onMenuItemSelected can appear.
        setHasOptionsMenu(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEvent(event: MainTabEvents.TabSelected) {
        // Switching tabs drops any active selection.
        if (isSelectionMode) {
            exitSelectionMode()
        }
    }

    /**
     * A library change reloads and redraws the list; the event itself is not read and may be null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: PlayerEvents.MediaLibraryChanged?) {
        reloadSongs()
        updateUi()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val lifecycleOwner = getViewLifecycleOwner()
        lifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and restarts each time it
            // returns to that state. Only non-null, not-yet-handled content triggers a reload.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                LocalSongRepository.getInstance().songsState
                    .collect { songsState ->
                        if (songsState.getContentIfNotHandled() != null) {
                            reloadSongs()
                            updateUi()
                        }
                    }
            }
        }
        // Both dialogs are created here, and the lateinit fields they fill are used by the menu
        // handlers.
        showSortDialog()
        showDeleteSongsDialog()
    }

    fun setupIndexBar(
        indexBar: IndexBar,
        indexBarLayout: View,
        visibleIndexBar: Boolean,
        barType: IndexBar.IndexType?
    ) {
        // This is a no-op without an adapter, in which case indexBarController stays
        // uninitialized. The recycler view must be a FastScrollRecyclerView, or the cast throws.
        val adapter = getAdapter() ?: return
        this.indexBar = indexBar
        indexBarController = IndexBarUtil(
            requireContext(),
            recyclerView as FastScrollRecyclerView,
            adapter,
            indexBarLayout,
            indexBar
        ).apply {
            updateIndex(visibleIndexBar, barType, songItems)
        }
    }

    fun showSortMenuDialog() {
        // Preselects the last saved choice; 0 is used when no choice has been saved.
        val fastbarOrder = Prefs.getIntPref(mainActivity, "global_fastbar_order", 0)
        val menuDialog = sortDialog.withPosition(fastbarOrder)
            .setTitle(getString(R.string.action_menu_sort))
        menuDialog.show(
            getChildFragmentManager(),
            "sort_dialog"
        )
    }

    inner class SongItemClickListener : IndexedConsumer<Any> {
        override fun accept(i: Int, item: Any) {
            // Items that are not a Song throw ClassCastException.
            onSongItemClicked(i, item as Song)
        }
    }

    companion object
}
