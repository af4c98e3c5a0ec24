/*
 * Shows the songs that LocalSongRepository returns for category 5 and lets the user play them, add
 * them to the playlist or pick them for an album, either one row at a time through a context menu
 * or in bulk through a multi-select bar. onCreateView inflates the binding, loads the songs with
 * refreshAdapter, and builds the context menu, adapter and menu bar. It then defers
 * updateEmptyState until the list's first layout. updateEmptyState switches between the empty view
 * and the list, restarts the Rx load that feeds SelectionViewModel, and writes the count and
 * duration header. The base class owns the song list, checkedSongs and the selected-items map; the
 * map is keyed by adapter position, and the view holders edit it directly.
 */
package unnamed

import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import io.reactivex.rxkotlin.subscribeBy
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvira.alsong.R
import com.dorvira.alsong.common.Song
import com.dorvira.alsong.main.MusicInfoEvent
import com.dorvira.alsong.main.MusicInfoFragment
import com.dorvira.alsong.playview.PlayerActivity
import com.dorvira.alsong.views.MultiSelectMenuBar
import com.dorvira.alsong.views.MultiSelectMenuBar.MenuItem2
import com.safedk.android.utils.Logger

class AlbumInfoFragment : AbstractAlbumListFragment(), MultiSelectMenuBar.OnMenuItemClickListener {

    private lateinit var adapter: AlbumAdapter
    private var contextMenuHelper: SongContextMenu? = null
    /**
     * Recomputed from checkedSongs on every refreshAdapter call and read only by updateEmptyState
     * to build the header text.
     */
    private var songCount = 0
    private var totalDuration = 0L
    private var binding: FragmentAlbumInfoBinding? = null
    /**
     * Rx subscriptions owned by this fragment. subscribeSongs disposes and clears them before
     * adding a new one, and onDestroyView disposes them with the view.
     */
    private val disposables = mutableListOf<Disposable>()
    private var firstSong: Song? = null

    private val viewModel: SelectionViewModel by viewModels()

    /**
     * Valid only between onCreateView and onDestroyView; once onDestroyView sets binding to null,
     * any access throws.
     */
    private val bindingNonNull get() = binding!!
    private val viewModelNonNull get() = viewModel

    override fun getAdapter(): SelectableAdapter = adapter
    override fun getMenuResId(): Int = R.menu.menu_default_albuminfo

    /**
     * index is the item's position in the list built in onCreateView. Every branch first rejects
     * an empty selection with a message and leaves selection mode unchanged.
     */
    override fun onMenuItemClick(index: Int, menu: MenuItem2) {
        val songs = adapter.getSelectedSongs()

        when (index) {
            0 -> {
                if (songs.isEmpty()) {
                    viewModelNonNull.showMessage(R.string.multi_select_item_empty)
                    return
                }
                // Only songs that pass filterExistingSongs are sent on. If none pass, an error
                // message is shown and the selection is kept.
                val playable = filterExistingSongs(songs)
                if (playable.isNotEmpty()) {
                    PlaylistAdder.addSongs(playable)
                    viewModelNonNull.clearSelection()
                    exitSelectionMode()
                } else {
                    viewModelNonNull.showMessage(R.string.player_no_file_error_msg)
                }
            }
            1 -> {
                if (songs.isEmpty()) {
                    viewModelNonNull.showMessage(R.string.multi_select_item_empty)
                    return
                }
                val playable = filterExistingSongs(songs)
                // Example: with 5 selected and 3 passing the filter, 3 songs are played and 2 is
                // passed as the unplayable count. This branch sends the list on even when it is
                // empty.
                val unplayableCount = songs.size - playable.size
                PlaybackController.playSongs(playable, false, unplayableCount)
                exitSelectionMode()
            }
            2 -> {
                if (songs.isEmpty()) {
                    viewModelNonNull.showMessage(R.string.multi_select_item_empty)
                    return
                }
                // The selection is handed to the view model rather than acted on here; selection
                // mode is exited in either case.
                viewModelNonNull.selectSongs(songs)
                exitSelectionMode()
            }
        }
    }

    /**
     * Replaces the base list with category-5 songs wrapped as SongEvent, then recounts songCount
     * and totalDuration from checkedSongs.
     */
    override fun refreshAdapter() {
        val loader = LocalSongRepository.getInstance()
        setSongs(
            loader.getSongsByCategory(5)
                .map { song -> MusicInfoEvent.SongEvent(song) },
        )

        // Reset before summing, because this runs from onCreateView and again from onResume;
        // without the reset, totals would accumulate across calls.
        songCount = 0
        totalDuration = 0L

        if (checkedSongs.isNotEmpty()) {
            firstSong = checkedSongs.first()

            for (song in checkedSongs) {
                songCount += 1
                totalDuration += song.mediaId
            }
        }
    }

    /**
     * Branches 0–3 act on the chosen song; any other selectedIndex is ignored. Branch 0 goes ahead
     * only when checkSongFileExists accepts the song, and it passes that song as the starting
     * entry.
     */
    override fun onSongSelected(selectedIndex: Int, song: Song) {
        when (selectedIndex) {
            0 -> {
                if (checkSongFileExists(song!!)) {
                    PlaylistAdder.addSongs(listOf(song), song)
                    viewModelNonNull.clearSelection()
                }
            }
            1 -> {
                PlaylistAdder.addSongs(listOf(song!!))
            }
            2 -> {
                viewModelNonNull.selectSong(song!!)
            }
            3 -> {
                MusicInfoFragment.show(mainActivity, song)
            }
        }
    }

    /**
     * Runs after the list's first layout, and from onResume when the reload flag is set. The
     * adapter is refreshed only when there are songs to show.
     */
    override fun updateEmptyState() {
        if (getSongs().isEmpty()) {
            bindingNonNull.emptyView.root.visibility = View.VISIBLE
            bindingNonNull.manyListenListItems.visibility = View.GONE
        } else {
            bindingNonNull.emptyView.root.visibility = View.GONE
            bindingNonNull.manyListenListItems.visibility = View.VISIBLE
            adapter.notifyDataSetChanged()
        }

        // Each call cancels the previous load, so only the latest result reaches the view model.
        subscribeSongs()

        // Example: 12 songs gives the formatted count string, then a space, then FormatHelper's
        // text for totalDuration.
        var songCountText = getString(R.string.total_song_count)
        songCountText = String.format(songCountText, songCount)
        songCountText += " " + FormatHelper.formatDuration(totalDuration)
        bindingNonNull.songCountText.text = songCountText

        showSongList()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentAlbumInfoBinding.inflate(inflater, container, false)

        // Songs are loaded before AlbumAdapter exists; the adapter reads them through getSongs
        // only when it binds rows.
        refreshAdapter()

        setupActionBar()

        ViewUtils.consumeTouchEvents(bindingNonNull.infoBox)

        bindingNonNull.titleText.text = getString(R.string.main_album_listen_title)
        bindingNonNull.playAllButton.setOnClickListener { view -> onPlayAllClick(view) }

        val songClickListener = SongClickListener()
        contextMenuHelper = SongContextMenu()
            .setTitleProvider { item: Any? -> getSongTitle(item) }
            .addItem(getString(R.string.song_context_menu_play), songClickListener)
            .addItem(getString(R.string.song_context_menu_add_to_now_playlist), songClickListener)
            .addItem(getString(R.string.song_context_menu_add_to_user_album), songClickListener)
            .addItem(getString(R.string.song_context_menu_info), songClickListener)

        adapter = AlbumAdapter()
        val songList = bindingNonNull.manyListenListItems
        songList.setPopupViewType(-1)
        songList.setThumbEnabled(true)
        songList.layoutManager = LinearLayoutManager(mainActivity)
        songList.scrollToPosition(0)
        // Turning off change animations lets the frequent notifyDataSetChanged calls rebind rows
        // in place without the cross-fade DefaultItemAnimator would run.
        songList.itemAnimator?.apply {
            if (this is DefaultItemAnimator) {
                supportsChangeAnimations = false
            }
        }
        songList.adapter = adapter
        songList.setHasFixedSize(true)
        // The list stays hidden until showSongList makes it visible at the end of
        // updateEmptyState.
        songList.visibility = View.GONE
        recyclerView = songList

        // The order of these items fixes the index values that onMenuItemClick receives: 0, 1,
        // then 2.
        val items = mutableListOf<MenuItem2>()
        items.add(
            MenuItem2(
                context,
                R.drawable.ic_play_border,
                R.string.multi_select_menu_play,
                this,
            ),
        )
        items.add(
            MenuItem2(
                context,
                R.drawable.ic_playing,
                R.string.multi_select_menu_add,
                this,
            ),
        )
        items.add(
            MenuItem2(
                context,
                R.drawable.ic_album,
                R.string.multi_select_menu_myalbum,
                this,
            ),
        )
        bindingNonNull.AlbumInfoMultiSelectMenuBar.setMenuList(items)

        setMenuBar(bindingNonNull.AlbumInfoMultiSelectMenuBar)
        // updateEmptyState is deferred to the first layout pass so that the binding, adapter and
        // recyclerView are all set when it runs.
        ViewUtils.addOneShotGlobalLayoutListener(
            bindingNonNull.manyListenListItems,
            { onListLaidOut() },
        )

        // Adds spacing sized by the playbar_height dimension.
        bindingNonNull.manyListenListItems.addItemDecoration(
            SpacingItemDecoration(
                resources.getDimensionPixelSize(R.dimen.playbar_height),
            ),
        )

        return bindingNonNull.root
    }

    /**
     * After this call bindingNonNull throws, so nothing that touches the view may run later.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        for (disposable in disposables) {
            disposable.dispose()
        }
        binding = null
    }

    override fun onResume() {
        super.onResume()

        // reloadFlags is shared state. The MANY_DETAIL entry requests a reload and is cleared
        // here, so the reload happens once per request. Rows are rebound on every resume
        // regardless.
        val flags = PlaybackHolder.reloadFlags
        if (flags[PlaybackHolder.ListType.MANY_DETAIL.index]) {
            refreshAdapter()
            updateEmptyState()
            flags[PlaybackHolder.ListType.MANY_DETAIL.index] = false
        }

        adapter.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
    }

    /**
     * The toolbar becomes the activity's action bar with a back arrow and an empty title; the
     * visible heading is titleText.
     */
    override fun setupActionBar() {
        super.setupActionBar()

        mainActivity.setSupportActionBar(bindingNonNull.toolbar)

        val actionBar = mainActivity.supportActionBar
        actionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeAsUpIndicator(R.drawable.ic_navigate_back)
            it.setTitle("")
        }

        mainActivity.setupTransparentActionBar()
    }

    private fun observeViewModel() {
        // State is collected with an empty handler, so state changes have no effect on this view.
        viewModelNonNull.state.collectIn(viewLifecycleOwner) {
        }

        // Effects are collected only at the RESUMED state, so toasts, navigation and artwork
        // updates are never applied while the fragment is merely started.
        viewModelNonNull.effects.collectIn(
            viewLifecycleOwner,
            Lifecycle.State.RESUMED,
        ) { event: AlbumEvent ->
            when (event) {
                is AlbumEvent.ShowToast -> requireContext().showToast(event.message)
                is AlbumEvent.AddToAlbum -> {
                    mainActivity.replaceFragment(NewAlbumFragment.newInstanceWithSongs(event.songs))
                }

                AlbumEvent.OpenPlayer -> {
                    startActivityFromFragment(
                        Intent(mainActivity, PlayerActivity::class.java),
                    )
                }

                is AlbumEvent.ShowInfo -> {
                    MusicInfoFragment.show(mainActivity, event.song)
                }

                is AlbumEvent.SetArtwork -> {
                    bindingNonNull.albumArtView.setAlbumArtSongs(
                        listOf(event.song),
                        R.drawable.ic_albumart_many_listen,
                    )
                }
            }
        }
    }

    /**
     * Loading runs on the io scheduler and results arrive on the main thread. Errors are only
     * printed; success hands the list to the view model.
     */
    private fun subscribeSongs() {
        for (disposable in disposables) {
            disposable.dispose()
        }
        disposables.clear()

        val disposable = UniqueSongLoader
            .fetchUniqueSongs(requireContext(), checkedSongs)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(this::logLoadError, this::submitSongs)
        disposables.add(disposable)
    }

    private fun logLoadError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    private fun submitSongs(songs: List<Song>) {
        viewModelNonNull.setSongList(songs)
    }

    private fun getSongTitle(item: Any?): String {
        return (item as Song).displayName
    }

    private fun onListLaidOut() {
        updateEmptyState()
    }

    /**
     * With no songs, the empty-list message is shown. Otherwise checkedSongs is filtered and
     * added, and the shuffle tracker is notified only when FeatureToggle is disabled.
     */
    private fun onPlayAllClick(view: View) {
        if (getSongs().isNotEmpty()) {
            val playable = filterExistingSongs(checkedSongs)
            if (playable.isNotEmpty()) {
                if (!FeatureToggle.isEnabled()) {
                    ShuffleClickTracker.onShuffleClick()
                }
                PlaylistAdder.addSongs(playable)
                viewModelNonNull.clearSelection()
            } else {
                viewModelNonNull.showMessage(R.string.player_no_file_error_msg)
            }
        } else {
            viewModelNonNull.showMessage(R.string.empty_many_add_text)
        }
    }

    /**
     * A null intent is ignored after the log call.
     */
    private fun startActivityFromFragment(intent: Intent?) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V")
        if (intent == null) {
            return
        }

        startActivity(intent)
    }

    private fun showSongList() {
        bindingNonNull.manyListenListItems.visibility = View.VISIBLE
        bindingNonNull.manyListenListItems.scrollToPosition(0)
    }

    /**
     * Item ids equal positions and there is one view type. A row whose item is not a SongEvent is
     * left unbound.
     */
    private inner class AlbumAdapter : SelectionAdapter() {
        private val viewType = 1

        init {
            setHasStableIds(true)
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getItemViewType(position: Int): Int {
            return viewType
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = getSongs()[position]
            if (item is MusicInfoEvent.SongEvent) {
                (holder as SongViewHolder).bind(item.song, position)
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): RecyclerView.ViewHolder {
            val binding = ItemSongBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            )
            return SongViewHolder(binding)
        }
    }

    /**
     * The holder keeps the song and position from its last bind, and its click handlers act on
     * those values.
     */
    inner class SongViewHolder(val binding: ItemSongBinding) : BaseViewHolder(binding.root) {
        private var song: Song? = null
        private var isFirst = false
        private var isLast = false
        private var loadingJob: Disposable? = null
        private var position = -1

        init {
            binding.itemRow.setOnClickListener { v -> onItemClick(v) }
            binding.itemRow.setOnLongClickListener { v -> onItemLongClick(v) }
        }

        /**
         * In selection mode a tap toggles this position in the selected map, and removing the last
         * entry exits the mode. Otherwise it adds all filtered checkedSongs, starting from the
         * tapped song, provided that song's file check passes.
         */
        fun onItemClick(view: View?) {
            val song = song ?: return
            if (isSelectionMode) {
                if (getSelectedItems().indexOfKey(position) > -1) {
                    binding.itemRowSelectedOverlay.visibility = View.GONE
                    getSelectedItems().remove(position)
                    if (getSelectedItems().size() == 0) {
                        exitSelectionMode()
                    }
                } else {
                    binding.itemRowSelectedOverlay.visibility = View.VISIBLE
                    getSelectedItems().put(position, song)
                }
                adapter.notifyDataSetChanged()
            } else {
                if (checkSongFileExists(song)) {
                    val playable = filterExistingSongs(checkedSongs)
                    if (playable.isNotEmpty()) {
                        PlaylistAdder.addSongs(playable, song)
                        viewModelNonNull.clearSelection()
                    } else {
                        viewModelNonNull.showMessage(R.string.player_no_file_error_msg)
                    }
                }
            }
        }

        /**
         * A long press always marks this row. Selection mode starts only when this is the first
         * selected item and the mode is off. Returning true consumes the event.
         */
        fun onItemLongClick(view: View?): Boolean {
            val song = song ?: return false
            binding.itemRowSelectedOverlay.visibility = View.VISIBLE
            getSelectedItems().put(position, song)
            if (!isSelectionMode && getSelectedItems().size() == 1) {
                enterSelectionMode()
            }
            adapter.notifyDataSetChanged()
            return true
        }

        fun setLoadingJob(disposable: Disposable?) {
            this.loadingJob = disposable
        }

        fun bind(song: Song?, position: Int) {
            isFirst = position == 0
            // isLast is measured against checkedSongs, not the adapter's own list.
            isLast = checkedSongs.size - 1 == position
            this.song = song

            // The overlay is recomputed on each bind because recycled holders carry the previous
            // row's overlay state.
            binding.itemRowSelectedOverlay.visibility = if (
                isSelectionMode && getSelectedItems().indexOfKey(position) > -1
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }

            binding.itemTitle.text = song!!.displayName
            binding.itemSubtitle.text = song.album

            // Cancel any previous loading job before starting a new one
            loadingJob?.dispose()

            // Create and bind album art loading
            loadingJob = SongImageLoader.INSTANCE
                .createBuilder(song)
                .setSizeOf(binding.root.context, R.drawable.ic_albumart_empty)
                .setOnFinal(object : SongImageLoader.OnFinishCallback {
                    // Drops the reference when loading finishes, so the next bind has nothing
                    // stale to dispose.
                    override fun invoke() {
                        setLoadingJob(null)
                    }
                })
                .loadInto(binding.itemAlbumart)

            // Stored for the click handlers, which use it as the key in the selected map.
            this.position = position
            // The more button and its context menu are shown only outside selection mode; in
            // selection mode the button is hidden.
            if (!isSelectionMode) {
                binding.itemMoreButton.visibility = View.VISIBLE
                contextMenuHelper?.attach(binding.itemMoreButton, song, childFragmentManager, viewLifecycleOwner)
            } else {
                binding.itemMoreButton.visibility = View.GONE
            }
        }
    }

    companion object
}
