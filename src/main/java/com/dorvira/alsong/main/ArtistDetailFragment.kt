/*
 * Shows one artist's local songs as a selectable list, under a header with the song count, total
 * duration and cover art. onCreate reads the artist id and figures from the arguments.
 * onCreateView loads the songs from LocalSongRepository, builds the adapter and context menu, then
 * calls updateUi, which fills the header and starts a background cover-art load. Row taps either
 * queue the list and open PlayerActivity or, in selection mode, toggle entries in the shared
 * positionMap that the adapter reports to the base class. With no artist id or no songs, a
 * one-shot LiveData event sends the fragment back once its view observes it.
 */
package com.dorvira.alsong.main

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvira.alsong.R
import com.dorvira.alsong.common.LocalSong
import com.dorvira.alsong.common.Song
import com.dorvira.alsong.dialog.ButtonConfig
import com.dorvira.alsong.playview.PlayerActivity
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView
import com.dorvira.alsong.main.AbstractSongListFragment
import unnamed.ArtistDetailBinding
import unnamed.ArtistInfoListItemBinding
import unnamed.BaseMessageDialogFragment
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import unnamed.FeatureToggle
import unnamed.FormatHelper
import unnamed.OneTimeEvent
import unnamed.LocalSongRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.NewAlbumFragment
import unnamed.PlaybackHolder
import unnamed.PlaylistAdder
import io.reactivex.schedulers.Schedulers
import unnamed.SelectableAdapter
import unnamed.ShuffleClickTracker
import unnamed.SongContextMenu
import unnamed.SongImageLoader
import unnamed.SpacingItemDecoration
import unnamed.UniqueSongLoader
import unnamed.AlertDialogFactory.buildFragmentButtonDialog
import unnamed.ViewUtils
import unnamed.setPopupViewType
import io.reactivex.rxkotlin.subscribeBy

class ArtistDetailFragment : AbstractSongListFragment() {
    companion object {
        /**
         * Stores the values under the keys onCreate reads back. The cast throws ClassCastException
         * for any Song that is not a LocalSong. The count and duration stored here only last until
         * reloadSongs recomputes them from the repository list.
         */
        fun newInstance(artistSong: Song): ArtistDetailFragment {
            return ArtistDetailFragment().also {
                it.arguments = Bundle().apply {
                    putString("artistId", artistSong.albumArtist)
                    val song = artistSong as LocalSong
                    putInt("artistCount", song.trackIndex)
                    putLong("artistDuration", song.fileSize)
                }
            }
        }
    }

    override fun getAdapter(): SelectableAdapter? = adapter

    override val menuId: Int
        get() = R.menu.main_normal_search

    // The artist's name (Song.album), as the folder page shows its folder's.
    override val toolbarTitle: String get() = firstSong?.album ?: ""

    /**
     * Key for the repository lookup; while it is null, reloadSongs asks to go back instead of
     * loading.
     */
    private var artistId: String? = null
    private var artistCount: Int = 0
    private var artistDuration: Long = 0
    /**
     * Set by reloadSongs to the first repository result; it supplies the header and toolbar
     * titles, so it stays null until songs load.
     */
    private var firstSong: Song? = null
    private var binding: ArtistDetailBinding? = null
    private var adapter: SongAdapter? = null
    private var contextMenu: SongContextMenu? = null

    /**
     * Wrapping the flag in OneTimeEvent keeps one request from being acted on twice; the initial
     * false value never navigates.
     */
    private val backPressEvent = MutableLiveData(OneTimeEvent(false))
    /**
     * Holds the cover-art load; it is disposed both on reload and in onDestroyView.
     */
    private val subscriptions = arrayListOf<Disposable?>()
    private lateinit var deleteSongDialog: BaseMessageDialogFragment

    /**
     * Throws NullPointerException outside the span from onCreateView to onDestroyView, where
     * binding is non-null.
     */
    val requireBinding: ArtistDetailBinding
        get() = binding!!

    private inner class SongViewHolder(val binding: ArtistInfoListItemBinding) : RecyclerView.ViewHolder(binding.root) {
        var song: Song? = null
        /**
         * Position from the last bind, used as this row's key in positionMap.
         */
        var index: Int = -1
        var isFirst: Boolean = false
        var isLast: Boolean = false
        val topMargin: Int
        val bottomMargin: Int
        var imageJob: Disposable? = null

        /**
         * The cast succeeds because onCreateViewHolder inflates with the RecyclerView as parent,
         * which gives the root RecyclerView.LayoutParams; the margins are read once here.
         */
        init {
            val checkLp = binding.root.layoutParams
            checkLp as RecyclerView.LayoutParams
            topMargin = checkLp.topMargin
            bottomMargin = checkLp.bottomMargin
            binding.titleWrapper.setOnClickListener {
                onItemClick(it)
            }
            binding.titleWrapper.setOnLongClickListener {
                onItemLongClick(it)
            }
        }

        fun bind(
            song: Song,
            position: Int
        ) {
            isFirst = position == 0
            isLast = position == songItems.lastIndex
            this.song = song
            // The overlay shows only in selection mode and only when this position is a key in
            // positionMap; indexOfKey above -1 means present.
            if (isSelectionMode &&
                positionMap.indexOfKey(position) > -1
            ) {
                binding.selectedOverlay.visibility = View.VISIBLE
            } else {
                binding.selectedOverlay.visibility = View.GONE
            }
            binding.title.text = song.displayName
            binding.subtitle.text = song.album
            // Cancels the previous load, so a recycled holder does not receive the image of the
            // song it showed before.
            imageJob?.dispose()
            imageJob = SongImageLoader.INSTANCE.createBuilder(song)
                .setSizeOf(binding.root.context, R.drawable.ic_albumart_empty)
                .setOnFinal { imageJob = null }
                .loadInto(binding.albumartImageView)
            index = position
            // The context menu is attached only outside selection mode; in selection mode the menu
            // button is hidden.
            if (!isSelectionMode) {
                binding.menuButton.visibility = View.VISIBLE
                contextMenu?.attach(
                    anchor = binding.menuButton,
                    item = song,
                    fragmentManager = childFragmentManager,
                    lifecycleOwner = viewLifecycleOwner
                )
            } else {
                binding.menuButton.visibility = View.GONE
            }
        }

        private fun onItemClick(view: View) {
            val song = this.song ?: return
            if (!isSelectionMode) {
                // Queues the whole list with the tapped song as the starting song, then opens the
                // player.
                PlaylistAdder.addSongs(collectSongs(), song)
                startActivity(Intent(mainActivity, PlayerActivity::class.java))
            } else {
                // Toggles this row. Removing the last selected row leaves selection mode;
                // notifyDataSetChanged rebinds every row so overlays and menu buttons match the
                // new state.
                if (positionMap.indexOfKey(index) > -1) {
                    binding.selectedOverlay.visibility = View.GONE
                    positionMap.remove(index)
                    if (positionMap.size() == 0) {
                        exitSelectionMode()
                    }
                } else {
                    binding.selectedOverlay.visibility = View.VISIBLE
                    positionMap.put(index, song)
                }
                adapter?.notifyDataSetChanged()
            }
        }

        /**
         * A long press always adds the row and never removes it. For example, in normal mode with
         * an empty map, a long press on row 3 gives the map {3}; its size is 1, so selection mode
         * starts.
         */
        private fun onItemLongClick(view: View): Boolean {
            val song = this.song ?: return false
            binding.selectedOverlay.visibility = View.VISIBLE
            positionMap.put(index, song)
            if (!isSelectionMode &&
                positionMap.size() == 1
            ) {
                enterSelectionMode()
            }
            adapter?.notifyDataSetChanged()
            return true
        }
    }

    /**
     * Keeps no selection of its own; every selection call reads or writes the fragment's
     * positionMap, keyed by list position.
     */
    private inner class SongAdapter : SelectableAdapter() {
        override fun getItemCount(): Int {
            return songItems.size
        }

        override fun clearSelection() {
            positionMap.clear()
        }

        val selectionSize: Int
            get() = positionMap.size()
        override fun getSelectedCount(): Int =
            selectionSize

        override fun getSelectedSongs(): MutableList<Song?> {
            return mutableListOf<Song?>().apply {
                // Returns the values in positionMap's index order, not in tap order.
                for (i in 0 until getSelectedCount()) {
                    add(positionMap.valueAt(i) as Song?)
                }
            }
        }

        override fun getSelectedItems(): MutableList<Song?> {
            return getSelectedSongs()
        }

        /**
         * Compares counts only: 5 songs with 5 selected entries counts as all selected.
         */
        override fun isAllSelected(): Boolean
            {
                return collectSongs().size == positionMap.size()
            }

        override fun selectAll() {
            positionMap.clear()
            // Only SongEvent items are added, keyed by their position in songItems, the same keys
            // that bind and click use.
            for ((index, item) in songItems.withIndex()) {
                if (item is MusicInfoEvent.SongEvent) {
                    positionMap.put(index, item.song)
                }
            }
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
        ) {
            val item = songItems[position]
            // Items that are not SongEvent are left unbound.
            if (item is MusicInfoEvent.SongEvent) {
                holder as SongViewHolder
                holder.bind(item.song, position)
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return SongViewHolder(
                ArtistInfoListItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to the saved state when the argument is missing. If both are missing, it
        // returns early, so artistId stays null and reloadSongs later turns this into a back
        // request.
        artistId = arguments?.getString("artistId")
        if (artistId == null) {
            artistId = savedInstanceState?.getCharSequence("artistId") as? String ?: return
        }
        artistCount = arguments?.getInt("artistCount") ?: 0
        artistDuration = arguments?.getLong("artistDuration") ?: 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ArtistDetailBinding.inflate(inflater, container, false)
        // Registered once per view and unregistered in onDestroyView, so the calls stay paired
        // across view recreation.
        EventBus.getDefault().register(this)
        // Runs before the header is filled, so firstSong is ready for the title below.
        reloadSongs()
        setupActionBar()

        ViewUtils.consumeTouchEvents(requireBinding.infoBox)
        firstSong?.let {
            requireBinding.titleView.text = it.album
        }

        requireBinding.playButton.setOnClickListener(this::onPlayClick)

        // One listener serves all five items; onSongItemClicked gets indexes 0 to 4 in the order
        // addItem is called.
        val click = SongItemClickListener()
        contextMenu = SongContextMenu()
            .setTitleProvider { titleOf(it) }
            .addItem(getString(R.string.song_context_menu_play), click)
            .addItem(getString(R.string.song_context_menu_add_to_now_playlist), click)
            .addItem(getString(R.string.song_context_menu_add_to_user_album), click)
            .addItem(getString(R.string.song_context_menu_info), click)
            .addItem(getString(R.string.song_context_menu_delete), click)

        // recyclerView belongs to the base class; the casts below need the layout to use a
        // FastScrollRecyclerView.
        recyclerView = requireBinding.recyclerView
        recyclerView?.layoutManager = LinearLayoutManager(mainActivity)
        (recyclerView as FastScrollRecyclerView).setPopupViewType(-1)
        (recyclerView as FastScrollRecyclerView).setThumbEnabled(true)
        adapter = SongAdapter()
        recyclerView?.setHasFixedSize(true)
        recyclerView?.adapter = adapter
        // Stays hidden until updateUi finds at least one song.
        recyclerView?.visibility = View.GONE
        recyclerView?.addItemDecoration(
            SpacingItemDecoration(resources.getDimensionPixelSize(R.dimen.playbar_height))
        )
        setMenuBar(requireBinding.AlbumInfoMultiSelectMenuBar)

        updateUi()

        return requireBinding.root
    }

    override fun onDestroyView() {
        // Disposes the cover-art load before binding is cleared, so showCoverArt cannot run
        // against a null binding.
        subscriptions.forEach { it?.dispose() }
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        binding = null
    }

    /**
     * Recomputes the header figures from the loaded list. For example, three songs give
     * artistCount 3 and an artistDuration equal to the sum of their three mediaId values. An empty
     * result still replaces songItems, so updateUi then does nothing.
     */
    override fun reloadSongs() {
        if (artistId == null) {
            requestBack()
            return
        }
        val media = LocalSongRepository.getInstance().getSongsByArtist(artistId ?: return)
        songItems = media.map { MusicInfoEvent.SongEvent(it) }
        if (songItems.isEmpty()) {
            requestBack()
            return
        }
        firstSong = media.first()
        artistDuration = 0L
        artistCount = songItems.size
        for (song in media) {
            artistDuration += song.mediaId
        }
    }

    override fun onResume() {
        super.onResume()
        val holder = PlaybackHolder
        // The flag is cleared after reloading, so one set flag causes one reload.
        if (holder.reloadFlags[PlaybackHolder.ListType.ARTIST_DETAIL.index]) {
            reloadSongs()
            updateUi()
            holder.reloadFlags[PlaybackHolder.ListType.ARTIST_DETAIL.index] = false
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Delivers a back request posted by reloadSongs during onCreateView once the view
        // lifecycle is active.
        backPressEvent.observe(viewLifecycleOwner) { onBackPressedEvent(it) }
        // Must run before showDeleteConfirm, because deleteSongDialog is lateinit.
        setupDeleteDialog()
    }

    override fun onSongItemClicked(
        selectedIndex: Int,
        song: Song
    ) {
        // Item 0 plays only this song. Item 1 adds it to the playlist without opening the player.
        when (selectedIndex) {
            0 -> {
                val songs = mutableListOf(song)
                PlaylistAdder.addSongs(songs, song)
                startActivity(Intent(mainActivity, PlayerActivity::class.java))
            }
            1 -> {
                PlaylistAdder.addSongs(listOf(song))
            }
            2 -> {
                mainActivity.replaceFragment(NewAlbumFragment.newInstanceWithSong(song))
            }
            3 -> {
                MusicInfoFragment.show(mainActivity, song)
            }
            4 -> {
                showDeleteConfirm(song)
            }
        }
    }

    override fun setupActionBar() {
        super.setupActionBar()
        mainActivity.setSupportActionBar(requireBinding.toolbar)
        mainActivity.supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_navigate_back)
            // The title is blanked here; titleView in the header shows the name instead.
            title = ""
        }
        mainActivity.setMenu(R.menu.main_normal_search, this)
        mainActivity.setupTransparentActionBar()
    }

    override fun updateUi() {
        // Skips everything when the fragment is detached or the list is empty, leaving the list
        // hidden.
        if (isAdded &&
            !songItems.isEmpty()
        ) {
            adapter?.notifyDataSetChanged()
            recyclerView?.visibility = View.VISIBLE
            recyclerView?.scrollToPosition(0)

            // Clears any selection after a reload, because old positions may now point to other
            // songs.
            exitSelectionMode()
            showListAtTop()
            loadCoverArt()

            // The count fills the string template; a space and the formatted duration are appended
            // after it.
            val totalCountTemplate = getString(R.string.total_song_count)
            requireBinding.songCountView.text = String.format(
                totalCountTemplate,
                artistCount
            ) + " " + FormatHelper.formatDuration(artistDuration)
        }
    }

    private fun setupDeleteDialog() {
        // Uses the same tag that showDeleteConfirm shows it under.
        deleteSongDialog = buildFragmentButtonDialog(this,
            "delete_song_dialog",
            ButtonConfig(requireContext().getString(R.string.yes)) {
                deleteSongById(it)
            },
            ButtonConfig(requireContext().getString(R.string.no))
        )
    }

    private fun deleteSongById(songId: String?) {
        // The value matched is read from the dialog's arguments, where showDeleteConfirm stored
        // the song's artist field. The first listed song with that value is deleted; nothing
        // happens when none matches.
        val id = deleteSongDialog.arguments?.getString("songId") ?: return
        val song = collectSongs().firstOrNull { it.artist == id } ?: return
        deleteLocalSong(song)
    }

    /**
     * postValue lets this run before the observer is attached; the event waits in the LiveData.
     */
    private fun requestBack() {
        backPressEvent.postValue(OneTimeEvent(true))
    }

    private fun onPlayClick(view: View?) {
        // Shuffle clicks are tracked only while the feature toggle is off; all songs are then
        // queued from the start.
        if (!FeatureToggle.isEnabled()) {
            ShuffleClickTracker.onShuffleClick()
        }
        PlaylistAdder.addSongs(collectSongs())
        startActivity(Intent(mainActivity, PlayerActivity::class.java))
    }

    private fun showListAtTop() {
        recyclerView?.visibility = View.VISIBLE
        recyclerView?.scrollToPosition(0)
    }

    private fun loadCoverArt() {
        // Disposes earlier loads, so only the latest result reaches the header.
        subscriptions.forEach { it?.dispose() }
        subscriptions.clear()
        // Fetches on the IO scheduler and delivers on the main thread, where the album art view is
        // updated.
        UniqueSongLoader
            .fetchUniqueSongs(requireContext(), collectSongs())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                ::printError,
                ::showCoverArt
            )
            .also { subscriptions += it }
    }

    private fun printError(it: Throwable) {
        it.printStackTrace()
    }

    private fun showCoverArt(songs: List<Song>) {
        requireBinding.albumArtView.setAlbumArtSongs(songs, R.drawable.ic_album_empty)
    }

    private fun onBackPressedEvent(live: OneTimeEvent<Boolean>?) {
        // Stops when the content is null; a false value never navigates.
        val value = live?.getContentIfNotHandled() ?: return
        if (value) {
            onBackPressed()
        }
    }

    private fun titleOf(item: Any?): String? {
        return (item as? Song)?.displayName
    }

    private fun showDeleteConfirm(item: Song) {
        // If the dialog has no arguments bundle, nothing is stored, and deleteSongById returns
        // without deleting.
        deleteSongDialog.arguments?.putString("songId", item.artist)
        deleteSongDialog
            .setTitle(item.displayName)
            .setMessage(getString(R.string.ask_delete_local_music))
            .show(childFragmentManager, "delete_song_dialog")
    }
}
