/*
 * Shows the songs of one local folder, with a header that has the folder name, the song count, a
 * total duration and album art, a tappable song list, and per-song and multi-select actions.
 * newInstance puts the folder path and the header values into arguments, and onCreate reads them
 * back. onCreateView then calls reloadSongs to fill songItems from LocalSongRepository, builds the
 * list and context menu, and calls updateUi to show them. An empty or missing folder posts a
 * one-time event, and the observer set in onViewCreated turns it into onBackPressed. Selection
 * state lives in positionMap, which the adapter and the view holders share.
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
import org.apache.commons.io.FilenameUtils
import unnamed.NewAlbumFragment
import unnamed.ConfirmDialog
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import unnamed.FeatureToggle
import unnamed.FolderDetailBinding
import unnamed.FormatHelper
import unnamed.HiltFolderDetailFragment
import unnamed.SongImageLoader
import unnamed.OneTimeEvent
import unnamed.LocalSongRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.setPopupViewType
import unnamed.PlaybackHolder
import unnamed.PlaylistAdder
import io.reactivex.schedulers.Schedulers
import unnamed.SelectableAdapter
import unnamed.ShuffleClickTracker
import unnamed.SongContextMenu
import unnamed.FolderSongItemBinding
import unnamed.SpacingItemDecoration
import unnamed.UniqueSongLoader
import unnamed.InsetsUtil
import unnamed.AlertDialogFactory.buildFragmentButtonDialog
import io.reactivex.rxkotlin.subscribeBy

class FolderDetailFragment : HiltFolderDetailFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: FolderDetailBinding? = null

    val binding: FolderDetailBinding
        get() = _binding!!

    private var currentSong: Song? = null

    private val adapter = SongListAdapter()

    override fun getAdapter(): SelectableAdapter = adapter

    private var contextMenu: SongContextMenu? = null

    /**
     * Starts with a false event so the observer has a value that never pops the screen.
     */
    private val emptyState = MutableLiveData<OneTimeEvent<Boolean>?>(OneTimeEvent(false))

    private val disposables = mutableListOf<Disposable>()

    /**
     * Built in onViewCreated by setupDeleteDialog, so the delete action in onSongItemClicked needs
     * the view to exist first.
     */
    private lateinit var deleteDialog: ConfirmDialog

    private var folderPath: String? = null
    private var folderCount: Int = 0
    private var folderDuration: Long = 0

    companion object {
        /**
         * The folder path comes from commons-io getPath with a leading slash, e.g.
         * "/music/rock/a.mp3" gives "music/rock/" and is stored as "/music/rock/". The count and
         * duration arguments are taken from the song's trackIndex and fileSize, so the song must
         * be a LocalSong or the cast throws.
         */
        fun newInstance(song: Song) = FolderDetailFragment().apply {
            val bundle = Bundle()
            bundle.putString("folderPath", "/${FilenameUtils.getPath(song.filePath)}")
            val songInfo = song as LocalSong
            bundle.putInt("folderCount", songInfo.trackIndex)
            bundle.putLong("folderDuration", songInfo.fileSize)
            arguments = bundle
        }
    }

    /**
     * Keeps only the last path segment of the first song's folder. For "/music/rock/a.mp3" the
     * folder is "/music/rock", the last slash is at 6, and the substring from 7 is "rock"; with no
     * song it is "".
     */
    override val toolbarTitle: String get() {
        return (currentSong?.let{ FilenameUtils.getFullPathNoEndSeparator(it.filePath)} ?: "")
            .substring(currentSong?.let {FilenameUtils.getFullPathNoEndSeparator(it.filePath).lastIndexOf("/") + 1} ?: 0)
    }

    fun setupDeleteDialog() {
        // The yes button reads the "songId" that onSongItemClicked stored in the dialog arguments.
        // It deletes the first collected song whose artist equals that value and does nothing when
        // either lookup fails.
        deleteDialog = buildFragmentButtonDialog(this,
            "delete_song_dialog",
            ButtonConfig(requireContext().getString(R.string.yes)) { _ ->
                val songId = deleteDialog.arguments?.getString("songId") ?: return@ButtonConfig
                val deleteSong: Song = collectSongs().firstOrNull { it.artist == songId } ?: return@ButtonConfig
                deleteLocalSong(deleteSong)
            },
            ButtonConfig(requireContext().getString(R.string.no))
        )
    }

    /**
     * Holds up to the first four songs of the folder; slots past the result count stay null, e.g.
     * two results fill indices 0 and 1.
     */
    private var songs = arrayOfNulls<Song>(4)
    /**
     * Rebuilds songItems from the repository and recomputes the header values. The count becomes
     * the number of results, and the duration becomes the sum of each song's mediaId, replacing
     * the argument values. A null path or an empty result only posts the empty event, leaving the
     * previous count and duration.
     */
    override fun reloadSongs() {
        songs = arrayOfNulls(4)

        val path = folderPath ?: run {
            showEmptyState()
            return
        }
        val results = LocalSongRepository.getInstance().getSongsByFolder(path)
        songItems = results.map { MusicInfoEvent.SongEvent(it) }

        if (songItems.isNullOrEmpty()) {
            showEmptyState()
            return
        }

        currentSong = results.first()
        folderDuration = 0
        folderCount = songItems!!.size

        results.forEach {
            folderDuration += it.mediaId
        }

        for (i in 0 until songs.size) {
            if (results.size > i) {
                songs[i] = results[i]
            }
        }
    }

    /**
     * Missing arguments give 0 for the count and duration. The saved-state path is read only when
     * the arguments carry no folder path.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        folderPath = arguments?.getString("folderPath")
        folderCount = arguments?.getInt("folderCount") ?: 0
        folderDuration = arguments?.getLong("folderDuration") ?: 0

        if (folderPath == null && savedInstanceState != null) {
            folderPath = savedInstanceState.getCharSequence("folderPath") as String?
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FolderDetailBinding.inflate(inflater, container, false)

        // Runs before the empty-state observer exists; LiveData keeps the posted event and
        // delivers it once onViewCreated attaches the observer.
        reloadSongs()
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this)
        refreshMenuState()

        InsetsUtil.applyInsets(binding.infoBox)

        binding.toolbarTitle.text =
            ((currentSong?.let { FilenameUtils.getFullPathNoEndSeparator(it.filePath) } ?: "")
                .substring(
                    currentSong?.let { FilenameUtils.getFullPathNoEndSeparator(it.filePath).lastIndexOf("/") + 1 }
                        ?: 0
                ))

        binding.songPlayAll.setOnClickListener(::onPlayClicked)

        val listener = SongItemClickListener()
        // The order of addItem calls defines the indices handled in onSongItemClicked: 0 play, 1
        // now playlist, 2 user album, 3 info, 4 delete.
        contextMenu = SongContextMenu()
            .setTitleProvider { (it as? Song)?.displayName }
            .addItem(getString(R.string.song_context_menu_play), listener)
            .addItem(getString(R.string.song_context_menu_add_to_now_playlist), listener)
            .addItem(getString(R.string.song_context_menu_add_to_user_album), listener)
            .addItem(getString(R.string.song_context_menu_info), listener)
            .addItem(getString(R.string.song_context_menu_delete), listener)

        recyclerView = binding.songDetailList.apply {
            layoutManager = LinearLayoutManager(mainActivity)
            scrollToPosition(0)
            setPopupViewType(-1)
            setThumbEnabled(true)
            setHasFixedSize(true)
            adapter = this@FolderDetailFragment.adapter
            // Stays hidden until updateUi finds songs, so an empty folder never shows the list.
            visibility = View.GONE
            addItemDecoration(SpacingItemDecoration(this@FolderDetailFragment.resources.getDimensionPixelSize(R.dimen.playbar_height)))
        }

        setMenuBar(binding.AlbumInfoMultiSelectMenuBar)

        updateUi()
        return binding.root
    }

    /**
     * Index 0 queues just this song and opens the player. Index 4 stores the song's artist under
     * "songId" in the dialog arguments before showing it, which the yes handler in
     * setupDeleteDialog reads back.
     */
    override fun onSongItemClicked(selectedIndex: Int, song: Song) {
        when (selectedIndex) {
            0 -> {
                val playlist = ArrayList<Song>()
                playlist.add(song)

                PlaylistAdder.addSongs(playlist, song)
                startActivity(Intent(mainActivity, PlayerActivity::class.java))
            }

            1 -> { // Add to playlist
                PlaylistAdder.addSongs(listOf(song))
            }

            2 -> {
                mainActivity.replaceFragment(NewAlbumFragment.newInstanceWithSong(song))
            }

            3 -> {
                MusicInfoFragment.show(mainActivity, song)
            }

            4 -> {
                deleteDialog.arguments?.apply {
                    putString("songId", song.artist)
                }

                deleteDialog
                    .setTitle(song.displayName)
                    .setMessage(getString(R.string.ask_delete_local_music))
                    .show(childFragmentManager, "delete_song_dialog")
            }

            else -> {
                /* NO-OP */
            }
        }
    }


    override fun onDestroyView() {
        // Stops any pending album-art load so it cannot write into a binding that is about to be
        // nulled.
        disposables.forEach(Disposable::dispose)
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
        // Cleared after super so that calls made during the parent's teardown can still reach the
        // binding.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Reload once when this screen was flagged as changed
        if (PlaybackHolder.reloadFlags[PlaybackHolder.ListType.FOLDER_DETAIL.index]) {
            reloadSongs()
            updateUi()

            PlaybackHolder.reloadFlags[PlaybackHolder.ListType.FOLDER_DETAIL.index] = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        emptyState.observe(viewLifecycleOwner) {
            // Only a true content pops the screen. The initial OneTimeEvent(false) never does.
            if (it?.getContentIfNotHandled() == true) {
                onBackPressed()
            }
        }

        setupDeleteDialog()
    }

    override fun refreshMenuState() {
        super.refreshMenuState()
        mainActivity.setSupportActionBar(binding.toolbar)

        mainActivity.supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_navigate_back)
            title = ""
        }
        mainActivity.setMenu(R.menu.main_normal_search, this)

        mainActivity.setupTransparentActionBar()
    }

    /**
     * Returns early when there are no songs, so the list stays hidden and the header keeps its
     * earlier text. Otherwise it rebinds all rows, shows the list at the top, leaves selection
     * mode, restarts the art load and writes the count and duration.
     */
    override fun updateUi() {
        if (!isAdded) return
        if (songItems.isNullOrEmpty()) {
            return
        }

        adapter.notifyDataSetChanged()
        recyclerView?.visibility = View.VISIBLE
        recyclerView?.scrollToPosition(0)
        exitSelectionMode()
        showRecyclerView()
        loadAlbumArt()
        binding.totalSongCount.text = "${String.format(getString(R.string.total_song_count), folderCount)} ${FormatHelper.formatDuration(folderDuration)}"
    }

    private fun showRecyclerView() {
        recyclerView?.visibility = View.VISIBLE
        recyclerView?.scrollToPosition(0)
    }

    private fun loadAlbumArt() {
        // Disposes and clears the previous load before starting a new one, so only the latest
        // request can set the quad art. The fetch runs on the io scheduler, and the result is
        // applied on the main thread.
        disposables.forEach(Disposable::dispose)
        disposables.clear()
        disposables.add(
            UniqueSongLoader.fetchUniqueSongs(requireContext(), collectSongs())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    { it.printStackTrace() },
                    { binding.quadAlbumArtView.setAlbumArtSongs(it!!, R.drawable.ic_album_empty) }
                )
        )
    }

    private fun showEmptyState() {
        // postValue allows this to be called off the main thread; the observer receives the event
        // on the main thread.
        emptyState.postValue(OneTimeEvent(true))
    }

    /**
     * Only a null songItems is rejected here. The shuffle tracker is called only when
     * FeatureToggle reports disabled, and all collected songs are then queued before the player
     * opens.
     */
    fun onPlayClicked(root: View?) {
        if (songItems == null) {
            return
        }

        if (!FeatureToggle.isEnabled()) {
            ShuffleClickTracker.onShuffleClick()
        }
        PlaylistAdder.addSongs(collectSongs())
        startActivity(Intent(mainActivity, PlayerActivity::class.java))
    }

    inner class SongListAdapter: SelectableAdapter() {

        override fun clearSelection() {
            // positionMap maps an adapter position to the selected Song.
            positionMap.clear()
        }

        override fun getSelectedSongs(): List<Song> {
            return (0 until getSelectedCount()).map { positionMap.valueAt(it) as Song }
        }

        override fun getSelectedCount(): Int = positionMap.size()
        override fun getSelectedItems(): List<Song> {
            return (0 until getSelectedCount()).map { positionMap.valueAt(it) as Song }
        }

        override fun isAllSelected(): Boolean {
            // Compares counts only: selected entries against all collected songs.
            return collectSongs().size == positionMap.size()
        }

        override fun selectAll() {
            clearSelection()
            // Keys are list indices, matching the itemPosition the view holders use for toggling.
            songItems?.forEachIndexed { index, value ->
                if (value is MusicInfoEvent.SongEvent) {
                    positionMap.put(index, value.song)
                }
            }
        }

        override fun getItemCount(): Int {
            return songItems?.size ?: 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)  =
            SongViewHolder(
                FolderSongItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )


        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = songItems?.get(position)
            if (item is MusicInfoEvent.SongEvent) {
                (holder as SongViewHolder).bind(item.song, position)
            }
        }
    }

    inner class SongViewHolder(val binding: FolderSongItemBinding): RecyclerView.ViewHolder(binding.root) {
        /**
         * Inflation passes the parent, so the root already carries RecyclerView layout params when
         * these are read.
         */
        val topMargin = (binding.root.layoutParams as RecyclerView.LayoutParams).topMargin
        val bottomMargin = (binding.root.layoutParams as RecyclerView.LayoutParams).bottomMargin
        private var boundSong: Song? = null
        private var isFirstItem: Boolean = false
        private var isLastItem: Boolean = false

        init {
            binding.rootHolder.setOnClickListener(::onItemClick)
            binding.rootHolder.setOnLongClickListener(::onItemLongClick)
        }

        private fun onItemClick(root: View) {
            boundSong ?: return
            collectSongs() ?: return

            // In selection mode a tap toggles this row in positionMap, and removing the last entry
            // leaves selection mode. Outside it, the tap queues all songs with this one as the
            // start and opens the player.
            if (isSelectionMode) {
                if (positionMap.indexOfKey(itemPosition) > -1) {
                    binding.checkBox.visibility = View.GONE

                    positionMap.remove(itemPosition)
                    if (positionMap.size() == 0) {
                        exitSelectionMode()
                    }
                } else {
                    binding.checkBox.visibility = View.VISIBLE
                    positionMap.put(
                        itemPosition,
                        boundSong!!
                    )
                }

                adapter.notifyDataSetChanged()
                return
            }

            PlaylistAdder.addSongs(collectSongs(), boundSong)
            startActivity(Intent(mainActivity, PlayerActivity::class.java))
        }

        private fun onItemLongClick(root: View): Boolean {
            boundSong ?: return false

            binding.checkBox.visibility = View.VISIBLE
            // The first long press while not in selection mode is what enters it. A long press in
            // selection mode only adds the row and never removes it.
            positionMap.put(itemPosition, boundSong!!)

            if (!isSelectionMode) {
                if (positionMap.size() == 1) {
                    enterSelectionMode()
                }
            }

            adapter.notifyDataSetChanged()
            return true
        }

        private var imageRequest: Disposable? = null

        var itemPosition = -1
        fun bind(song: Song, position: Int) {
            isFirstItem = position == 0
            // True only for the row at the last index of the collected songs.
            isLastItem = (collectSongs().size - 1) == position

            boundSong = song
            if (isSelectionMode
                && positionMap.indexOfKey(position) > -1) {
                binding.checkBox.visibility = View.VISIBLE
            } else {
                binding.checkBox.visibility = View.GONE
            }

            binding.songItemTitle.text = FilenameUtils.getName(song.filePath)
            binding.songItemSubtitle.text = song.album

            // A recycled holder may still have a load running for its previous song; disposing it
            // keeps that image from landing on the new row. The setOnFinal callback clears the
            // handle once the current load ends.
            imageRequest?.dispose()

            imageRequest = SongImageLoader.INSTANCE.createBuilder(song)
                .setSizeOf(binding.root.context, R.drawable.ic_albumart_empty)
                .setOnFinal { imageRequest = null }
                .loadInto(binding.folderinfoAlbumart)


            // Click handlers read itemPosition, so it must follow each rebind of a recycled
            // holder.
            this.itemPosition = position

            // The overflow menu is attached only outside selection mode and is hidden while rows
            // are being selected.
            if (!isSelectionMode) {
                binding.songItemMenu.visibility = View.VISIBLE
                contextMenu?.let {
                    it.attach(binding.songItemMenu, song, childFragmentManager, viewLifecycleOwner)
                }
            } else {
                binding.songItemMenu.visibility = View.GONE
            }
        }
    }
}
