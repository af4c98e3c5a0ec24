/*
 * Shows local music grouped by folder, one row per folder, each row standing for one song from
 * that folder. reloadSongs asks LocalSongRepository for one song per folder, wraps those songs as
 * songItems, and fills folderSongs with each folder's full song list in the same order, so row i
 * loads its album art from folderSongs[i]. Selection state lives in the inherited positionMap,
 * keyed by adapter position, and FolderAdapter expands the selected folders into songs through
 * repository folder lookups. The context menu and the delete dialog act on every song in the
 * chosen song's folder, and onResume reloads the list when PlaybackHolder's folder reload flag is
 * set.
 */
package com.dorvira.alsong.main

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvira.alsong.R
import com.dorvira.alsong.chart.ChartMainActivity
import com.dorvira.alsong.common.BaseFragmentActivity
import com.dorvira.alsong.common.LocalSong
import com.dorvira.alsong.common.Song
import com.dorvira.alsong.dialog.ButtonConfig
import com.dorvira.alsong.playview.PlayerActivity
import com.dorvira.alsong.views.IndexBar
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView
import org.apache.commons.io.FilenameUtils
import org.apache.commons.lang3.StringUtils
import com.dorvira.alsong.main.AbstractSongListFragment
import io.reactivex.disposables.CompositeDisposable
import unnamed.ConfirmDialog
import org.greenrobot.eventbus.EventBus
import unnamed.FormatHelper
import unnamed.FragmentFolderBinding
import unnamed.ItemFolderBinding
import unnamed.LocalSongRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.NewAlbumFragment
import unnamed.PlaybackHolder
import unnamed.PlaybackController
import unnamed.PlaylistAdder
import io.reactivex.schedulers.Schedulers
import unnamed.SelectableAdapter
import unnamed.SongContextMenu
import unnamed.SpacingItemDecoration
import unnamed.setPopupViewType
import unnamed.UniqueSongLoader
import unnamed.ViewUtils
import unnamed.AlertDialogFactory.buildFragmentButtonDialog
import io.reactivex.rxkotlin.subscribeBy

class FolderFragment : AbstractSongListFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView, so viewBinding throws if it is used
     * outside that window.
     */
    private var binding: FragmentFolderBinding? = null

    private val viewBinding: FragmentFolderBinding
        get() = binding!!

    private var adapter: FolderAdapter? = null

    /**
     * Built in onViewCreated, so the delete branch of onSongItemClicked depends on the view having
     * been created first.
     */
    private lateinit var deleteFolderDialog: ConfirmDialog
    /**
     * Records which folder the open delete dialog refers to: it is set just before the dialog is
     * shown and read back in the yes callback.
     */
    private var selectedSong: Song? = null

    private var contextMenu: SongContextMenu? = null

    /**
     * Parallel to songItems by index: each entry is the full song list of the folder whose
     * representative song sits at the same position.
     */
    private val folderSongs: MutableList<List<Song>> = ArrayList()

    /**
     * Hidden and shown together by updateUi when the list is empty or has items.
     */
    private val sideBarViews: List<ViewGroup>
        get() = listOf(viewBinding.folderRecyclerView, viewBinding.sideBarIndexLayout)

    /**
     * The yes button deletes every song in selectedSong's folder, and does nothing if no song has
     * been chosen yet; the no button has no action.
     */
    private fun showDeleteFolderDialog() {
        deleteFolderDialog = buildFragmentButtonDialog(this,
            "delete_folder_dialog",
            ButtonConfig(getString(R.string.yes))
            { _: String? ->
                selectedSong?.let {
                    val songList = getSongsInFolder(it)
                    deleteSongList(songList)
                }
            },
            ButtonConfig(getString(R.string.no))
        )
    }

    override fun getAdapter(): SelectableAdapter? {
        return adapter
    }

    /**
     * The !! throws if FilenameUtils returns null for the path. Example:
     * "/storage/music/rock/a.mp3" gives "/storage/music/rock", the last "/" is at index 14, so the
     * result is "rock"; a path with no "/" is returned whole, because -1 + 1 = 0.
     */
    fun getFolderName(song: Song): String {
        val fullPath = FilenameUtils.getFullPathNoEndSeparator(song.filePath)!!
        val idx = fullPath.lastIndexOf("/") + 1
        return fullPath.substring(idx)
    }

    override val menuId: Int
        get() = R.menu.folder_normal

    /**
     * FilenameUtils.getPath drops the leading prefix and keeps the trailing separator.
     * "/storage/music/rock/a.mp3" becomes "storage/music/rock/", and the added slash makes the key
     * "/storage/music/rock/".
     */
    fun getSongsInFolder(song: Song): List<Song> {
        val folderPath = "/" + FilenameUtils.getPath(song.filePath)
        return LocalSongRepository.getInstance().getSongsByFolder(folderPath)
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == R.id.btn_actionbar_hide_folder) {
            BaseFragmentActivity.startFragment(
                mainActivity, HideFolderFragment::class.java, null
            )
        }

        // The hide-folder item only opens HideFolderFragment; the returned result always comes
        // from the superclass.
        return super.onMenuItemSelected(menuItem)
    }

    override fun getDeleteConfirmMessage(): String {
        return getString(R.string.ask_delete_local_folder)
    }

    /**
     * An empty result returns before folderSongs and the index bar are touched, so they keep
     * whatever the previous load left in them.
     */
    override fun reloadSongs() {
        val folderSongs = LocalSongRepository.getInstance().groupByFolder().filterNotNull()
        songItems = folderSongs.map { MusicInfoEvent.SongEvent(it) }

        if (songItems.isEmpty()) {
            return
        }

        // Cleared and refilled in the same order as songItems so that the positions of the two
        // lists stay aligned.
        this.folderSongs.clear()
        folderSongs.forEach {
            this.folderSongs.add(getSongsInFolder(it))
        }
        // The index bar is enabled only when collectSongs returns something.
        if (collectSongs().isEmpty()) {
            setupIndexBar(
                viewBinding.sideBarIndex, viewBinding.sideBarIndexLayout, false,
                IndexBar.IndexType.FOLDER
            )
        } else {
            setupIndexBar(
                viewBinding.sideBarIndex, viewBinding.sideBarIndexLayout, true,
                IndexBar.IndexType.FOLDER
            )
        }
    }

    /**
     * The adapter is attached before reloadSongs and updateUi, so the notifyDataSetChanged call in
     * updateUi reaches it. The EventBus registration here is paired with the unregister in
     * onDestroyView.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFolderBinding.inflate(inflater, container, false)
        EventBus.getDefault().register(this)
        refreshMenuState()
        recyclerView = viewBinding.folderRecyclerView
        recyclerView?.isScrollbarFadingEnabled = true
        recyclerView?.layoutManager = LinearLayoutManager(mainActivity)
        val paddingTop = ViewUtils.dpToPx(context, 10f).toInt()
        recyclerView?.setPadding(0, paddingTop, 0, 0)
        adapter = FolderAdapter()
        // This cast throws unless the layout's folder list is a FastScrollRecyclerView.
        val fastScrollRecyclerView = recyclerView as FastScrollRecyclerView
        fastScrollRecyclerView.setPopupViewType(-1)
        recyclerView?.adapter = adapter
        recyclerView?.setBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.bg_default
            )
        )
        reloadSongs()
        updateUi()

        // A single listener serves all four entries, and the order of the addItem calls lines up
        // with the 0 to 3 branches of onSongItemClicked.
        val folderClickListener = SongItemClickListener()
        contextMenu = SongContextMenu()
            .setTitleProvider { item ->
                extractFolderName(item)
            }
            .addItem(
                getString(R.string.song_context_menu_play), folderClickListener
            )
            .addItem(
                getString(R.string.song_context_menu_add_to_now_playlist),
                folderClickListener
            )
            .addItem(
                getString(R.string.song_context_menu_add_to_user_album),
                folderClickListener
            )
            .addItem(
                getString(R.string.song_context_menu_delete), folderClickListener
            )

        setMenuBar(viewBinding.AlbumInfoMultiSelectMenuBar)

        // Set padding inside of FastScrollRecyclerView
        recyclerView?.addItemDecoration(
            SpacingItemDecoration(
                resources.getDimensionPixelSize(R.dimen.playbar_height)
            )
        )

        return viewBinding.root
    }

    /**
     * Unregistering and dropping the binding here mirror what onCreateView sets up.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared only after the reload, so a pending reload is never skipped.
        if (PlaybackHolder.reloadFlags[PlaybackHolder.ListType.FOLDER.index]) {
            reloadSongs()
            updateUi()
            PlaybackHolder.reloadFlags[PlaybackHolder.ListType.FOLDER.index] = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showDeleteFolderDialog()
    }

    /**
     * Every branch works on the whole folder of the given song. Branch 0 reads songList[0], so it
     * needs the folder lookup to return at least one song.
     */
    override fun onSongItemClicked(selectedIndex: Int, song: Song) {
        val songList = getSongsInFolder(song)

        when (selectedIndex) {
            0 -> {
                PlaylistAdder.addSongs(songList, songList[0])
                startActivity(Intent(mainActivity, PlayerActivity::class.java))
            }

            1 -> {
                PlaybackController.playSongs(
                    songList, false
                )
            }

            2 -> {
                mainActivity.replaceFragment(NewAlbumFragment.newInstanceWithSongs(songList))
            }

            3 -> {
                selectedSong = song
                // The tag includes the file path, so each folder gets a distinct dialog tag in
                // childFragmentManager.
                deleteFolderDialog.setTitle(getFolderName(song))
                    .setMessage(getString(R.string.ask_delete_local_folder))
                    .show(childFragmentManager, "delete_folder_dialog_" + song.filePath)
            }
        }
    }

    override fun updateUi() {
        // Also treats a null songItems as empty. In that case the list and index bar are hidden
        // and a button to open ChartMainActivity is shown instead.
        if (songItems.isNullOrEmpty()) {
            setViewsVisible(sideBarViews, false)
            viewBinding.emptyView.root.visibility = View.VISIBLE
            viewBinding.emptyView.goChartButton.setOnClickListener {
                startActivity(Intent(activity, ChartMainActivity::class.java))
            }
        } else {
            adapter?.notifyDataSetChanged()
            setViewsVisible(sideBarViews, true)
            viewBinding.emptyView.root.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Same last-segment rule as getFolderName, but it returns "" for a non-Song, a null path
         * or an empty path instead of throwing.
         */
        private fun extractFolderName(song: Any?): String {
            val fullPath = FilenameUtils.getFullPathNoEndSeparator((song as? Song)?.filePath)
            return if (fullPath != null && fullPath.isNotEmpty()) {
                fullPath.substring(fullPath.lastIndexOf("/") + 1)
            } else ""
        }
    }

    /**
     * Binds one folder row: the check overlay, name, count, size text, album art, more button and
     * click handlers.
     */
    inner class FolderViewHolder(private val itemBinding: ItemFolderBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        /**
         * Cleared whenever a different song is bound, so a late album-art result for the previous
         * folder is dropped and cannot land on the reused row.
         */
        private val disposables = CompositeDisposable()
        /**
         * Lets bind skip reloading album art when the same song is bound again, for example after
         * notifyDataSetChanged.
         */
        private var boundSong: Song? = null

        private fun printError(t: Throwable) {
            t.printStackTrace()
        }

        private fun showAlbumArt(viewHolder: FolderViewHolder, it: List<Song>?) {
            viewHolder.itemBinding.albumArt.setAlbumArtSongs(it!!, R.drawable.ic_albumart_empty)
        }

        /**
         * In selection mode a tap toggles this position in positionMap, and removing the last
         * entry leaves selection mode. Outside selection mode a tap opens FolderDetailFragment for
         * the song.
         */
        private fun onItemClick(
            fragment: FolderFragment, position: Int, viewHolder: FolderViewHolder,
            song: Song, v: View?
        ) {
            if (fragment.isSelectionMode) {
                if (fragment.positionMap.indexOfKey(position) > -1) {
                    viewHolder.itemBinding.checkOverlay.visibility = View.GONE
                    fragment.positionMap.delete(position)
                    if (fragment.positionMap.size() == 0) {
                        fragment.exitSelectionMode()
                    }
                } else {
                    viewHolder.itemBinding.checkOverlay.visibility = View.VISIBLE
                    fragment.positionMap.put(position, song)
                }
                fragment.adapter?.notifyDataSetChanged()
                return
            }
            fragment.mainActivity.replaceFragment(FolderDetailFragment.newInstance(song))
        }

        private fun onItemLongClick(
            viewHolder: FolderViewHolder, fragment: FolderFragment, position: Int,
            song: Song, v: View?
        ): Boolean {
            // Select the item after the long-click event has been handled
            Handler().post { selectOnLongClick(viewHolder, fragment, position, song) }
            // Returning true consumes the long click, so the normal click handler does not also
            // fire.
            return true
        }

        private fun selectOnLongClick(
            viewHolder: FolderViewHolder, fragment: FolderFragment, position: Int, song: Song
        ) {
            viewHolder.itemBinding.checkOverlay.visibility = View.VISIBLE
            fragment.positionMap.put(position, song)
            // Selection mode is entered only when this is the first selected item. Later long
            // clicks just add to the selection.
            if (!fragment.isSelectionMode && fragment.positionMap.size() == 1) {
                fragment.enterSelectionMode()
            }
            fragment.adapter?.notifyDataSetChanged()
        }

        fun bind(song: Song, position: Int) {
            // The overlay is set on every bind because holders are recycled and may still show
            // another position's state.
            if (isSelectionMode && positionMap.indexOfKey(position) > -1) {
                itemBinding.checkOverlay.visibility = View.VISIBLE
            } else {
                itemBinding.checkOverlay.visibility = View.GONE
            }

            itemBinding.folderName.text = getFolderName(song)
            itemBinding.songCount.text =
                String.format(getString(R.string.total_song_count), (song as LocalSong).trackIndex)
            val sizeFormatted = FormatHelper.formatDuration(song.fileSize)
            if (StringUtils.isBlank(sizeFormatted)) {
                itemBinding.sizeText.visibility = View.GONE
            } else {
                itemBinding.sizeText.visibility = View.VISIBLE
                itemBinding.sizeText.text = sizeFormatted
            }

            // Album art is reset to the empty drawable before the asynchronous fetch, so a
            // recycled row never briefly shows the previous folder's art.
            if (song != boundSong) {
                disposables.clear()
                itemBinding.albumArt
                    .setAlbumArtSongs(emptyList(), R.drawable.ic_albumart_empty)
                val disposable = UniqueSongLoader
                    .fetchUniqueSongs(
                        requireContext(), folderSongs.get(position)
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                        onError = { exception -> printError(exception) },
                        onSuccess = { it: List<Song>? -> showAlbumArt(this, it) }
                    )
                disposables.add(disposable)

                boundSong = song
            }

            // The more button and context menu are available only outside selection mode.
            if (!isSelectionMode) {
                itemBinding.moreButton.visibility = View.VISIBLE
                contextMenu?.attach(
                    itemBinding.moreButton, song,
                    childFragmentManager, viewLifecycleOwner
                )
            } else {
                itemBinding.moreButton.visibility = View.GONE
            }

            val listener = View.OnClickListener { v: View? ->
                onItemClick(this@FolderFragment, position, this, song, v)
            }
            val onLongClickListener = View.OnLongClickListener { v: View? ->
                onItemLongClick(this, this@FolderFragment, position, song, v)
            }
            itemBinding.itemContainer.setOnClickListener(listener)
            itemBinding.itemContainer.setOnLongClickListener(onLongClickListener)
        }
    }

    /**
     * Rows come from songItems, and selection is read from and written to the fragment's
     * positionMap.
     */
    inner class FolderAdapter : SelectableAdapter(), FastScrollRecyclerView.SectionedAdapter {
        init {
            // Item ids are plain positions, so a given id refers to whichever folder currently
            // sits at that position.
            this.setHasStableIds(true)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemBinding =
                ItemFolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return FolderViewHolder(itemBinding)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val songItem = songItems[position] as MusicInfoEvent
            // Entries that are not SongEvent leave the holder unbound.
            if (songItem is MusicInfoEvent.SongEvent) {
                (holder as FolderViewHolder).bind(songItem.song, position)
            }
        }

        override fun getSectionName(position: Int): String {
            // The fast-scroll popup text comes from the repository by position, so it relies on
            // the repository's folder order matching songItems.
            return LocalSongRepository.getInstance().getFolderInitial(position)
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun clearSelection() {
            positionMap.clear()
        }

        override fun getSelectedCount(): Int {
            return positionMap.size()
        }

        /**
         * Returns the representative songs of the selected folders, not their contents.
         */
        override fun getSelectedItems(): List<Any> {
            val result: MutableList<Any> = ArrayList()
            for (idx in 0 until positionMap.size()) {
                result.add(positionMap.valueAt(idx))
            }
            return result
        }

        override fun getSelectedSongCount(): Int {
            // Counts songs across all selected folders, so the whole expansion is rebuilt on each
            // call.
            return this.getSelectedSongs().size
        }

        override fun getSelectedSongs(): List<Song> {
            val songList = ArrayList<Song>()
            for (idx in 0 until positionMap.size()) {
                // Uses the same "/" + getPath key as getSongsInFolder. A folder whose lookup
                // returns null adds nothing.
                val folderSongs: List<Song>? =
                    LocalSongRepository.getInstance().getSongsByFolder(
                        "/" + FilenameUtils.getPath(
                            (positionMap.valueAt(idx) as Song).filePath
                        )
                    )
                folderSongs?.let {
                    songList.addAll(it)
                }
            }
            return songList
        }

        override fun isAllSelected(): Boolean {
            // Compares counts only: it is true when every row position is in positionMap.
            return songItems.size == positionMap.size()
        }

        override fun selectAll() {
            // Does nothing outside selection mode. Inside it, the selection is rebuilt from
            // scratch so that stale positions are dropped.
            if (!isSelectionMode) {
                return
            }
            clearSelection()
            for ((i, item) in songItems.withIndex()) {
                if (item is MusicInfoEvent.SongEvent) {
                    positionMap.put(i, item.song)
                }
            }
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            // Returns 0 while songItems is null, before the first load.
            return songItems?.size ?: 0
        }
    }
}
