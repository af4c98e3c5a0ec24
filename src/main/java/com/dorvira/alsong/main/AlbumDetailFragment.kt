/*
 * Shows one album's songs as a selectable list. reloadSongs fills songItems from the local
 * repository using the album key in the arguments. A one-shot layout listener then calls updateUi,
 * which refreshes the adapter, the count and duration text and the collage art loaded on an IO
 * thread. Tapping a song or the play card queues songs and opens the player, and a long press
 * starts selection mode, tracked in positionMap by list position. The five context-menu entries
 * reach onSongItemClicked by index; delete goes through a reused confirmation dialog, and an empty
 * album posts a back event that is acted on only once the view observes it.
 */
package com.dorvira.alsong.main

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvira.alsong.R
import com.dorvira.alsong.common.LocalSong
import com.dorvira.alsong.common.Song
import com.dorvira.alsong.dialog.ButtonConfig
import com.dorvira.alsong.playview.PlayerActivity
import com.safedk.android.utils.Logger
import unnamed.AlbumDetailBinding
import unnamed.BaseMessageDialogFragment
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
import unnamed.AlbumSongItemBinding
import unnamed.SpacingItemDecoration
import unnamed.UniqueSongLoader
import io.reactivex.disposables.Disposable
import unnamed.AlertDialogFactory.buildFragmentButtonDialog
import unnamed.ViewUtils

class AlbumDetailFragment : AbstractSongListFragment() {
    private var binding: AlbumDetailBinding? = null
    private var songMenu: SongContextMenu? = null
    private var firstSong: Song? = null
    /**
     * Assigned in onViewCreated by initDeleteDialog, so showDeleteConfirm must not run before the
     * view is created.
     */
    private lateinit var deleteSongDialog: BaseMessageDialogFragment
    /**
     * Must be set before reloadSongs runs in onCreateView; newInstance puts it in the arguments.
     */
    private lateinit var albumId: String
    /**
     * Seeded from the arguments in onCreate, then overwritten by reloadSongs whenever the album
     * has songs.
     */
    private var songCount: Int = 0
    private var totalDuration: Long = 0
    /**
     * Holds the album-art load; disposed before each new load and again in onDestroyView.
     */
    private val subscriptions = mutableListOf<Disposable>()
    private val adapter = SongListAdapter()
    /**
     * Starts as a false event, which the observer ignores; reloadSongs can post true before the
     * view exists, and it is acted on once onViewCreated observes.
     */
    private val backPressedEvent = MutableLiveData(OneTimeEvent(false))


    override fun getAdapter(): SelectableAdapter = adapter

    override val menuId: Int get() = R.menu.main_normal_search

    // The album's name (Song.composer), as the folder page shows its folder's.
    override val toolbarTitle: String get() = firstSong?.composer ?: ""

    /**
     * One SongEvent per song. On an empty result it posts the back event and returns, leaving
     * firstSong, totalDuration and songCount as they were. Example: three songs whose mediaId
     * values are 1000, 2000 and 3000 give totalDuration 6000 and songCount 3.
     */
    override fun reloadSongs() {
        val songs = LocalSongRepository.getInstance().getSongsByAlbum(albumId)
        songItems = songs.map { MusicInfoEvent.SongEvent(it) }.toMutableList()

        if (songItems.isEmpty()) {
            postBackPressed()
            return
        }

        firstSong = songs.firstOrNull()
        totalDuration = songs.sumOf { it.mediaId }
        songCount = songItems.size
    }

    /**
     * selectedIndex follows the order of the addItem calls in onCreateView (play, add to now
     * playlist, add to user album, info, delete), so reordering those calls means changing these
     * branches. Index 0 passes the song as both the list and the second argument, then opens the
     * player; index 1 only queues it.
     */
    override fun onSongItemClicked(selectedIndex: Int, song: Song) {
        when (selectedIndex) {
            0 -> {
                PlaylistAdder.addSongs(mutableListOf(song), song)
                safelyStartActivity(Intent(mainActivity, PlayerActivity::class.java))
            }
            1 -> PlaylistAdder.addSongs(listOf(song))
            2 -> mainActivity.replaceFragment(NewAlbumFragment.newInstanceWithSong(song))
            3 -> MusicInfoFragment.show(mainActivity, song)
            4 -> showDeleteConfirm(song)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Arguments win over saved state; when neither has the key, the early return also skips
        // reading count and duration.
        albumId = arguments?.getString("AlbumId")
            ?: savedInstanceState?.getString("AlbumId")
            ?: return

        // A missing key reads as 0 from getInt and 0L from getLong.
        songCount = arguments?.getInt("AlbumCount") ?: 0
        totalDuration = arguments?.getLong("AlbumDuration") ?: 0L
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs before inflating so firstSong and songItems are ready for the album text and the
        // adapter.
        reloadSongs()
        // Paired with unregister in onDestroyView; EventBus throws if the same subscriber is
        // registered twice.
        EventBus.getDefault().register(this)
        binding = AlbumDetailBinding.inflate(inflater, container, false)
        with(binding!!) {
            setupActionBar()
            ViewUtils.consumeTouchEvents(infoBox)

            // 안전하게 데이터 설정
            firstSong?.let { song ->
                album.text = song.composer
            }


            card.setOnClickListener { onPlayClicked(it) }

            val clickListener = SongItemClickListener()

            // SongContextMenu 설정
            songMenu = SongContextMenu()
                .setTitleProvider { song ->
                    (song as? Song)?.displayName
                }
                .addItem(getString(R.string.song_context_menu_play), clickListener)
                .addItem(
                    getString(R.string.song_context_menu_add_to_now_playlist),
                    clickListener
                )
                .addItem(
                    getString(R.string.song_context_menu_add_to_user_album),
                    clickListener
                )
                .addItem(getString(R.string.song_context_menu_info), clickListener)
                .addItem(getString(R.string.song_context_menu_delete), clickListener)

            // Stored in the inherited recyclerView so showList and the layout callback below work
            // on the same view.
            recyclerView = this.list

            // RecyclerView 설정
            recyclerView?.apply {
                layoutManager = LinearLayoutManager(mainActivity)
                // 스크롤 위치 초기화
                scrollToPosition(0)
                adapter = this@AlbumDetailFragment.adapter
                visibility = View.GONE  // 일단 숨겨두고 레이아웃 완료 후 보여줌
                addItemDecoration(
                    SpacingItemDecoration(
                        spacing = resources.getDimensionPixelSize(R.dimen.playbar_height)
                    )
                )
            }

            // Hands the selection toolbar from this layout to setMenuBar.
            setMenuBar(this.selectionMenu)

            // RecyclerView가 레이아웃된 후 업데이트 수행
            ViewUtils.addOneShotGlobalLayoutListener(recyclerView!!) {
                // updateUi binds data first, so the list becomes visible already filled.
                updateUi()
                showList()  // 업데이트 완료 후 보여줌
            }

            return this.root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The takeIf lets only a true event through, so the initial false value never triggers
        // onBackPressed.
        backPressedEvent.observe(
            viewLifecycleOwner,
            Observer { result ->
                result?.getContentIfNotHandled()?.takeIf { it }?.let {
                    onBackPressed()
                }
            }
        )
        initDeleteDialog()
    }


    override fun onDestroyView() {
        // Disposing here stops a pending art load from touching binding after it is set to null
        // below; disposing an already-disposed subscription does nothing.
        subscriptions.forEach { it.dispose() }
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        binding = null
    }


    /**
     * Reads binding with !!, so it is only valid between inflation and onDestroyView; onCreateView
     * calls it after assigning binding.
     */
    override fun setupActionBar() {
        super.setupActionBar()
        with(mainActivity) {
            setSupportActionBar(this@AlbumDetailFragment.binding!!.toolbar)
            supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                setHomeAsUpIndicator(R.drawable.ic_navigate_back)
                title = null
                subtitle = null
            }
            setMenu(menuId, this@AlbumDetailFragment)
            setupTransparentActionBar()
        }
    }


    override fun onResume() {
        super.onResume()
        // reloadFlags is shared and indexed by list type; clearing the flag after reloading means
        // later resumes skip the reload until it is set again.
        if (PlaybackHolder.reloadFlags[PlaybackHolder.ListType.ALBUM_DETAIL.index]) {
            reloadSongs()
            updateUi()
            PlaybackHolder.reloadFlags[PlaybackHolder.ListType.ALBUM_DETAIL.index] = false
        }
    }

    /**
     * Queues every song from collectSongs with no start song; the tracker call runs only while
     * FeatureToggle is disabled.
     */
    private fun onPlayClicked(view: View) {
        if (songItems == null) return

        if (!FeatureToggle.isEnabled()) {
            ShuffleClickTracker.onShuffleClick()
        }

        PlaylistAdder.addSongs(collectSongs())
        safelyStartActivity(Intent(mainActivity, PlayerActivity::class.java))
    }

    /**
     * The tag is ignored; the song is found by matching its artist value against the stored
     * "songId". If no listed song matches, nothing is deleted.
     */
    private fun onDeleteSongConfirmed(tag: String?) {
        val songId = deleteSongDialog.arguments?.getString("songId") ?: return
        val song = collectSongs().find { it.artist == songId } ?: return
        deleteLocalSong(song)
    }


    /**
     * The isAdded check covers calls from the layout callback and onResume. An empty list leaves
     * the previous text and art in place. Example: songCount 12 is formatted into
     * total_song_count, then a space and formatDuration(totalDuration) are appended.
     */
    override fun updateUi() {

        if (!isAdded) return

        if (!songItems.isNullOrEmpty()) { //앨범이 비어있지 않은 경우
            adapter.notifyDataSetChanged()
            loadAlbumArts()
            binding!!.songCountText.text = String.format(
                getString(R.string.total_song_count),
                songCount
            ) + " " + FormatHelper.formatDuration(totalDuration)
        }
    }

    /**
     * Disposes earlier loads so only the latest result sets the art; the result lands on the main
     * thread and errors are only printed.
     */
    private fun loadAlbumArts() {
        subscriptions.forEach { it.dispose() }
        subscriptions.clear()

        val subscription = UniqueSongLoader.fetchUniqueSongs(requireContext(), collectSongs())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { songs ->
                    binding!!.albumArt.setAlbumArtSongs(songs, R.drawable.ic_album_empty)
                },
                { error ->
                    error.printStackTrace()
                }
            )

        subscriptions.add(subscription)
    }

    /**
     * positionMap maps list position to the selected Song; the selection methods below read it
     * rather than keeping their own state.
     */
    private inner class SongListAdapter : SelectableAdapter() {
        override fun getItemCount() = songItems.size

        override fun clearSelection() = positionMap.clear()

        override fun getSelectedCount(): Int = positionMap.size()

        /**
         * Reads the entries by storage index from 0 up to the selected count.
         */
        override fun getSelectedSongs(): List<Song> =
            (0 until getSelectedCount()).map { positionMap.valueAt(it) as Song }

        override fun getSelectedSongCount(): Int = getSelectedCount()

        override fun getSelectedItems(): List<Song> = getSelectedSongs()

        /**
         * Compares counts only, so it holds whenever the number of selected entries equals the
         * number of songs.
         */
        override fun isAllSelected(): Boolean = collectSongs().size == positionMap.size()

        /**
         * Clears first so no stale positions remain, then keys each SongEvent by its list
         * position.
         */
        override fun selectAll() {
            clearSelection()
            songItems.forEachIndexed { index, item ->
                if (item is MusicInfoEvent.SongEvent) {
                    positionMap.put(index, item.song)
                }
            }
        }

        /**
         * Items that are not SongEvent leave the holder unbound.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = songItems[position]
            if (item is MusicInfoEvent.SongEvent) {
                val song = item.song
                (holder as SongViewHolder).bind(song, position)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val binding = AlbumSongItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return SongViewHolder(binding)
        }
    }

    inner class SongViewHolder(private val binding: AlbumSongItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private val topMargin: Int
        private val bottomMargin: Int
        private var song: Song? = null
        private var isFirst = false
        private var isLast = false
        private var position = -1
        private var imageLoadJob: Disposable? = null

        init {
            // The margins are captured once from the inflated row's layout params.
            val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
            topMargin = layoutParams.topMargin
            bottomMargin = layoutParams.bottomMargin
            position = -1
            // In selection mode a tap toggles this row's stored position, and removing the last
            // selected entry exits selection mode. Outside it, the whole album is queued starting
            // at this song and the player opens.
            binding.card.setOnClickListener {
                song?.takeIf { songItems != null }?.let { currentSong ->
                    if (isSelectionMode) {
                        if (positionMap.indexOfKey(position) > -1) {
                            binding.check.visibility = View.GONE
                            positionMap.remove(position)
                            if (positionMap.size() == 0) {
                                exitSelectionMode()
                            }
                        } else {
                            binding.check.visibility = View.VISIBLE
                            positionMap.put(position, currentSong)
                        }
                        // A full rebind refreshes every row's check mark and menu visibility.
                        adapter.notifyDataSetChanged()
                    } else {
                        PlaylistAdder.addSongs(collectSongs(), currentSong)
                        safelyStartActivity(
                            Intent(
                                mainActivity,
                                PlayerActivity::class.java
                            )
                        )
                    }
                }
            }
            // Adds this row to the selection and enters selection mode only when it is the first
            // entry. Returns true to consume the press, or false when the holder has no song yet.
            binding.card.setOnLongClickListener {
                song?.let { currentSong ->
                    binding.check.visibility = View.VISIBLE
                    positionMap.put(position, currentSong)
                    if (!isSelectionMode && positionMap.size() == 1) {
                        enterSelectionMode()
                    }
                    adapter.notifyDataSetChanged()
                    true
                } ?: false
            }
        }

        /**
         * Stores the position for the click handlers, which use it as the positionMap key.
         */
        fun bind(song: Song, position: Int) {
            this.song = song
            isFirst = position == 0
            isLast = songItems.size - 1 == position
            this.position = position

            if (isSelectionMode && positionMap.indexOfKey(position) > -1) {
                binding.check.visibility = View.VISIBLE
            } else {
                binding.check.visibility = View.GONE
            }


            binding.title.text = song.displayName
            binding.content.text = song.album
            // Disposing the previous load keeps a recycled row from receiving the earlier song's
            // image.
            imageLoadJob?.dispose()

            imageLoadJob = SongImageLoader.INSTANCE
                .createBuilder(song)
                .setSizeOf(binding.root.context, R.drawable.ic_albumart_empty)
                .setOnFinal {
                    imageLoadJob = null
                }
                .loadInto(binding.albumartImageView)
            // 메뉴 표시
            when {
                // The context menu is attached only outside selection mode; the rebinds after each
                // toggle hide or show it.
                !isSelectionMode -> {
                    binding.menu.visibility = View.VISIBLE
                    songMenu?.attach(
                        binding.menu,
                        song,
                        childFragmentManager,
                        viewLifecycleOwner
                    )
                }
                else -> {
                    binding.menu.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Only the yes button has a handler, which runs onDeleteSongConfirmed; the no button just
     * closes the dialog.
     */
    private fun initDeleteDialog() {
        deleteSongDialog = buildFragmentButtonDialog(
            this,
            "delete_song_dialog",
            ButtonConfig(
                text = requireContext().getString(R.string.yes),
                onClick = ::onDeleteSongConfirmed
            ),
            ButtonConfig(
                text = requireContext().getString(R.string.no)
            )
        )
    }


    /**
     * The same dialog instance is reused; the song's artist is written into its existing arguments
     * as "songId". If the dialog has no arguments, the put is skipped and onDeleteSongConfirmed
     * returns without deleting.
     */
    private fun showDeleteConfirm(song: Song) {
        deleteSongDialog.apply {
            arguments?.putString("songId", song.artist)
            setTitle(song.displayName)
            setMessage(this@AlbumDetailFragment.getString(R.string.ask_delete_local_music))
        }.show(childFragmentManager, "delete_song_dialog")
    }

    /**
     * postValue hands the value to the main thread later, so the observer added in onViewCreated
     * still receives it when this runs during onCreateView.
     */
    private fun postBackPressed() {
        backPressedEvent.postValue(OneTimeEvent(true))
    }

    private fun showList() {
        recyclerView?.apply {
            visibility = View.VISIBLE
            scrollToPosition(0)
        }
    }

    /**
     * Writes a fixed trace line, then starts the activity unless the intent is null.
     */
    private fun safelyStartActivity(intent: Intent?) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V")
        if (intent == null) return
        startActivity(intent)
    }


    companion object {
        /**
         * The album key comes from albumSong.title, the count from trackIndex and the duration
         * from fileSize. The cast means albumSong must be a LocalSong, or a ClassCastException is
         * thrown.
         */
        fun newInstance(albumSong: Song): AlbumDetailFragment {
            val fragment = AlbumDetailFragment().apply {
                arguments = bundleOf(
                    "AlbumId" to albumSong.title,
                    "AlbumCount" to (albumSong as LocalSong).trackIndex,
                    "AlbumDuration" to albumSong.fileSize
                )
            }
            return fragment
        }
    }
}
