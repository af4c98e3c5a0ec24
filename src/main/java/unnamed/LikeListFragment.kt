/*
 * Shows the user's liked songs in a fast-scroll list under a header with album art, a song count
 * and a total, and lets the user play, queue, add to an album or unlike songs, one at a time or in
 * multi-select. onCreateView inflates the binding, loads the songs through refreshAdapter,
 * registers on EventBus and builds the context menu and the RecyclerView. A one-shot layout
 * listener then runs updateEmptyState, which toggles the empty view, recomputes totals and reloads
 * the header art. EventBus library and album events, and RxBus song changes between onStart and
 * onStop, trigger the same refresh or art reload. LikeAdapter and LikeViewHolder are inner classes
 * that read the fragment's song list, selection map and selection mode directly.
 */
package unnamed

import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvira.alsong.R
import com.dorvira.alsong.common.BaseFragmentActivity
import com.dorvira.alsong.common.Song
import com.dorvira.alsong.main.MusicInfoEvent
import com.dorvira.alsong.main.MusicInfoFragment
import com.dorvira.alsong.playview.PlayerActivity
import com.dorvira.alsong.views.MultiSelectMenuBar
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView
import com.safedk.android.utils.Logger
import java.io.File
import java.util.ArrayList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LikeListFragment : AbstractAlbumListFragment(), MultiSelectMenuBar.OnMenuItemClickListener {
    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! below throws if it is
     * reached outside that window.
     */
    private var binding: LikeListBinding? = null
    /**
     * Built once in setItem and shared by every row holder; bind attaches it to a row's menu
     * button only outside selection mode and only when the song file exists.
     */
    private var songContextMenu: SongContextMenu? = null
    private var adapter: LikeAdapter? = null
    /**
     * Set to the first entry of checkedSongs by updateTotals and updateEmptyState; keeps its old
     * value when the list becomes empty.
     */
    private var firstSong: Song? = null
    /**
     * songCount and totalDuration are reset and recomputed by updateTotals, then printed into the
     * header text by updateEmptyState.
     */
    private var songCount = 0
    private var totalDuration: Long = 0
    /**
     * Kept apart from subscriptions because it lives from onStart to onStop, while art loads are
     * cancelled on each reload and in onDestroyView.
     */
    private var playerSubscription: Disposable? = null
    /**
     * Pending header art loads; loadAlbumArt disposes and clears them before adding a new one, so
     * after each call only one is held.
     */
    private val subscriptions: MutableList<Disposable> = ArrayList()
    private val viewModel: ActionHandler by viewModels()

    /**
     * Delivered on the main thread because refreshSongs touches views; a library change rebuilds
     * the list and the empty state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: PlayerEvents.MediaLibraryChanged?) {
        refreshSongs()
    }

    /**
     * Does the same two steps as refreshSongs, in the same order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: AlbumChangedEvent?) {
        refreshAdapter()
        updateEmptyState()
    }

    /**
     * After the like is removed, the whole list is rebuilt, which also leaves selection mode and
     * reloads the header art through updateEmptyState.
     */
    private fun unlikeSong(song: Song) {
        LikeRepository.removeLike(song)
        refreshSongs()
    }

    /**
     * Read again from LikeRepository on every access; refreshAdapter copies it into a local once
     * per rebuild.
     */
    private val likedSongs: List<Song>
        get() = LikeRepository.getLikedSongIds()

    /**
     * Forces the list visible even though setRecyclerView created it hidden, then jumps to the
     * first row.
     */
    private fun showListAndScrollToTop() {
        binding!!.likelistItems.visibility = View.VISIBLE
        binding!!.likelistItems.scrollToPosition(0)
    }

    /**
     * Title callback for the context menu; returns null when the object is not a Song.
     */
    private fun getSongTitle(o: Any?): String? {
        val song = o as? Song
        return song?.displayName
    }

    /**
     * Only SongChanged reloads the header art; every other player event is ignored.
     */
    private fun handlePlayerEvent(mediaPlayerEvent: MediaPlayerEvent) {
        if (mediaPlayerEvent is MediaPlayerEvent.SongChanged) {
            loadAlbumArt()
        }
    }

    /**
     * Earlier loads are disposed first so an older, slower result cannot replace a newer one. The
     * loader runs on the io scheduler and results come back on the main thread, where showAlbumArt
     * touches views; errors go to logAlbumArtError.
     */
    private fun loadAlbumArt() {
        for (disposable in subscriptions) {
            disposable.dispose()
        }
        subscriptions.clear()
        val context = requireContext()
        val disposable = UniqueSongLoader.fetchUniqueSongs(context, checkedSongs)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(this::logAlbumArtError) { songs: List<Song> ->
                showAlbumArt(songs)
            }
        subscriptions.add(disposable)
    }

    /**
     * Only prints the stack trace; the header keeps whatever art it already had.
     */
    private fun logAlbumArtError(it: Throwable) {
        it.printStackTrace()
    }

    /**
     * Passes the songs from UniqueSongLoader together with the ic_albumart_like drawable to the
     * header's album art view.
     */
    private fun showAlbumArt(songs: List<Song>) {
        val albumArt = binding!!.albumArt
        albumArt.setAlbumArtSongs(songs, R.drawable.ic_albumart_like)
    }

    /**
     * Exposes the list adapter to the base class; null until setRecyclerView runs.
     */
    override fun getAdapter(): SelectableAdapter? {
        return adapter
    }

    override fun getMenuResId(): Int = R.menu.menu_like_info

    /**
     * refreshAdapter runs first so the list data and totals are rebuilt before updateEmptyState
     * picks the visible view and prints the totals.
     */
    fun refreshSongs() {
        refreshAdapter()
        updateEmptyState()
    }

    /**
     * Counts checkedSongs and adds each song's mediaId into totalDuration; three songs leave
     * songCount at 3. With an empty list both stay 0 and firstSong is left as it was.
     */
    fun updateTotals() {
        songCount = 0
        totalDuration = 0L
        if (checkedSongs.isNotEmpty() == true) {
            firstSong = checkedSongs.first()
            for (song in checkedSongs) {
                ++songCount
                totalDuration += song.mediaId
            }
        }
    }

    /**
     * Every path returns false. Multi-select enters selection mode only when the adapter has rows
     * and otherwise shows a toast; a null adapter returns without a toast. The timer item opens
     * TimerSettingFragment in a new fragment activity.
     */
    override fun onMenuItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.btn_actionbar_multi_select -> {
                val adapter = getAdapter() ?: return false
                if (adapter.itemCount == 0) {
                    ToastUtils.show(requireContext(), R.string.multi_select_item_empty_like)
                } else {
                    enterSelectionMode()
                }
                return false
            }
            R.id.btn_actionbar_timer -> BaseFragmentActivity.startFragment(
                mainActivity,
                TimerSettingFragment::class.java,
                null
            )
        }
        return false
    }

    /**
     * Cases 0 to 3 follow the order of the four MenuItem2 entries added in setRecyclerView: play,
     * add, my album, unlike. Each branch first rejects an empty selection with a toast. adapter!!
     * requires setRecyclerView to have run.
     */
    override fun onMenuItemClick(index: Int, menu: MultiSelectMenuBar.MenuItem2) {
        val selectedSongs: List<Song> = adapter!!.getSelectedSongs()
        when (index) {
            0 -> {
                if (selectedSongs.isEmpty()) {
                    ToastUtils.show(requireContext(), R.string.multi_select_item_empty)
                    return
                }
                // Only songs whose files still exist are queued; if none remain the player is not
                // opened and selection mode stays on.
                val existSongs = filterExistingSongs(selectedSongs)
                if (existSongs.isNotEmpty()) {
                    PlaylistAdder.addSongs(existSongs)
                    startActivityCompat(
                        this,
                        Intent(mainActivity, PlayerActivity::class.java)
                    )
                    exitSelectionMode()
                } else {
                    ToastUtils.show(mainActivity, R.string.player_no_file_error_msg)
                }
            }
            1 -> {
                if (selectedSongs.isEmpty()) {
                    ToastUtils.show(requireContext(), R.string.multi_select_item_empty)
                    return
                }
                val existedSongs = filterExistingSongs(
                    selectedSongs
                )
                // Count of selected songs dropped for missing files, e.g. 5 selected with 3
                // existing gives 2. Selection mode is left even when no file exists.
                val filteredSongCount = selectedSongs.size - existedSongs.size
                PlaybackController.playSongs(existedSongs, false, filteredSongCount)
                exitSelectionMode()
            }
            2 -> {
                if (selectedSongs.isEmpty()) {
                    ToastUtils.show(requireContext(), R.string.multi_select_item_empty)
                    return
                }
                val existedSongs = filterExistingSongs(selectedSongs)
                if (existedSongs.isNotEmpty()) {
                    // Opens the new album screen with the existing songs; this branch does not
                    // leave selection mode.
                    mainActivity!!.replaceFragment(NewAlbumFragment.newInstanceWithSongs(existedSongs))
                } else {
                    ToastUtils.show(mainActivity, R.string.player_no_file_error_msg)
                }
            }
            3 -> {
                if (selectedSongs.isEmpty()) {
                    ToastUtils.show(requireContext(), R.string.multi_select_item_empty)
                    return
                }
                // The selection is cleared and the list rebuilt only when removeLikes returns
                // true; on false the selection stays as it was.
                if (LikeRepository.removeLikes(selectedSongs)) {
                    exitSelectionMode()
                    refreshSongs()
                }
            }
        }
    }

    /**
     * Wraps each liked song in a SongEvent, hands the list to setSongs, then recomputes the
     * totals. Visibility is left to updateEmptyState.
     */
    override fun refreshAdapter() {
        val likedSongs = likedSongs
        val songEvents: MutableList<MusicInfoEvent> = ArrayList(likedSongs.size)

        for (song in likedSongs) {
            songEvents.add(MusicInfoEvent.SongEvent(song))
        }
        setSongs(songEvents)

        updateTotals()
    }

    /**
     * Cases 0 to 4 follow the order of the five items added in setItem. Only case 0 checks that
     * the file exists; it queues that one song with itself as the start song and opens the player.
     */
    override fun onSongSelected(selectedIndex: Int, song: Song) {
        when (selectedIndex) {
            0 -> {
                if (checkSongFileExists(song!!)) {
                    PlaylistAdder.addSongs(listOf(song), song)
                    startActivityCompat(
                        this@LikeListFragment,
                        Intent(mainActivity, PlayerActivity::class.java)
                    )
                }
            }
            1 -> PlaylistAdder.addSongs(listOf(song!!))
            2 -> mainActivity!!.replaceFragment(NewAlbumFragment.newInstanceWithSong(song))
            3 -> unlikeSong(song!!)
            4 -> MusicInfoFragment.show(mainActivity, song)
        }
    }

    /**
     * Runs after every rebuild and once after the first layout. Besides toggling the empty view it
     * always leaves selection mode, recomputes totals, scrolls to the top and restarts the header
     * art load, so any list change also clears the current multi-select.
     */
    override fun updateEmptyState() {
        if (checkedSongs.isEmpty()) {
            binding!!.likelistItems.visibility = View.GONE
            binding!!.empty.root.visibility = View.VISIBLE
        } else { //좋아요한 곡 있는 경우
            firstSong = checkedSongs.first()
            binding!!.likelistItems.visibility = View.VISIBLE
            binding!!.empty.root.visibility = View.GONE
            if (adapter != null) {
                adapter!!.notifyDataSetChanged()
            }
        }
        exitSelectionMode()
        updateTotals()
        if (checkedSongs.isNotEmpty()) showListAndScrollToTop()
        // Runs even when the list is hidden, so the position is already reset when it is shown
        // again.
        binding!!.likelistItems.scrollToPosition(0)
        loadAlbumArt()
        // The count fills the total_song_count format string; the formatted totalDuration follows
        // after one space.
        val songInfo = String.format(
            getString(R.string.total_song_count),
            songCount
        ) + " " + FormatHelper.formatDuration(
            totalDuration
        )
        binding!!.total.text = songInfo
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // refreshAdapter is called before setRecyclerView creates the adapter, so the song data is
        // set first.
        binding = LikeListBinding.inflate(inflater, container, false)
        refreshAdapter()
        // Registered here and unregistered in onDestroyView, the same span in which binding is
        // non-null.
        EventBus.getDefault().register(this)
        setupActionBar()
        val infoBox: ConstraintLayout = binding!!.infoBox
        ViewUtils.consumeTouchEvents(infoBox)
        binding!!.addButton.setOnClickListener { openSongSelect() }
        binding!!.title.text = getString(R.string.main_album_like_title)
        binding!!.playButton.setOnClickListener(this::onPlayAllClick)
        // Must run before any row binds, since bind skips attaching the context menu while
        // songContextMenu is null.
        setItem()
        setRecyclerView()
        // updateEmptyState waits for the first layout pass; until then the list stays GONE from
        // setRecyclerView.
        ViewUtils.addOneShotGlobalLayoutListener(binding!!.likelistItems) { this.updateEmptyState() }
        return binding!!.root
    }

    /**
     * All five items share one SongClickListener and are added in the same order as cases 0 to 4
     * in onSongSelected.
     */
    private fun setItem() {
        val listener = SongClickListener()
        songContextMenu = SongContextMenu()
            .setTitleProvider(this::getSongTitle)
            .addItem(getString(R.string.song_context_menu_play), listener)
            .addItem(getString(R.string.song_context_menu_add_to_now_playlist), listener)
            .addItem(getString(R.string.song_context_menu_add_to_user_album), listener)
            .addItem(getString(R.string.song_context_menu_unlike), listener)
            .addItem(getString(R.string.song_context_menu_info), listener)
    }

    private fun setRecyclerView() {
        val likelistItems: FastScrollRecyclerView = binding!!.likelistItems
        likelistItems.setPopupViewType(-1)
        likelistItems.setThumbEnabled(true)
        likelistItems.layoutManager = LinearLayoutManager(mainActivity)
        likelistItems.scrollToPosition(0)
        adapter = LikeAdapter()
        likelistItems.adapter = adapter
        likelistItems.setHasFixedSize(true)
        // Starts hidden; updateEmptyState and showListAndScrollToTop make it visible once there
        // are songs.
        likelistItems.visibility = View.GONE
        // Hands the list to the base class through its recyclerView property.
        recyclerView = likelistItems
        // Spacing is sized from the playbar_height dimension.
        likelistItems.addItemDecoration(SpacingItemDecoration(
            resources.getDimensionPixelSize(
                R.dimen.playbar_height
            )
        ))
        val animator = recyclerView?.itemAnimator
        // Rows that change are redrawn without the default cross-fade animation.
        if (animator is DefaultItemAnimator) {
            animator.supportsChangeAnimations = false
        }
        // Four entries added in the same order as cases 0 to 3 in onMenuItemClick, each with this
        // fragment as its listener.
        val menuList: MutableList<MultiSelectMenuBar.MenuItem2> = ArrayList(4)
        menuList.add(
            MultiSelectMenuBar.MenuItem2(
                context,
                R.drawable.ic_play_border,
                R.string.multi_select_menu_play,
                this
            )
        )
        menuList.add(
            MultiSelectMenuBar.MenuItem2(
                context,
                R.drawable.ic_playing,
                R.string.multi_select_menu_add,
                this
            )
        )
        menuList.add(
            MultiSelectMenuBar.MenuItem2(
                context,
                R.drawable.ic_album,
                R.string.multi_select_menu_myalbum,
                this
            )
        )
        menuList.add(
            MultiSelectMenuBar.MenuItem2(
                context,
                R.drawable.ic_menu_like,
                R.string.multi_select_menu_unlike,
                this
            )
        )
        binding!!.AlbumInfoMultiSelectMenuBar.setMenuList(menuList)
        val menuBar = binding!!.AlbumInfoMultiSelectMenuBar
        setMenuBar(menuBar)
    }

    /**
     * Art loads are disposed before super; the player subscription is already handled in onStop.
     * binding is nulled last, after unregistering from EventBus.
     */
    override fun onDestroyView() {
        for (disposable in subscriptions) {
            disposable.dispose()
        }
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        binding = null
    }

    /**
     * Player events are observed only while the fragment is started; each SongChanged reloads the
     * header art.
     */
    override fun onStart() {
        super.onStart()
        playerSubscription = RxBus.requireInstance()
            .playerEvents()
            .subscribe(
                { mediaPlayerEvent: MediaPlayerEvent -> handlePlayerEvent(mediaPlayerEvent) },
                { error: Throwable -> error.printStackTrace() }
            )
    }

    override fun onStop() {
        super.onStop()
        playerSubscription?.dispose()
        playerSubscription = null
    }

    /**
     * Makes the binding's toolbar the activity's action bar with a back arrow, an empty title and
     * a transparent style, and registers this fragment for menu_like_info; it needs binding, so it
     * must run after inflation.
     */
    override fun setupActionBar() {
        super.setupActionBar()
        mainActivity!!.setSupportActionBar(binding!!.toolbar)
        val actionBar = mainActivity!!.supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setHomeAsUpIndicator(R.drawable.ic_navigate_back)
        actionBar?.title = ""
        mainActivity!!.setupTransparentActionBar()
        mainActivity!!.setMenu(R.menu.menu_like_info, this)
    }

    /**
     * getSongs is checked first, then checkedSongs is filtered to files on disk; if any remain
     * they are queued and the player opens. The shuffle click is recorded only when FeatureToggle
     * is off.
     */
    private fun onPlayAllClick(view: View) {
        if (getSongs().isNotEmpty()) {
            val existSongs = filterExistingSongs(checkedSongs)
            if (existSongs.isNotEmpty()) {
                if (!FeatureToggle.isEnabled()) {
                    ShuffleClickTracker.onShuffleClick()
                }
                PlaylistAdder.addSongs(existSongs)
                startActivityCompat(
                    this,
                    Intent(mainActivity, PlayerActivity::class.java)
                )
            } else {
                ToastUtils.show(mainActivity, R.string.player_no_file_error_msg)
            }
        } else {
            ToastUtils.show(requireContext(), R.string.empty_like_add_text)
        }
    }

    /**
     * Opens SongAddToAlbumFragment in a new fragment activity with isLike set to true in its
     * arguments.
     */
    private fun openSongSelect() {
        val bundle = Bundle()
        bundle.putBoolean("isLike", true)
        BaseFragmentActivity.startFragment(mainActivity, SongAddToAlbumFragment::class.java, bundle)
    }

    /**
     * Every row uses view type 1. Items come from getSongs(); SongEvent rows bind their song and
     * ViewEvent rows are left as created.
     */
    inner class LikeAdapter() : SelectionAdapter() {
        val viewType: Int = 1

        override fun getItemViewType(i: Int): Int {
            return viewType
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
            val binding = LikelistItemBinding.inflate(
                LayoutInflater.from(viewGroup.context), viewGroup, false
            )
            return LikeViewHolder(binding)
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            i: Int
        ) {
            when (val item = getSongs()[i]) {
                is MusicInfoEvent.SongEvent -> (holder as LikeViewHolder).bind(item.song, i)
                is MusicInfoEvent.ViewEvent -> {}
            }
        }
    }

    inner class LikeViewHolder(viewBinding: LikelistItemBinding) :
        BaseViewHolder(viewBinding.root) {
        private val binding: LikelistItemBinding
        /**
         * Pending art load for this row; disposed before each rebind so a recycled row cannot
         * receive art for its previous song, and set to null by the loader's final callback.
         */
        private var albumArtRequest: Disposable? = null
        /**
         * Captured at creation so bind can restore it after a missing-file row swapped in the
         * disabled icon.
         */
        private val defaultMenuIcon: Drawable? = viewBinding.likeListRowMenu.drawable
        private var song: Song? = null
        /**
         * Position of the bound song, used as the key in the fragment's selection map; -1 until
         * the first bind.
         */
        private var position = -1
        private val topMargin: Int
        private val bottomMargin: Int
        /**
         * In selection mode a tap toggles the row in the selection map keyed by position and
         * leaves selection mode when the last entry is removed. Otherwise, if the tapped song's
         * file exists, every existing liked song is queued starting at this one and the player
         * opens. Rows with no bound song ignore taps.
         */
        fun onRowClick(holder: LikeViewHolder, fragment: LikeListFragment, view: View?) {
            if (holder.song != null) {
                if (fragment.isSelectionMode) {
                    if (fragment.getSelectedItems().indexOfKey(holder.position) > -1) {
                        holder.binding.likelistRowSelectedOverlay.visibility = View.GONE
                        fragment.getSelectedItems().remove(holder.position)
                        if (fragment.getSelectedItems().size() == 0) {
                            fragment.exitSelectionMode()
                        }
                    } else {
                        holder.binding.likelistRowSelectedOverlay.visibility = View.VISIBLE
                        fragment.getSelectedItems().put(holder.position, holder.song)
                    }
                    // Full redraw so every row's overlay and menu button match the new selection
                    // state.
                    fragment.adapter?.notifyDataSetChanged()
                } else if (fragment.checkSongFileExists(holder.song!!)) {
                    val currentPlaylist: List<Song> = fragment.filterExistingSongs(fragment.checkedSongs)
                    if (currentPlaylist.isNotEmpty()) {
                        PlaylistAdder.addSongs(currentPlaylist, holder.song)
                        startActivityCompat(
                            fragment,
                            Intent(fragment.mainActivity, PlayerActivity::class.java)
                        )
                    } else {
                        ToastUtils.show(fragment.mainActivity, R.string.player_no_file_error_msg)
                    }
                }
            }
        }

        /**
         * A long press adds the row even if it is already selected, and enters selection mode only
         * when the map then holds exactly one entry, e.g. the first long press from an empty
         * selection. Returning true consumes the press.
         */
        fun onRowLongClick(
            holder: LikeViewHolder,
            fragment: LikeListFragment,
            view: View?
        ): Boolean {
            if (holder.song == null) {
                return false
            }
            holder.binding.likelistRowSelectedOverlay.visibility = View.VISIBLE
            fragment.getSelectedItems().put(holder.position, holder.song)
            if (!fragment.isSelectionMode && fragment.getSelectedItems().size() == 1) {
                fragment.enterSelectionMode()
            }
            fragment.adapter?.notifyDataSetChanged()
            return true
        }

        fun startActivityCompat(fragment: Fragment, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            fragment.startActivity(intent)
        }

        /**
         * Sets overlay, text, art and menu button for one row; rows are recycled, so each view
         * state is set on both branches.
         */
        fun bind(song: Song, position: Int) {
            this.song = song
            val visibility: Int
            // The overlay shows only in selection mode and only when this position is in the
            // selection map.
            visibility =
                if (isSelectionMode && this@LikeListFragment.getSelectedItems().indexOfKey(position) > -1) View.VISIBLE else View.GONE
            binding.likelistRowSelectedOverlay.visibility = visibility
            val title = binding.title
            title.text = song.displayName
            val subtitle = binding.subtitle
            subtitle.text = song.album
            val duration = binding.duration
            duration.text = FormatHelper.formatDuration(song.mediaId)
            var canShowMenuButton = true
            albumArtRequest?.dispose()
            // A missing file gets the no-file art and the disabled menu icon, and its menu button
            // gets no context menu.
            if (File(song.filePath).exists()) {
                binding.likeListRowMenu.setImageDrawable(defaultMenuIcon)
                albumArtRequest = SongImageLoader.INSTANCE
                    .createBuilder(song)
                    .placeholder(R.drawable.ic_albumart_empty)
                    .error(R.drawable.ic_albumart_empty)
                    .setOnFinal(object : SongImageLoader.OnFinishCallback {
                        override fun invoke() {
                            this@LikeViewHolder.albumArtRequest = null
                        }
                    })
                    .loadInto(binding.likeListAlbumart)
            } else {
                binding.likeListAlbumart.setImageResource(R.drawable.ic_song_no_existent)
                binding.likeListRowMenu.setImageResource(R.drawable.a_btn_list_more_b_disable)
                canShowMenuButton = false
            }
            this.position = position
            binding.likeListRowMenu.visibility =
                if (isSelectionMode) View.GONE else View.VISIBLE
            // Otherwise clears any click listener left on the menu button by an earlier bind of
            // this recycled row.
            if (!isSelectionMode && canShowMenuButton) {
                val contextMenu = songContextMenu
                if (contextMenu != null) {
                    val anchorView = binding.likeListRowMenu
                    val childFragmentManager = childFragmentManager
                    val viewLifecycleOwner = viewLifecycleOwner
                    contextMenu.attach(anchorView, song, childFragmentManager, viewLifecycleOwner)
                }
            } else {
                binding.likeListRowMenu.setOnClickListener(null)
            }
        }

        /**
         * Margins are read from the item's layout params at creation; both row listeners pass this
         * holder and the enclosing fragment.
         */
        init {
            binding = viewBinding
            val params = itemView.layoutParams as RecyclerView.LayoutParams
            topMargin = params.topMargin
            bottomMargin = params.bottomMargin
            viewBinding.row.setOnClickListener { view: View? -> onRowClick(this, this@LikeListFragment, view) }
            viewBinding.row.setOnLongClickListener { view: View? -> onRowLongClick(this, this@LikeListFragment, view) }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): LikeListFragment {
            // Creates the fragment with an empty arguments bundle.
            val likeListFragment = LikeListFragment()
            val args = Bundle()
            likeListFragment.arguments = args
            return likeListFragment
        }

        @JvmStatic
        fun startActivityCompat(fragment: Fragment, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            fragment.startActivity(intent)
        }
    }
}
