/*
 * Shows the recently added songs with a header of combined album art, a song count and duration
 * summary, and a play-all button. refreshAdapter loads songs from LocalSongRepository into the
 * base class's item list and recounts the summary values. updateEmptyState then chooses between
 * the list and the empty view, rebinds every row, restarts the album-art subscription and rewrites
 * the summary. SongAdapter and SongViewHolder bind the rows: a tap either plays the list or, in
 * selection mode, toggles the row in the fragment's getSelectedItems map. onResume repeats the
 * refresh only when PlaybackHolder's reload flag for this list is set, and then clears that flag.
 */
package unnamed

import io.reactivex.disposables.Disposable
import android.content.Intent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvira.alsong.R
import com.dorvira.alsong.common.Song
import com.dorvira.alsong.main.MusicInfoEvent
import com.dorvira.alsong.main.MusicInfoFragment
import com.dorvira.alsong.playview.PlayerActivity
import com.dorvira.alsong.views.MultiSelectMenuBar

class RecentSongsFragment : AbstractAlbumListFragment(), MultiSelectMenuBar.OnMenuItemClickListener {
    companion object {
        /**
         * Error callback for the album-art subscription. It only prints the stack trace, so a
         * failed load never reaches bindRecentAlbumArt and the header art stays as it was.
         */
        private fun logError(throwable: Throwable) {
            throwable.printStackTrace()
        }

        /**
         * Success callback of observeRecentSongs. It passes the loaded songs to the header art
         * view together with the ic_albumart_recently drawable.
         */
        private fun bindRecentAlbumArt(fragment: RecentSongsFragment, songs: List<Song>) {
            fragment.binding.albumArtView.setAlbumArtSongs(
                songs,
                R.drawable.ic_albumart_recently
            )
        }

        /**
         * The play-all handler checks two things in order. If the list is empty, it shows the "no
         * recently added songs" notice. Otherwise it keeps only the songs in checkedSongs whose
         * files exist; if none remain, for example when all five files were deleted, it shows the
         * no-file error instead. Only then are the songs queued and PlayerActivity started.
         */
        private fun onPlayAllClick(fragment: RecentSongsFragment, view: View) {
            if (fragment.getSongs().isEmpty()) {
                ToastUtils.show(
                    fragment.requireContext(),
                    R.string.notice_no_recently_added_songs
                )
                return
            }

            val playable = fragment.filterExistingSongs(fragment.checkedSongs)
            if (playable.isEmpty()) {
                ToastUtils.show(
                    fragment.mainActivity,
                    R.string.player_no_file_error_msg
                )
                return
            }

            // ShuffleClickTracker is told about the click only while FeatureToggle reports
            // disabled.
            if (!FeatureToggle.isEnabled()) {
                ShuffleClickTracker.onShuffleClick()
            }

            PlaylistAdder.addSongs(playable)
            fragment.startActivity(Intent(fragment.mainActivity, PlayerActivity::class.java))
        }

        /**
         * Title provider for the context menu: a Song gives its displayName, and any other item
         * gives null.
         */
        private fun songName(value: Any?): String? {
            return (value as? Song)?.displayName
        }

        /**
         * Static entry point for the one-shot layout listener registered in onCreateView.
         */
        private fun refreshList(fragment: RecentSongsFragment) {
            fragment.updateEmptyState()
        }
    }

    /**
     * Backing field for binding. It is set in onCreateView and nulled in onDestroyView, so reading
     * binding outside that window throws a NullPointerException.
     */
    private var _binding: RecentSongsBinding? = null
    val binding: RecentSongsBinding
        get() = _binding!!
    /**
     * Set by refreshAdapter to the first entry of checkedSongs; an empty list leaves the previous
     * value in place.
     */
    private var currentSong: Song? = null
    private var contextMenu: SongContextMenu? = null
    private val viewModel: RecentSongsViewModel by viewModels()
    /**
     * Holds at most one album-art subscription, because observeRecentSongs disposes and clears the
     * list before adding a new one.
     */
    private val disposables: MutableList<Disposable> = mutableListOf<Disposable>()
    /**
     * songCount and totalDuration are reset and recomputed in refreshAdapter, then shown by
     * updateEmptyState in the summary text.
     */
    private var songCount: Int = 0
    private var totalDuration: Long = 0
    /**
     * Assigned in onCreateView after refreshAdapter has run; getAdapter, or a click, before that
     * point throws UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: SongAdapter

    private fun scrollToTop() {
        binding.recentListItems.visibility = View.VISIBLE
        binding.recentListItems.scrollToPosition(0)
    }

    /**
     * updateEmptyState calls this on every refresh, so the earlier subscription is disposed first
     * to stop results from piling up. The fetch runs on the io scheduler, and the result is
     * delivered on the main thread because bindRecentAlbumArt changes views.
     */
    private fun observeRecentSongs() {
        for (disposable in disposables) {
            disposable.dispose()
        }
        disposables.clear()
        disposables.add(
            UniqueSongLoader.fetchUniqueSongs(requireContext(), checkedSongs)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                { throwable: Throwable -> logError(throwable) },
                {
                    // Success callback, which receives the deduplicated song list from
                    // UniqueSongLoader.
                    songs: List<Song> -> bindRecentAlbumArt(this, songs)
                }
            )
        )
    }

    /**
     * The base class does its selection handling through this adapter.
     */
    override fun getAdapter(): SelectableAdapter {
        return mAdapter
    }

    override fun getMenuResId(): Int {
        return R.menu.menu_default_albuminfo
    }

    /**
     * Positions 0, 1 and 2 match the order of the three MenuItem2 entries added in onCreateView.
     * Every branch shows the multi_select_item_empty notice when nothing is selected.
     */
    override fun onMenuItemClick(position: Int, menuItem: MultiSelectMenuBar.MenuItem2) {
        val selectedSongs = mAdapter.getSelectedSongs()
        when (position) {
            // Play: only songs whose files exist are queued. Selection mode ends only after the
            // player starts; if no file exists, the error toast appears and the selection is kept.
            0 -> {
                if (selectedSongs.isEmpty()) {
                    ToastUtils.show(requireContext(), R.string.multi_select_item_empty)
                } else {
                    val playableSongs = filterExistingSongs(selectedSongs)
                    if (playableSongs.isNotEmpty()) {
                        PlaylistAdder.addSongs(playableSongs)
                        startActivity(Intent(mainActivity, PlayerActivity::class.java))
                        exitSelectionMode()
                    } else {
                        ToastUtils.show(mainActivity, R.string.player_no_file_error_msg)
                    }
                }
            }
            // Add: skippedCount is the number of selected songs with missing files. For example, 6
            // selected with 2 missing files passes 4 songs and a skippedCount of 2. Selection mode
            // ends either way.
            1 -> {
                if (selectedSongs.isEmpty()) {
                    ToastUtils.show(requireContext(), R.string.multi_select_item_empty)
                } else {
                    val playableSongs = filterExistingSongs(selectedSongs)
                    val skippedCount = selectedSongs.size - playableSongs.size
                    PlaybackController.playSongs(playableSongs, false, skippedCount)
                    exitSelectionMode()
                }
            }
            // The new-album screen gets the whole selection, without the file-existence filter.
            2 -> {
                if (selectedSongs.isEmpty()) {
                    ToastUtils.show(requireContext(), R.string.multi_select_item_empty)
                } else {
                    mainActivity.replaceFragment(NewAlbumFragment.newInstanceWithSongs(selectedSongs))
                    exitSelectionMode()
                }
            }
        }
    }

    /**
     * Wraps each repository song in a SongEvent and hands the list to setSongs, then recounts from
     * checkedSongs. It does not notify the adapter itself; updateEmptyState does that when the
     * list is not empty.
     */
    override fun refreshAdapter() {
        val songs = LocalSongRepository.getInstance().getSongsByCategory(4)
        val events = songs.map { MusicInfoEvent.SongEvent(it) }
        setSongs(events)

        // The counters restart from zero so that repeated refreshes do not add onto old totals.
        songCount = 0
        totalDuration = 0
        val recentSongs = checkedSongs
        if (recentSongs.isNotEmpty()) {
            currentSong = recentSongs.first()
            // songCount ends equal to checkedSongs.size, for example 3 for three songs; an empty
            // list leaves both counters at 0.
            for (song in recentSongs) {
                songCount++
                totalDuration += song.mediaId
            }
        }
    }

    /**
     * Indices follow the addItem order in onCreateView: play, add to now playing, add to user
     * album, info. Play does nothing when the file is missing, while add queues the song without
     * checking.
     */
    override fun onSongSelected(selectedIndex: Int, song: Song) {
        when (selectedIndex) {
            0 -> {
                if (checkSongFileExists(song!!)) {
                    PlaylistAdder.addSongs(listOf(song), song)
                    startActivity(Intent(mainActivity, PlayerActivity::class.java))
                }
            }
            1 -> {
                PlaylistAdder.addSongs(listOf(song!!))
            }
            2 -> {
                mainActivity.replaceFragment(NewAlbumFragment.newInstanceWithSong(song))
            }
            3 -> {
                MusicInfoFragment.show(mainActivity, song)
            }
        }
    }

    /**
     * Runs on the first layout and on resume after a flagged change. The album-art reload and
     * summary update happen whether or not the list is empty, so an empty list shows a count of 0.
     */
    override fun updateEmptyState() {
        if (getSongs().isEmpty()) {
            binding.emptyState.root.visibility = View.VISIBLE
            binding.recentListItems.visibility = View.GONE
        } else {
            binding.emptyState.root.visibility = View.GONE
            binding.recentListItems.visibility = View.VISIBLE
            mAdapter.notifyDataSetChanged()
            binding.recentListItems.scrollToPosition(0)
        }
        observeRecentSongs()
        // The summary is the formatted total_song_count string, a space, then totalDuration
        // formatted by FormatHelper.
        val summary = String.format(getString(R.string.total_song_count), songCount) +
            " " + FormatHelper.formatDuration(totalDuration)
        binding.songCountText.text = summary
        if (getSongs().isNotEmpty()) {
            scrollToTop()
        }
    }

    /**
     * The order of steps matters. setupActionBar reads binding.toolbar, so the binding is inflated
     * first. mAdapter is created after refreshAdapter has filled the song list. The list starts
     * hidden until the one-shot layout callback runs updateEmptyState.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = RecentSongsBinding.inflate(inflater, container, false)
        refreshAdapter()
        setupActionBar()
        ViewUtils.consumeTouchEvents(binding.infoBox)

        binding.title.text = getString(R.string.main_album_recent_title)
        binding.playAllButton.setOnClickListener { view ->
            onPlayAllClick(this, view)
        }

        // One listener serves all four entries; their order defines the indices handled in
        // onSongSelected.
        val listener = SongClickListener()
        // The titles of the menu rows come from songName, so only Song items get a title.
        contextMenu = SongContextMenu()
            .setTitleProvider { item -> songName(item) }
            .addItem(getString(R.string.song_context_menu_play), listener)
            .addItem(getString(R.string.song_context_menu_add_to_now_playlist), listener)
            .addItem(getString(R.string.song_context_menu_add_to_user_album), listener)
            .addItem(getString(R.string.song_context_menu_info), listener)

        mAdapter = SongAdapter()
        binding.recentListItems.apply {
            setPopupViewType(-1)
            setThumbEnabled(true)
            layoutManager = LinearLayoutManager(mainActivity)
            scrollToPosition(0)
            adapter = mAdapter
            setHasFixedSize(true)
            // Kept hidden here; updateEmptyState decides whether the list or the empty view is
            // shown.
            visibility = View.GONE
            // Hands this RecyclerView to the base class field.
            recyclerView = this
            // Adds spacing sized by the playbar_height dimension.
            addItemDecoration(SpacingItemDecoration(this@RecentSongsFragment.resources.getDimensionPixelSize(R.dimen.playbar_height)))
            (itemAnimator as? DefaultItemAnimator)?.apply {
                // With change animations off, the full notifyDataSetChanged calls made on each
                // selection toggle rebind rows without a cross-fade.
                supportsChangeAnimations = false
            }
        }

        val bottomBar = binding.AlbumInfoMultiSelectMenuBar
        // Only three entries are added; their order gives the positions handled in
        // onMenuItemClick.
        val builder = ArrayList<MultiSelectMenuBar.MenuItem2>(4)
        builder.add(MultiSelectMenuBar.MenuItem2(context, R.drawable.ic_play_border, R.string.multi_select_menu_play, this))
        builder.add(MultiSelectMenuBar.MenuItem2(context, R.drawable.ic_playing, R.string.multi_select_menu_add, this))
        builder.add(MultiSelectMenuBar.MenuItem2(context, R.drawable.ic_album, R.string.multi_select_menu_myalbum, this))
        bottomBar.setMenuList(builder)
        setMenuBar(binding.AlbumInfoMultiSelectMenuBar)

        // Runs updateEmptyState once, after the list's first layout pass.
        ViewUtils.addOneShotGlobalLayoutListener(binding.recentListItems) {
            refreshList(this)
        }

        return binding.root
    }

    /**
     * The album-art subscription is disposed before the binding is nulled, so a late result cannot
     * reach the header view.
     */
    override fun onDestroyView() {
        for (disposable in disposables) {
            disposable.dispose()
        }
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Reload only when the recent list has been flagged as changed
        val sectionFlag = PlaybackHolder.reloadFlags[PlaybackHolder.ListType.RECENT_DETAIL.index]
        // When the flag is false, the list keeps its current contents.
        if (sectionFlag) {
            refreshAdapter()
            updateEmptyState()
            PlaybackHolder.reloadFlags[PlaybackHolder.ListType.RECENT_DETAIL.index] = false
        }
    }

    override fun setupActionBar() {
        super.setupActionBar()
        mainActivity.setSupportActionBar(binding.toolbar)
        val actionBar = mainActivity.supportActionBar
        // Each action bar setting is applied only when the activity has an action bar after
        // setSupportActionBar.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_navigate_back)
        }
        if (actionBar != null) {
            actionBar.title = ""
        }
        mainActivity.setupTransparentActionBar()
    }

    /**
     * Binds the base class's item list. Every row uses one view type, so onCreateViewHolder always
     * builds a SongViewHolder.
     */
    inner class SongAdapter : AbstractAlbumListFragment.SelectionAdapter() {
        override fun getItemViewType(position: Int): Int {
            return 1
        }

        init {
            // Stable ids come from getItemId, which returns the position, so an item keeps its id
            // only while it stays at the same index.
            setHasStableIds(true)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = getSongs()[position]
            // ViewEvent entries bind nothing. Song entries set the holder's song and itemPosition,
            // which the click handlers use as keys.
            when (item) {
                is MusicInfoEvent.SongEvent -> {
                    (holder as SongViewHolder).bind(item.song, position)
                }
                is MusicInfoEvent.ViewEvent -> {}
            }
        }

        override fun onCreateViewHolder(
            viewGroup: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return SongViewHolder(RecentSongItemBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false))
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }
    }

    /**
     * Binds one song row and turns taps and long presses into play or selection actions on the
     * enclosing fragment.
     */
    inner class SongViewHolder(viewBinding: RecentSongItemBinding) : AbstractAlbumListFragment.BaseViewHolder(viewBinding.root) {
        val binding: RecentSongItemBinding = viewBinding
        var song: Song? = null
        val topMargin: Int
        val bottomMargin: Int
        private var albumArtJob: Disposable? = null
        var itemPosition: Int = -1

        init {
            // Margins are read from the row's RecyclerView.LayoutParams once, when the holder is
            // created.
            val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
            topMargin = layoutParams.topMargin
            bottomMargin = layoutParams.bottomMargin
            viewBinding.row.setOnClickListener { view ->
                onItemClick(this@SongViewHolder, this@RecentSongsFragment, view)
            }
            viewBinding.row.setOnLongClickListener { view ->
                onItemLongClick(this@SongViewHolder, this@RecentSongsFragment, view)
            }
        }

        /**
         * In selection mode, a tap toggles the row in getSelectedItems, keyed by itemPosition;
         * removing the last entry ends selection mode. Outside selection mode, if the tapped file
         * exists, every recent song with an existing file is queued, with the tapped song passed
         * alongside, and the player opens.
         */
        private fun onItemClick(
            holder: SongViewHolder,
            fragment: RecentSongsFragment,
            view: View
        ) {
            val song = holder.song ?: return
            if (fragment.isSelectionMode) {
                if (fragment.getSelectedItems().indexOfKey(holder.itemPosition) > -1) {
                    holder.binding.itemRowSelectedOverlay.visibility = View.GONE
                    fragment.getSelectedItems().remove(holder.itemPosition)
                    if (fragment.getSelectedItems().size() == 0) {
                        fragment.exitSelectionMode()
                    }
                } else {
                    holder.binding.itemRowSelectedOverlay.visibility = View.VISIBLE
                    fragment.getSelectedItems().put(holder.itemPosition, song)
                }
                // A full rebind refreshes the selection overlay and menu button visibility on
                // every visible row.
                fragment.mAdapter.notifyDataSetChanged()
            } else if (fragment.checkSongFileExists(song)) {
                val playable = fragment.filterExistingSongs(fragment.checkedSongs)
                if (playable.isNotEmpty()) {
                    PlaylistAdder.addSongs(playable, song)
                    fragment.startActivity(Intent(fragment.mainActivity, PlayerActivity::class.java))
                } else {
                    ToastUtils.show(fragment.mainActivity, R.string.player_no_file_error_msg)
                }
            }
        }

        /**
         * A long press always adds the row rather than toggling it. Selection mode starts only
         * when this is the first selected item, and returning true consumes the event.
         */
        private fun onItemLongClick(
            holder: SongViewHolder,
            fragment: RecentSongsFragment,
            view: View
        ): Boolean {
            val song = holder.song ?: return false
            holder.binding.itemRowSelectedOverlay.visibility = View.VISIBLE
            fragment.getSelectedItems().put(holder.itemPosition, song)
            if (!fragment.isSelectionMode && fragment.getSelectedItems().size() == 1) {
                fragment.enterSelectionMode()
            }
            fragment.mAdapter.notifyDataSetChanged()
            return true
        }

        /**
         * The overlay shows only in selection mode when this position is selected. Any earlier
         * album-art load is disposed so that a recycled holder does not receive art for a
         * different song. The onFinal callback clears the job reference once the load ends.
         */
        fun bind(song: Song?, position: Int) {
            this.song = song
            val isSelected = this@RecentSongsFragment.isSelectionMode && this@RecentSongsFragment.getSelectedItems().indexOfKey(position) > -1
            binding.itemRowSelectedOverlay.visibility = if (isSelected) View.VISIBLE else View.GONE
            binding.titleText.text = song!!.displayName
            binding.albumText.text = song.album
            albumArtJob?.dispose()
            albumArtJob = SongImageLoader.INSTANCE.createBuilder(song)
                .setSizeOf(binding.root.context, R.drawable.ic_albumart_empty)
                .setOnFinal(object : SongImageLoader.OnFinishCallback {
                    override fun invoke() {
                        albumArtJob = null
                    }
                })
                .loadInto(binding.itemAlbumart)
            this.itemPosition = position
            // Outside selection mode the menu button is shown and the context menu is attached to
            // this song; in selection mode the button is hidden.
            if (!this@RecentSongsFragment.isSelectionMode) {
                binding.menuButton.visibility = View.VISIBLE
                this@RecentSongsFragment.contextMenu?.attach(
                    binding.menuButton,
                    song,
                    this@RecentSongsFragment.mainActivity.supportFragmentManager,
                    viewLifecycleOwner
                )
                return
            }
            binding.menuButton.visibility = View.GONE
        }
    }
}
