/*
 * Shows the device's local songs grouped by artist in a fast-scrolling list, with an index bar, an
 * empty-state view, a multi-select mode and a per-row context menu. onCreateView inflates the
 * binding, registers with EventBus, sets up the list and adapter, then calls reloadSongs to fill
 * songItems from LocalSongRepository and updateUi to switch between the list and the empty view.
 * onViewCreated then builds the delete dialog. Rows record selections in the shared positionMap
 * (row position to song), which the adapter reads for counts and selected songs. Context-menu
 * picks reach onSongItemClicked and act on every repository song of that row's albumArtist.
 */
package com.dorvira.alsong.main

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvira.alsong.R
import com.dorvira.alsong.chart.ChartMainActivity
import com.dorvira.alsong.common.LocalSong
import com.dorvira.alsong.common.Song
import com.dorvira.alsong.dialog.ButtonConfig
import com.dorvira.alsong.playview.PlayerActivity
import com.dorvira.alsong.views.IndexBar
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView
import org.apache.commons.lang3.StringUtils
import unnamed.BaseMessageDialogFragment
import org.greenrobot.eventbus.EventBus
import unnamed.FormatHelper
import unnamed.FragmentArtistBinding
import unnamed.HiltArtistFragment
import unnamed.LocalSongRepository
import unnamed.NewAlbumFragment
import unnamed.PlaybackHolder
import unnamed.PlaylistAdder
import unnamed.PlaybackController
import unnamed.SelectableAdapter
import unnamed.SongContextMenu
import unnamed.ArtistItemBinding
import unnamed.SpacingItemDecoration
import unnamed.setPopupViewType
import unnamed.ViewUtils
import unnamed.AlertDialogFactory.buildFragmentButtonDialog

class ArtistFragment: HiltArtistFragment() {
    private var _binding: FragmentArtistBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding: FragmentArtistBinding get() = _binding!!
    /**
     * Rebuilt from the current binding on each read; updateUi shows or hides these views together.
     */
    private val contentViews: List<ViewGroup>
        get() = listOf(
            binding.recyclerView,
            binding.sideBarIndexLayout
        )
    /**
     * Assigned in onViewCreated through initDeleteDialog; the delete entry in onSongItemClicked
     * reads it, so using that entry before the view is created would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var deleteArtistDialog: BaseMessageDialogFragment
    private var contextMenu: SongContextMenu? = null

    private fun initDeleteDialog() {
        showDeleteArtistDialog()
    }

    /**
     * The yes button reads the artist id from the dialog's arguments only when clicked, so the id
     * that onSongItemClicked stores just before showing is the one deleted; the no button is given
     * no action here.
     */
    fun showDeleteArtistDialog(){
        val yes = requireContext().getString(R.string.yes)
        val positiveButton = ButtonConfig(yes) { _ ->
            // The artist id is stored on the dialog's arguments when it is shown
            deleteArtistDialog.arguments?.getString(ARG_ARTIST_ID)?.let { artistId ->
                deleteSongList(LocalSongRepository.getInstance().getSongsByArtist(artistId))
            }
        }
        val no = requireContext().getString(R.string.no)
        deleteArtistDialog = buildFragmentButtonDialog(this, DELETE_ARTIST_DIALOG_TAG, positiveButton, ButtonConfig(no))
    }

    override fun getAdapter(): SelectableAdapter? {
        return adapter
    }

    override fun getDeleteConfirmMessage(): String {
        return requireContext().getString(R.string.ask_delete_local_artist)
    }

    /**
     * Null groups are dropped and each remaining group is wrapped as a SongEvent; the index bar is
     * enabled only when at least one group remains. The adapter is not notified here, so callers
     * follow this with updateUi.
     */
    override fun reloadSongs() {
        songItems = LocalSongRepository.getInstance().groupByArtist().filterNotNull()
            .map { MusicInfoEvent.SongEvent(it) }
        if(songItems.isEmpty()){
            setupIndexBar(binding.sideBarIndex, binding.sideBarIndexLayout, false, IndexBar.IndexType.ARTIST)
        } else {
            setupIndexBar(binding.sideBarIndex, binding.sideBarIndexLayout, true, IndexBar.IndexType.ARTIST)
        }
    }

    private var adapter: SongAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentArtistBinding.inflate(inflater, container, false)
        // Paired with the unregister in onDestroyView, so registration follows the view's lifetime
        // rather than the fragment's.
        EventBus.getDefault().register(this)
        recyclerView = binding.recyclerView
        recyclerView?.setScrollbarFadingEnabled(true)
        recyclerView?.layoutManager = LinearLayoutManager(mainActivity)
        recyclerView?.setPadding(0, ViewUtils.dpToPx(context, 11f).toInt(), 0, 0)
        adapter = SongAdapter()
        (recyclerView as FastScrollRecyclerView).setPopupViewType(-1)
        recyclerView?.adapter = adapter
        recyclerView?.setBackgroundColor(ContextCompat.getColor(this.requireContext(), R.color.bg_default))
        reloadSongs()
        updateUi()
        val itemListener = SongItemClickListener()
        // The four items are added in a fixed order, and their positions 0 to 3 are the
        // selectedIndex values handled in onSongItemClicked, so reordering them means changing
        // that when block too.
        contextMenu = SongContextMenu().setTitleProvider { (it as? Song)?.album }
            .addItem(getString(R.string.song_context_menu_play), itemListener)
            .addItem(getString(R.string.song_context_menu_add_to_now_playlist), itemListener)
            .addItem(getString(R.string.song_context_menu_add_to_user_album), itemListener)
            .addItem(getString(R.string.song_context_menu_delete), itemListener)
        setMenuBar(binding.AlbumInfoMultiSelectMenuBar)
        // Passes the playbar height, in pixels, to the spacing decoration.
        recyclerView?.addItemDecoration(SpacingItemDecoration(resources.getDimensionPixelSize(R.dimen.playbar_height)))
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        // Cleared after unregistering, so a late use of binding fails at once instead of touching
        // a destroyed view.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        val s = PlaybackHolder
        // Reload when the artist list has been flagged as changed
        if (s.reloadFlags[PlaybackHolder.ListType.ARTIST.index]) {
            reloadSongs()
            updateUi()
            s.reloadFlags[PlaybackHolder.ListType.ARTIST.index] = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initDeleteDialog()
    }

    private fun openChart(view: View) {
        startActivity(Intent(activity, ChartMainActivity::class.java))
    }

    inner class SongAdapter:SelectableAdapter(), FastScrollRecyclerView.SectionedAdapter {
        override fun getItemCount(): Int {
            return songItems?.size ?: 0
        }

        /**
         * Section letters for the fast-scroll popup come from the repository by position, not from
         * songItems.
         */
        override fun getSectionName(position: Int): String {
            return LocalSongRepository.getInstance().getArtistInitial(position)
        }

        override fun clearSelection() {
            positionMap.clear()
        }

        override fun getSelectedCount(): Int {
            return positionMap.size()
        }

        /**
         * Copies values in positionMap's index order; the list holds the row songs themselves, not
         * their individual tracks.
         */
        override fun getSelectedItems(): List<Any> {
            val count = getSelectedCount()
            val list = ArrayList<Any>(count)
            for(i in 0 until count){
                list.add(positionMap.valueAt(i))
            }
            return list
        }

        /**
         * Adds up each selected row's trackIndex, the value the row displays as its song count;
         * for example, rows showing 3 and 5 give 8, used as the starting capacity in
         * getSelectedSongs.
         */
        override fun getSelectedSongCount(): Int {
            var total = 0
            for(i in 0 until positionMap.size()){
                val value = positionMap.valueAt(i) as LocalSong
                total += value.trackIndex
            }
            return total
        }

        /**
         * Each selected row is expanded to all repository songs whose artist equals that row's
         * albumArtist.
         */
        override fun getSelectedSongs(): List<Song> {
            val songs = ArrayList<Song>(getSelectedSongCount())
            for(i in 0 until positionMap.size()){
                songs.addAll(LocalSongRepository.getInstance().getSongsByArtist((positionMap.valueAt(i) as Song).albumArtist))
            }
            return songs
        }

        override fun isAllSelected(): Boolean {
            return collectSongs().size == positionMap.size()
        }

        /**
         * Clears first so stale positions cannot remain; only SongEvent items are added, each
         * keyed by its position in songItems.
         */
        override fun selectAll() {
            clearSelection()
            songItems.forEachIndexed { index, i ->
                if(i is MusicInfoEvent.SongEvent){
                    positionMap.put(index, i.song)
                }
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = songItems[position]
            if (item is MusicInfoEvent.SongEvent) {
                (holder as SongViewHolder).bindSong(item.song, position)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val binding = ArtistItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return SongViewHolder(binding)
        }
    }

    inner class SongViewHolder(private val binding: ArtistItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindSong(song: Song, position: Int) {
            // indexOfKey returns a non-negative index only when this position is already selected.
            if(isSelectionMode && positionMap.indexOfKey(position)>-1){
                binding.checkView.visibility = View.VISIBLE
            } else {
                binding.checkView.visibility = View.GONE
            }
            binding.titleText.text = song.album
            // The cast requires a LocalSong; any other Song type throws here.
            binding.songCountText.text = String.format(getString(R.string.total_song_count), (song as LocalSong).trackIndex)
            val sizeStr = FormatHelper.formatDuration(song.fileSize)
            // A blank formatted string hides the size text instead of showing an empty field.
            if(StringUtils.isBlank(sizeStr)){
                binding.sizeText.visibility = View.GONE
            } else {
                binding.sizeText.visibility = View.VISIBLE
                binding.sizeText.text = sizeStr
            }
            // The context menu is reachable only outside selection mode.
            if(!isSelectionMode) {
                binding.menuButton.visibility = View.VISIBLE
                contextMenu?.attach(binding.menuButton, song, mainActivity.supportFragmentManager, mainActivity)
            } else {
                binding.menuButton.visibility = View.GONE
            }
            // The listener captures this bind's position and song; each selection change calls
            // notifyDataSetChanged, so rows are rebound with fresh listeners.
            val itemClickListener = View.OnClickListener {
                if (isSelectionMode) {
                    if (positionMap.indexOfKey(position) > -1) {
                        binding.checkView.visibility = View.GONE
                        positionMap.remove(position)
                        // Removing the last selected row leaves selection mode.
                        if (positionMap.size() == 0) {
                            exitSelectionMode()
                        }
                    } else {
                        binding.checkView.visibility = View.VISIBLE
                        positionMap.put(position, song)
                    }
                    adapter?.notifyDataSetChanged()
                } else {
                    mainActivity.replaceFragment(
                        ArtistDetailFragment.newInstance(song)
                    )
                }
            }
            val itemLognClickListener = View.OnLongClickListener {
                // The work is posted to run after the long-press handler returns. Selection mode
                // is entered only on the first selection, when positionMap has exactly one entry.
                // Returning true consumes the long press.
                Handler().post{
                    binding.checkView.visibility = View.VISIBLE
                    positionMap.put(position, song)
                    if(!isSelectionMode && positionMap.size() == 1){
                        enterSelectionMode()
                    }
                    adapter?.notifyDataSetChanged()
                }
                true
            }
            binding.itemLayout.setOnClickListener(itemClickListener)
            binding.itemLayout.setOnLongClickListener(itemLognClickListener)
        }
    }

    override fun onSongItemClicked(selectedIndex: Int, song: Song) {
        // All actions use the full song list of the row's albumArtist; index 0 reads list[0], so
        // it needs at least one song for that artist.
        val list = LocalSongRepository.getInstance().getSongsByArtist(song.albumArtist)
        when (selectedIndex) {
            0 -> {
                PlaylistAdder.addSongs(list, list[0])
                startActivity(Intent(mainActivity, PlayerActivity::class.java))
            }
            1 -> {
                PlaybackController.playSongs(list, false)
            }
            2 -> {
                mainActivity.replaceFragment(NewAlbumFragment.newInstanceWithSongs(list))
            }
            3 -> {
                // The artist id is stored before show so the yes button can read it. If the dialog
                // has no arguments bundle, nothing is stored and the yes button does nothing.
                deleteArtistDialog.arguments?.putString(ARG_ARTIST_ID, song.albumArtist)
                deleteArtistDialog.setTitle(song.album).setMessage(getString(R.string.ask_delete_local_artist))
                    .show(childFragmentManager, DELETE_ARTIST_DIALOG_TAG)
            }
        }
    }

    override fun updateUi() {
        // A null or empty collectSongs result shows the empty view and wires its chart button;
        // otherwise the adapter is refreshed and the list views are shown.
        if(collectSongs() == null || collectSongs().size == 0){
            setViewsVisible(contentViews, false)
            binding.emptyView.root.visibility = View.VISIBLE
            binding.emptyView.goChartButton.setOnClickListener { this.openChart(it) }
        } else {
            adapter?.notifyDataSetChanged()
            setViewsVisible(contentViews, true)
            binding.emptyView.root.visibility = View.GONE
        }

    }

    companion object{
        /**
         * Key under which the artist id travels in the delete dialog's arguments; the tag below is
         * used both to build and to show that dialog.
         */
        private const val ARG_ARTIST_ID = "artistId"
        private const val DELETE_ARTIST_DIALOG_TAG = "delete_artist_dialog"
    }
}
