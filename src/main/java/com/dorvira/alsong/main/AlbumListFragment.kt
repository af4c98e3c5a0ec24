/*
 * Shows the device's local songs grouped by album as a two- or three-column grid with fast scroll
 * and a side index bar, and lets the user open an album, act on it from a context menu, or select
 * several albums at once. reloadSongs fills the inherited songItems from
 * LocalSongRepository.groupByAlbum, and updateUi then shows either the grid or an empty view. The
 * adapter binds each item through AlbumSongViewHolder, which shares the inherited positionMap and
 * isSelectionMode with the adapter's selection methods. Each album row is a Song whose title is
 * the key passed to getSongsByAlbum and whose composer is the displayed name. The delete dialog is
 * built in onViewCreated and must exist before showAlbumDeleteDialog runs.
 */
package com.dorvira.alsong.main

import android.content.Intent
import org.greenrobot.eventbus.EventBus
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorvira.alsong.R
import com.dorvira.alsong.chart.ChartMainActivity
import com.dorvira.alsong.common.LocalSong
import com.dorvira.alsong.common.Song
import com.dorvira.alsong.dialog.ButtonConfig
import com.dorvira.alsong.playview.PlayerActivity
import com.dorvira.alsong.views.IndexBar
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView
import com.safedk.android.utils.Logger

import org.apache.commons.lang3.StringUtils

import com.dorvira.alsong.main.AbstractSongListFragment
import unnamed.AlbumListItemBinding
import unnamed.BaseMessageDialogFragment
import unnamed.FormatHelper
import unnamed.FragmentAlbumListBinding
import unnamed.SongImageLoader
import unnamed.LocalSongRepository
import unnamed.NewAlbumFragment
import unnamed.PlaybackController
import unnamed.PlaybackHolder
import unnamed.PlaylistAdder
import unnamed.SelectableAdapter
import unnamed.SongContextMenu
import unnamed.ViewUtils
import unnamed.AlertDialogFactory.buildFragmentButtonDialog
import unnamed.setPopupViewType
import io.reactivex.disposables.Disposable

class AlbumListFragment : AbstractSongListFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: FragmentAlbumListBinding? = null

    private var songAdapter: AlbumSongAdapter? = null
    private var contextMenu: SongContextMenu? = null
    private val binding get() = _binding!!
    /**
     * The grid and the index bar, which updateUi shows and hides together.
     */
    private val fadeViews get() = listOf(binding.recyclerView, binding.sideBarIndexLayout)

    override fun getAdapter(): SelectableAdapter? = songAdapter

    /**
     * Assigned in onViewCreated, so calling showAlbumDeleteDialog before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var deleteAlbumDialog: BaseMessageDialogFragment

    private fun initDeleteDialog() {
        val yesText = requireContext().getString(R.string.yes)
        // Reads the album key from the dialog's arguments when clicked, so it deletes whichever
        // album showAlbumDeleteDialog stored last; with no arguments or no key, nothing is
        // deleted.
        val yesButton = ButtonConfig(yesText) { _ ->
            deleteAlbumDialog.arguments?.getString("albumId")?.let { albumId ->
                deleteSongs(LocalSongRepository.getInstance().getSongsByAlbum(albumId))
            }
        }
        val noText = requireContext().getString(R.string.no)
        deleteAlbumDialog = buildFragmentButtonDialog(this, "delete_album_dialog", yesButton, ButtonConfig(noText))
    }

    private fun showAlbumDeleteDialog(song: Song) {
        // Stores the same title key that getSongsByAlbum takes; if the dialog has no arguments
        // bundle, nothing is stored.
        deleteAlbumDialog.arguments?.putString("albumId", song.title)
        deleteAlbumDialog.setTitle(song.composer)
            .setMessage(getString(R.string.ask_delete_local_album))
            .show(childFragmentManager, "delete_album_dialog")
    }

    override fun getDeleteConfirmMessage(): String {
        return requireContext().getString(R.string.ask_delete_local_album)
    }

    override fun reloadSongs() {
        // Null groups are dropped, and each album is wrapped in a SongEvent so that it passes the
        // adapter's type check in onBindViewHolder.
        this.songItems = LocalSongRepository.getInstance()
                .groupByAlbum().filterNotNull()
                .map { MusicInfoEvent.SongEvent(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentAlbumListBinding.inflate(inflater, container, false)

        EventBus.getDefault().register(this)

        // 하단 메뉴 state 초기화 및 갱신
        refreshMenuState()

        // 리사이클러뷰 설정
        recyclerView = binding.recyclerView
        recyclerView?.setPadding(ViewUtils.dpToPx(context, 15f).toInt(), ViewUtils.dpToPx(context, 16f).toInt(), ViewUtils.dpToPx(context, 15f).toInt(), 0)

        // Three columns in landscape, two in portrait.
        recyclerView?.layoutManager = GridLayoutManager(mainActivity, if (ViewUtils.isLandscape(mainActivity)) 3 else 2)
        (recyclerView as FastScrollRecyclerView).setPopupViewType(0)
        recyclerView?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.bg_default))

        songAdapter = AlbumSongAdapter()
        recyclerView?.adapter = songAdapter
        // The list is loaded before updateUi chooses between the grid and the empty view.
        reloadSongs()
        updateUi()

        // 곡 컨텍스트 메뉴 설정
        val onSongMenuItemClickListener = SongItemClickListener()
        // Items are added in the order play, add to now playing, add to user album, delete, which
        // is the order of cases 0 to 3 in onSongItemClicked; the menu title is the Song's
        // composer, as on the tile.
        contextMenu = SongContextMenu()
                .setTitleProvider { (it as? Song)?.composer }
            .addItem(getString(R.string.song_context_menu_play), onSongMenuItemClickListener)
            .addItem(getString(R.string.song_context_menu_add_to_now_playlist), onSongMenuItemClickListener)
            .addItem(getString(R.string.song_context_menu_add_to_user_album), onSongMenuItemClickListener)
            .addItem(getString(R.string.song_context_menu_delete), onSongMenuItemClickListener)

        setMenuBar(binding.AlbumInfoMultiSelectMenuBar)

        val bottomMargin = resources.getDimensionPixelSize(R.dimen.playbar_height)
        // setPadding sets all four sides, so only the play bar height remains, as bottom padding
        // that keeps the last row clear of the play bar.
        recyclerView?.setPadding(0, 0, 0, bottomMargin)

        setupIndexBar(binding.sideBarIndex, binding.sideBarIndexLayout, false, IndexBar.IndexType.ALABUM)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // 이벤트 버스 구독 해제
        EventBus.getDefault().unregister(this)

        // 뷰바인딩 참조 해제
        _binding = null
    }

    override fun onResume() {
        super.onResume()

        // 앨범 목록을 다시 불러와야 하는 경우
        val needReload = PlaybackHolder.reloadFlags[PlaybackHolder.ListType.ALBUM.index]
        if (needReload) {
            reloadSongs()
            updateUi()
            PlaybackHolder.reloadFlags[PlaybackHolder.ListType.ALBUM.index] = false
        } else {
            // Without a reload, only the index bar is rebuilt.
            setupIndexBar(binding.sideBarIndex, binding.sideBarIndexLayout, false, IndexBar.IndexType.ALABUM)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initDeleteDialog()
    }

    public override fun onSongItemClicked(selectedIndex: Int, song: Song) {
        // The album's songs are looked up by the title key; in case 0, an album with no songs
        // makes subsong[0] throw IndexOutOfBoundsException.
        val subsong = LocalSongRepository.getInstance().getSongsByAlbum(song.title)
        when (selectedIndex) {
            0 -> {
                PlaylistAdder.addSongs(subsong, subsong[0])
                startActivityChecked(this, Intent(mainActivity, PlayerActivity::class.java))
            }
            1 -> PlaybackController.playSongs(subsong, false)
            2 -> mainActivity.replaceFragment(NewAlbumFragment.newInstanceWithSongs(subsong))
            3 -> showAlbumDeleteDialog(song)
        }
    }

    override fun updateUi() {
        // A null or empty list hides the grid and index bar and shows the empty view, whose button
        // opens the chart screen.
        if (collectSongs() == null || collectSongs().size == 0) {
            setViewsVisible(fadeViews, false)
            binding.emptyView.root.visibility = View.VISIBLE
            binding.emptyView.buttonTypeNormal.setOnClickListener(this::onEmptyButtonClick)
        } else {
            songAdapter?.notifyDataSetChanged()
            setViewsVisible(fadeViews, true)
            binding.emptyView.root.visibility = View.GONE
        }
    }

    fun onEmptyButtonClick(view: View) {
        startActivityChecked(this, Intent(activity, ChartMainActivity::class.java))
    }

    companion object {
        // 로그를 남긴 뒤 인텐트가 있을 때만 액티비티 시작
        @JvmStatic
        fun startActivityChecked(fragment: Fragment, intent: Intent?) {
            // Logs a fixed line before every launch attempt, including one with a null intent.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V")
            // A null intent returns without starting anything.
            if (intent == null) {
                return
            }
            fragment.startActivity(intent)
        }
    }

    private inner class AlbumSongViewHolder internal constructor(private val itemBinding: AlbumListItemBinding) :
            RecyclerView.ViewHolder(itemBinding.root) {
        /**
         * The last song bound to this holder; rebinding the same song skips reloading the album
         * art.
         */
        private var boundSong: Song? = null
        /**
         * Held so that a pending load can be disposed when the holder is rebound to a different
         * album.
         */
        private var albumArtRequest: Disposable? = null

        fun bind(song: Song, index: Int) {
            // indexOfKey returns a non-negative index only when this position is a key in
            // positionMap, so the overlay shows only for selected positions while selection mode
            // is on.
            if (isSelectionMode && (positionMap.indexOfKey(index) > -1)) {
                itemBinding.albumListRowSelectedOverlay.visibility = View.VISIBLE
            } else {
                itemBinding.albumListRowSelectedOverlay.visibility = View.GONE
            }

            itemBinding.songtileCellTitle.text = StringUtils.defaultString(song.composer)

            itemBinding.songtileCellSubtitle.text = StringUtils.defaultString(song.album)

            // 곡 수와 부가 정보
            song as LocalSong
            // trackIndex is used as the album's song count, e.g. 12 is formatted into
            // total_song_count.
            val songCountText = String.format(mainActivity.getString(R.string.total_song_count), song.trackIndex)
            // fileSize goes to formatDuration; defaultString turns a null part into an empty
            // string, so the text is the count text, a space, then the formatted duration.
            val detailText = StringUtils.defaultString(songCountText) + " " + StringUtils.defaultString(FormatHelper.formatDuration(song.fileSize))
            itemBinding.songtileCellItemcountAndDurationTextView.text = detailText

            // 앨범 아트 (비동기)
            if (song != boundSong) {
                // 이전 요청 취소
                albumArtRequest?.dispose()
                // 앨범 아트 비동기 로드
                albumArtRequest = SongImageLoader.INSTANCE.createBuilder(song)
                    .setSizeOf(itemBinding.root.context, R.drawable.ic_album_empty)
                    .setOnFinal(object : SongImageLoader.OnFinishCallback {
                        override fun invoke() {
                            // The finished request clears itself, so a later rebind does not
                            // dispose a completed load.
                            this@AlbumSongViewHolder.albumArtRequest = null
                        }
                    })
                    .loadInto(itemBinding.songtileCellAlbumart)

                boundSong = song
            }

            // 클릭 리스너 설정
            val onTileClickListener = View.OnClickListener {
                if (isSelectionMode) {
                    if (positionMap.indexOfKey(index) > -1) {
                        itemBinding.albumListRowSelectedOverlay.visibility = View.GONE
                        positionMap.remove(index)
                        // Deselecting the last selected album leaves selection mode.
                        if (positionMap.size() == 0) {
                            exitSelectionMode()
                        }
                    } else {
                        itemBinding.albumListRowSelectedOverlay.visibility = View.VISIBLE
                        positionMap.put(index, song)
                    }
                    // Rebinds every row so that overlays and menu visibility match the new
                    // selection.
                    songAdapter?.notifyDataSetChanged()
                } else {
                    mainActivity.replaceFragment(AlbumDetailFragment.newInstance(song))
                }
            }
            val onTileLongClickListener = View.OnLongClickListener {
                // Posted to the Handler's looper, so the selection change runs after the
                // long-press handling returns.
                Handler().post {
                    itemBinding.albumListRowSelectedOverlay.visibility = View.VISIBLE
                    positionMap.put(index, song)

                    if (!isSelectionMode) {
                        // Selection mode starts only when this long press makes the first
                        // selection.
                        if (positionMap.size() == 1) {
                            enterSelectionMode()
                        }
                    }

                    songAdapter?.notifyDataSetChanged()
                }
                // Returning true consumes the long press.
                true
            }

            // The info area and the whole tile share the same listeners, so a tap anywhere behaves
            // the same.
            itemBinding.songtileCellInfoWrapper.setOnClickListener(onTileClickListener)
            itemBinding.root.setOnClickListener(onTileClickListener)
            itemBinding.songtileCellInfoWrapper.setOnLongClickListener(onTileLongClickListener)
            itemBinding.root.setOnLongClickListener(onTileLongClickListener)

            // 컨텍스트 메뉴 설정
            if (isSelectionMode) {
                // The overflow menu is hidden during multi-select and is attached only outside it.
                itemBinding.songtileCellMenu.visibility = View.GONE
            } else {
                itemBinding.songtileCellMenu.visibility = View.VISIBLE
                contextMenu?.attach(itemBinding.songtileCellMenu, song, childFragmentManager, viewLifecycleOwner)
            }
        }
    }

    private inner class AlbumSongAdapter : SelectableAdapter(), FastScrollRecyclerView.SectionedAdapter {
        override fun getItemCount(): Int {
            // Zero when songItems has not been loaded.
            return songItems?.size ?: 0
        }

        override fun getSectionName(position: Int): String {
            // Section labels come from the repository by position, not from songItems.
            return LocalSongRepository.getInstance().getAlbumInitial(position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = AlbumListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return AlbumSongViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val song = songItems[position]
            // Items that are not SongEvent are not bound, so the holder keeps whatever it showed
            // before.
            if (song is MusicInfoEvent.SongEvent) {
                (holder as AlbumSongViewHolder).bind(song.song, position)
            }
        }

        override fun clearSelection() {
            positionMap.clear()
        }

        override fun getSelectedCount(): Int {
            return positionMap.size()
        }

        /**
         * Returns the selected album rows themselves, in the order valueAt walks positionMap.
         */
        override fun getSelectedItems(): MutableList<Song> {
            val songList: MutableList<Song> = ArrayList(getSelectedCount())
            for (i in 0 until getSelectedCount()) {
                val song: Song = positionMap.valueAt(i) as Song
                songList.add(song)
            }
            return songList
        }

        /**
         * Sums trackIndex over the selected albums, e.g. albums with 10, 8 and 5 give 23.
         */
        override fun getSelectedSongCount(): Int {
            var dataItemCount = 0
            for (i in 0 until positionMap.size()) {
                val song = positionMap.valueAt(i) as LocalSong
                dataItemCount += song.trackIndex
            }
            return dataItemCount
        }

        /**
         * Expands each selected album into its songs; the capacity hint is the total from
         * getSelectedSongCount.
         */
        override fun getSelectedSongs(): MutableList<Song> {
            val songList: MutableList<Song> = ArrayList(getSelectedSongCount())
            for (i in 0 until positionMap.size()) {
                val songTitle = (positionMap.valueAt(i) as Song).title
                songList.addAll(LocalSongRepository.getInstance().getSongsByAlbum(songTitle))
            }
            return songList
        }

        override fun isAllSelected(): Boolean {
            // Compares the selection size with the full album count.
            return collectSongs().size == positionMap.size()
        }

        override fun selectAll() {
            clearSelection()
            var index = 0
            // index counts every item, including non-SongEvent ones, so the keys stay equal to
            // adapter positions.
            for (albumItem in songItems) {
                if (albumItem is MusicInfoEvent.SongEvent) {
                    positionMap.put(index, albumItem.song)
                }
                index++
            }
            notifyDataSetChanged()
        }
    }
}
