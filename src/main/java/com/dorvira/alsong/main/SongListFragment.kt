/*
 * Displays the local song list as a RecyclerView of song rows with optional native-ad rows, and
 * supports tap-to-play, long-press multi-selection, a per-row context menu, a side index bar and
 * fast-scroll sections. Songs come from LocalSongRepository in the sort order saved under
 * "global_last_sort_type". reloadSongs, onResume and SortEvent.Changed each rebuild songItems and
 * the index bar, and then the adapter is notified. The ad view model is told the item count and
 * the first visible position. It answers with effects, collected only while resumed, that insert,
 * replace or strip ad rows in songItems. The binding and the EventBus registration both last from
 * onCreateView to onDestroyView.
 */
package com.dorvira.alsong.main

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SectionIndexer

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorvira.alsong.R
import com.dorvira.alsong.chart.ChartMainActivity
import com.dorvira.alsong.common.Song
import com.dorvira.alsong.dialog.ButtonConfig
import com.dorvira.alsong.playview.PlayerActivity
import com.dorvira.alsong.views.IndexBar
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AdEffect
import unnamed.BaseMessageDialogFragment
import unnamed.EstNativeAdBinder
import unnamed.CrashlyticsLogger
import unnamed.collectIn
import io.reactivex.disposables.Disposable
import unnamed.FragmentSongListBinding
import unnamed.AlsongLog
import unnamed.NativeAdViewHolder
import unnamed.Prefs
import unnamed.PlaybackHolder
import unnamed.PlaylistAdder
import unnamed.NativeAd
import unnamed.ViewUtils
import unnamed.SongImageLoader
import unnamed.SongListItemBinding
import unnamed.SongUpdate
import unnamed.SongContextMenu
import unnamed.SelectableAdapter
import unnamed.MaxAdManager
import unnamed.PaidUserAdViewModel
import unnamed.AlertDialogFactory
import unnamed.LocalSongRepository
import unnamed.NewAlbumFragment
import unnamed.HiltSongListFragment
import unnamed.SortEvent
import unnamed.setPopupViewType
import unnamed.SpacingItemDecoration

class SongListFragment : HiltSongListFragment() {

    private var _binding: FragmentSongListBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding: FragmentSongListBinding get() = _binding!!

    /**
     * Set by showNativeAd once an ad arrives. While it is still null, the ShowStickyMenu effect is
     * ignored and InlineCount passes null into the ad row.
     */
    private var adView: View? = null

    /**
     * Assigned at the end of onCreateView. bind attaches it with a null-safe call, so a row bound
     * while it is still null shows the more button with no menu attached.
     */
    private var contextMenu: SongContextMenu? = null

    /**
     * Selection lives in positionMap, keyed by adapter position with the row's Song as the value.
     * Song rows and ad rows share one position space in songItems.
     */
    inner class SongListAdapter : SelectableAdapter(), FastScrollRecyclerView.SectionedAdapter,
        SectionIndexer {

        init {
            // getItemId returns the position, so a stable id names a slot, not a particular song.
            setHasStableIds(true)
        }

        /**
         * Any view type other than viewTypeSong is inflated as a native-ad holder in
         * onCreateViewHolder.
         */
        private val viewTypeSong = 1
        private val viewTypeNativeAd = 2

        override fun clearSelection() {
            positionMap.clear()
        }

        override fun getSelectedCount(): Int {
            return positionMap.size()
        }

        /**
         * Copies the values in the map's own index order, using valueAt from 0 to size-1.
         */
        override fun getSelectedItems(): MutableList<Any?> {
            return positionMap.run {
                ArrayList<Any?>(size()).apply {
                    repeat(size()) { add(valueAt(it)) }
                }
            }
        }

        override fun getSelectedSongCount(): Int {
            return getSelectedCount()
        }

        override fun getSelectedSongs(): List<Song?> {
            return getSelectedItems().map { it as Song? }
        }

        override fun isAllSelected(): Boolean {
            // Ad rows are never stored by selectAll, so a list of 20 songs plus one ad row counts
            // as all selected when 20 entries are held.
            return collectSongs().size == positionMap.size()
        }

        override fun selectAll() {
            // Does nothing outside selection mode. The map is cleared first so that keys from
            // earlier positions do not linger.
            if (!isSelectionMode) return

            clearSelection()

            // Keys are raw songItems indices, ad rows included. With an ad at index 3, songs are
            // stored under 0, 1, 2, 4 and so on.
            songItems.forEachIndexed { index, musicInfoEvent ->
                if (musicInfoEvent is MusicInfoEvent.SongEvent) {
                    positionMap.put(index, musicInfoEvent.song)
                }
            }

            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            // A null list is reported as zero rows.
            return songItems?.size ?: 0
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }


        /**
         * Every entry must be a MusicInfoEvent. SongEvent and ViewEvent are the only cases, and
         * the when expression has no else.
         */
        override fun getItemViewType(position: Int): Int {
            return when (songItems[position] as MusicInfoEvent) {
                is MusicInfoEvent.SongEvent -> viewTypeSong
                is MusicInfoEvent.ViewEvent -> viewTypeNativeAd
            }
        }

        /**
         * Clamps the requested section into 0..size-1 of pendingSongs and returns the position
         * stored there. With 5 entries, section 9 becomes 4. An empty pendingSongs returns
         * position 0.
         */
        override fun getPositionForSection(sectionIndex: Int): Int {
            AlsongLog.debug("getPositionForSection")

            var sectionIndex = sectionIndex
            var position = 0
            val maxSection = pendingSongs.size

            if (sectionIndex >= maxSection) {
                sectionIndex = maxSection - 1
            } else if (sectionIndex < 0) {
                sectionIndex = 0
            }

            if (pendingSongs.size > 0) {
                position = pendingSongs[sectionIndex]!!
            }

            return position
        }

        /**
         * Clamps the position into the bounds of emptyIndices. With 100 entries, position 120
         * reads index 99. The clamp can yield -1 on an empty list, but the empty check below
         * returns 0 before any lookup.
         */
        override fun getSectionForPosition(position: Int): Int {
            AlsongLog.debug("getSectionForPosition")

            var pos = position
            val indices = emptyIndices
            val maxSection = indices.size

            if (pos >= maxSection) {
                pos = maxSection - 1
            } else if (pos < 0) {
                pos = 0
            }

            if (indices.isEmpty()) {
                return 0
            }

            return indices[pos]
        }

        /**
         * Only sort type 0 gets popup text, taken as the title initial at that position. Every
         * other sort returns an empty name.
         */
        override fun getSectionName(position: Int): String {
            return if (sortType == 0) {
                LocalSongRepository.getInstance().getTitleInitial(position)
            } else {
                ""
            }
        }

        /**
         * Section labels are the songCache keys, in that map's iteration order.
         */
        override fun getSections(): Array<Any?> {
            AlsongLog.debug("getSections")
            return songCache.keys.toTypedArray()
        }

        /**
         * getItemViewType reads the same item, so the holder cast always matches the row kind.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (val item = songItems[position] as MusicInfoEvent) {
                is MusicInfoEvent.SongEvent -> {
                    (holder as SongViewHolder).bind(item.song, position)
                }
                is MusicInfoEvent.ViewEvent -> {
                    (holder as NativeAdViewHolder).bind(item.view)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == viewTypeSong) {
                val binding = SongListItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                SongViewHolder(binding)
            } else {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_holder_native_banner, parent, false)
                NativeAdViewHolder(view)
            }
        }
    }

    inner class SongViewHolder(private val binding: SongListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * The in-flight cover load for this row. It is disposed on rebind so that a recycled row
         * does not receive an earlier song's image, and it is cleared when the loader reports it
         * has finished.
         */
        private var imageRequest: Disposable? = null
        /**
         * Stored on each bind. The click listeners use the captured pos argument instead.
         */
        private var position = -1

        /**
         * song must be non-null here because the image builder call asserts it. The overlay
         * reflects whether this position is a key in positionMap, and only in selection mode.
         */
        fun bind(song: Song?, pos: Int) {
            // 선택 상태 오버레이
            binding.selectedOverlay.visibility =
                if (isSelectionMode && positionMap.indexOfKey(pos) > -1) View.VISIBLE else View.GONE

            // 텍스트
            binding.titleText.text = song?.displayName
            binding.artistText.text = song?.album

            // 기존 요청 취소 (recycle 안전)
            imageRequest?.dispose()

            // 커버 이미지 로드
            val request = SongImageLoader.INSTANCE.createBuilder(song!!)
                .placeholder(R.drawable.ic_albumart_empty)
                .error(R.drawable.ic_albumart_empty)
                .setOnFinal(object : SongImageLoader.OnFinishCallback {
                    override fun invoke() {
                        imageRequest = null
                    }
                })
            imageRequest = request.loadInto(binding.songlistRowImage)

            // position은 bind 시점에 갱신
            this.position = pos

            // more 버튼 (선택 모드일 때 숨김)
            if (!isSelectionMode) {
                binding.moreButton.visibility = View.VISIBLE
                // Attached again on every bind, with this fragment's child manager and view
                // lifecycle, so the menu follows whichever song the recycled row now shows.
                contextMenu?.attach(binding.moreButton, song, childFragmentManager, viewLifecycleOwner)
            } else {
                binding.moreButton.visibility = View.GONE
            }

            // In selection mode a tap toggles this position. Removing the last selection leaves
            // selection mode. Outside selection mode, every song is queued with the tapped one as
            // the starting song, and the player opens.
            val clickListener = View.OnClickListener {
                if (isSelectionMode) {
                    if (positionMap.indexOfKey(pos) > -1) {
                        binding.selectedOverlay.visibility = View.GONE
                        positionMap.delete(pos)
                        if (positionMap.size() == 0) exitSelectionMode()
                    } else {
                        binding.selectedOverlay.visibility = View.VISIBLE
                        positionMap.put(pos, song)
                    }
                    // Redraws every row so that overlays and more buttons match the new selection
                    // state, not only this row.
                    adapter.notifyDataSetChanged()
                } else {
                    PlaylistAdder.addSongs(collectSongs(), song)
                    val intent = Intent(this@SongListFragment.mainActivity, PlayerActivity::class.java)
                    this@SongListFragment.startActivitySafely(intent)
                }
            }

            val longClickListener = View.OnLongClickListener {
                // Handler() binds to the current thread's looper, so the selection change runs on
                // a later pass of the main loop, after the long-click callback returns. Selection
                // mode is entered only when this press makes the first selection.
                Handler().post {
                    binding.selectedOverlay.visibility = View.VISIBLE
                    positionMap.put(pos, song)
                    if (!isSelectionMode && positionMap.size() == 1) {
                        enterSelectionMode()
                    }
                    adapter.notifyDataSetChanged()
                }
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                true
            }

            binding.rowRoot.setOnClickListener(clickListener)
            binding.rowRoot.setOnLongClickListener(longClickListener)
        }
    }

    private val viewModel: PaidUserAdViewModel by viewModels()

    /**
     * Built on the first showNativeAd call and reused for every later ad.
     */
    private val nativeAdConfig by lazy { createNativeAdConfig() }

    /**
     * These two views are shown or hidden together by updateUi.
     */
    private fun getBannerViews() = listOf(binding.recyclerView, binding.sideBarIndexLayout)

    /**
     * Created with the fragment, not with the view, so the same adapter and its selection state
     * are reattached to each new RecyclerView in onCreateView.
     */
    private val adapter = SongListAdapter()

    /**
     * Reports the first visible position on every scroll, or 0 when the layout manager is not
     * linear. An empty list reports the library's NO_POSITION value.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
            val first = layoutManager?.findFirstVisibleItemPosition() ?: 0
            viewModel.onFirstVisibleChanged(first)
        }
    }

    private fun observeBannerState() {
        // Collection is tied to the view lifecycle and runs only while it is RESUMED, so effects
        // never touch a destroyed binding.
        viewModel.effects.collectIn(viewLifecycleOwner, Lifecycle.State.RESUMED) { event ->
            when (event) {
                AdEffect.ShowStickyMenu -> {
                    // Ends handling of this event only, not the collection, when no ad view exists
                    // yet.
                    val view = adView ?: return@collectIn
                    binding.stickyNativeBannerLayout.setAdView(view)
                    binding.stickyNativeBannerLayout.visibility = View.VISIBLE
                }

                AdEffect.ClearEffects -> {
                    binding.stickyNativeBannerLayout.visibility = View.GONE
                }

                is AdEffect.InlineCount -> {
                    // With no ad row yet, a row is inserted and every later position shifts, so
                    // the whole list is refreshed. With one already present, only the slot at
                    // event.count is swapped and redrawn.
                    val replaceableIndex = songItems.indexOfFirst { it is MusicInfoEvent.ViewEvent }
                    if (replaceableIndex == -1) {
                        // 기존 광고 없음 -> insert
                        songItems = MainListUtils.insertAdItemAt(songItems.filterIsInstance<MusicInfoEvent>(), event.count, adView)
                        adapter.notifyDataSetChanged()
                    } else {
                        // 기존 광고 있음 -> replace
                        songItems = MainListUtils.replaceWithAdItem(songItems.filterIsInstance<MusicInfoEvent>(), event.count, adView)
                        adapter.notifyItemChanged(event.count)
                    }
                }
                is AdEffect.StickyCount -> {
                    // Same insert-or-replace step as InlineCount, except the ad row is given a
                    // null view.
                    val replaceableIndex = songItems.indexOfFirst { it is MusicInfoEvent.ViewEvent }
                    if (replaceableIndex == -1) {
                        songItems = MainListUtils.insertAdItemAt(songItems.filterIsInstance<MusicInfoEvent>(), event.count, null)
                        adapter.notifyDataSetChanged()
                    } else {
                        songItems = MainListUtils.replaceWithAdItem(songItems.filterIsInstance<MusicInfoEvent>(), event.count, null)
                        adapter.notifyItemChanged(event.count)
                    }
                }
                is AdEffect.AdRemoveCount -> {
                    // Keeps only the song rows, which drops every ad row. Positions shift, so the
                    // whole list is refreshed.
                    songItems = songItems.filterIsInstance<MusicInfoEvent.SongEvent>().toMutableList()
                    adapter.notifyDataSetChanged()
                }
                is AdEffect.NativeText -> {
                    showNativeAd(event.ad)
                }
            }
        }
    }

    /**
     * Maps the ad asset slots to view ids inside R.layout.native_banner_item.
     */
    private fun createNativeAdConfig(): EstNativeAdBinder {
        return EstNativeAdBinder(
            R.layout.native_banner_item,
            R.id.title_text_view,
            R.id.body_text_view,
            R.id.icon_image_view,
            R.id.media_container_view,
            R.id.cta_button
        )
    }

    /**
     * Built in onViewCreated. deleteSongConfirm must not run before then, or the lateinit access
     * throws.
     */
    private lateinit var deleteSongDialog: BaseMessageDialogFragment
    private fun setupDeleteDialog() {
        val yesConfig = ButtonConfig(requireContext().getString(R.string.yes)) {
            // 다이얼로그 인자에 저장된 songId로 삭제할 곡을 찾는다
            val songId = deleteSongDialog.arguments?.getString("songId")
            if (songId != null) {
                // deleteSongConfirm stores the song's artist value under "songId", and the lookup
                // compares that value with each candidate's artist. When several songs share it,
                // the first one in collectSongs order is deleted.
                val song = collectSongs().firstOrNull { candidate -> candidate.artist == songId }
                if (song != null) {
                    deleteSongs(listOf(song))
                }
            }
        }
        val noConfig = ButtonConfig(requireContext().getString(R.string.no))

        deleteSongDialog = AlertDialogFactory.buildFragmentButtonDialog(
            this,
            "delete_song_dialog",
            yesConfig,
            noConfig
        )
    }

    private fun showNativeAd(nativeAd: NativeAd) {
        // Any failure, including a detached fragment in requireContext, is logged. In that case
        // adView keeps its previous value and the view model is not told.
        try {
            val context = requireContext()
            adView = MaxAdManager.createNativeAdView(context, nativeAd, nativeAdConfig)
            viewModel.onBannerVisible()
        } catch (e: Exception) {
            CrashlyticsLogger.reportError(e)
        }
    }

    /**
     * Read from prefs in onCreateView and replaced by SortEvent.Changed. reloadSongs reads prefs
     * into a local and leaves this field unchanged.
     */
    private var sortType: Int = 0

    override fun getAdapter(): SelectableAdapter {
        return adapter
    }

    /**
     * Rebuilds songItems as song rows only and reports the new count to the view model. The index
     * bar is enabled only for sort 0 with a non-empty list. The adapter is not notified here, so
     * callers follow with updateUi or a notify call.
     */
    override fun reloadSongs() {
        val sort = Prefs.getIntPref(mainActivity, "global_last_sort_type", 0)

        val items = LocalSongRepository.getInstance().getSongsByCategory(sort)
        songItems = items.map { MusicInfoEvent.SongEvent(it) }.toMutableList()

        if (items.isEmpty()) {
            setupIndexBar(binding.sideBarIndex, binding.sideBarIndexLayout, false, IndexBar.IndexType.ALL)
        } else {
            setupIndexBar(binding.sideBarIndex, binding.sideBarIndexLayout, sort == 0, IndexBar.IndexType.ALL)
        }
        viewModel.onItemCount(songItems.size)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSongListBinding.inflate(inflater, container, false)

        // Paired with the unregister in onDestroyView, so subscribers run only while the binding
        // exists.
        EventBus.getDefault().register(this)


        sortType = Prefs.getIntPref(mainActivity, "global_last_sort_type", 0)
        recyclerView = binding.recyclerView

        binding.recyclerView.apply {

            setScrollbarFadingEnabled(true)
            layoutManager = LinearLayoutManager(mainActivity)
            setPadding(0, ViewUtils.dpToPx(context, 10f).toInt(), 0, 0)
            setPopupViewType(-1)
            adapter = this@SongListFragment.adapter
            setBackgroundColor(
                ContextCompat.getColor(
                    mainActivity,
                    R.color.bg_default
                )
            )

            addOnScrollListener(scrollListener)
            (itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
            // The spacing is sized to the playbar height.
            addItemDecoration(SpacingItemDecoration(resources.getDimensionPixelSize(R.dimen.playbar_height)))
        }

        reloadSongs()
        updateUi()


        // One listener serves every menu item. The order of the addItem calls matches the indices
        // 0 to 4 handled in onSongItemClicked.
        val listener = SongItemClickListener()

        contextMenu = SongContextMenu()
            .setTitleProvider { item -> (item as? Song)?.displayName }
            .addItem(getString(R.string.song_context_menu_play), listener)
            .addItem(getString(R.string.song_context_menu_add_to_now_playlist), listener)
            .addItem(getString(R.string.song_context_menu_add_to_user_album), listener)
            .addItem(getString(R.string.song_context_menu_info), listener)
            .addItem(getString(R.string.song_context_menu_delete), listener)

        setMenuBar(binding.AlbumInfoMultiSelectMenuBar)

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistered before the binding is cleared, so no event handler can reach a null
        // binding.
        EventBus.getDefault().unregister(this)
        _binding = null
    }

    override fun onResume() {
        super.onResume()

		// Each flag is consumed after the reload, so the next resume skips the reload unless the
		// flag is set again. Otherwise only the index bar is rebuilt, using the sort stored in
		// prefs.
		if (PlaybackHolder.reloadFlags[PlaybackHolder.ListType.TOTAL.index]) {
			reloadSongs()
			updateUi()
			PlaybackHolder.reloadFlags[PlaybackHolder.ListType.TOTAL.index] = false
		} else {
			val sort = Prefs.getIntPref(mainActivity, "global_last_sort_type", 0)

			if (songItems.isEmpty()) {
				setupIndexBar(binding.sideBarIndex, binding.sideBarIndexLayout, false, IndexBar.IndexType.ALL)
			} else {
				setupIndexBar(binding.sideBarIndex, binding.sideBarIndexLayout, sort == 0, IndexBar.IndexType.ALL)
			}
		}

        adapter.notifyDataSetChanged()
        // A new ad load is requested on every resume.
        viewModel.onLoadRequested()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupDeleteDialog()
        observeBannerState()
    }

    override fun onSongItemClicked(selectedIndex: Int, song: Song) {
        when (selectedIndex) {
            0 -> {
                // 재생
                PlaylistAdder.addSongs(arrayListOf(song), song)
                startActivitySafely(Intent(this.mainActivity, PlayerActivity::class.java))
            }

            1 -> PlaylistAdder.addSongs(listOf(song))

            2 -> {
                // 앨범에 추가
                val fragment = NewAlbumFragment.newInstanceWithSong(song)
                mainActivity.replaceFragment(fragment)
            }

            3 -> MusicInfoFragment.show(mainActivity, song)

            4 -> deleteSongConfirm(song)
        }
    }

    private fun deleteSongConfirm(item: Song) {
        // When the dialog has no arguments bundle, nothing is stored, and the yes button finds no
        // key and deletes nothing.
        deleteSongDialog.arguments?.putString("songId", item.artist)
        deleteSongDialog.setTitle(item.displayName)
            .setMessage(getString(R.string.ask_delete_local_music))
            .show(childFragmentManager, "delete_song_dialog")
    }

    override fun updateUi() {
        // A null or empty list hides the list and index views and shows the empty state, whose
        // button opens the chart screen.
        if (songItems?.isNotEmpty() == true) {
            adapter.notifyDataSetChanged()
            setViewsVisible(getBannerViews(), true)
            binding.emptyState.root.visibility = View.GONE
        } else {
            setViewsVisible(getBannerViews(), false)
            binding.emptyState.root.visibility = View.VISIBLE
            binding.emptyState.goChartButton.setOnClickListener {
                startActivitySafely(Intent(this.activity, ChartMainActivity::class.java))
            }
        }
    }

    /**
     * Subscribed to these update events without acting on them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(e: SongUpdate.MusicBuskingSongUpdate) {
        // 별도 처리 없음
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(e: SongUpdate.Idle) {
        // 별도 처리 없음
    }

    /**
     * Persists the new sort, rebuilds the rows in that order, hides the fast-scroll thumb and
     * reports the new count. Unlike reloadSongs, the index bar here is enabled for sort 0 even
     * when the list is empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(update: SortEvent.Changed) {
        Prefs.putIntPref(mainActivity, "global_last_sort_type", update.sortType)
        binding.recyclerView.setPopupViewType(update.sortType)

        val items = LocalSongRepository.getInstance().getSongsByCategory(update.sortType)
        songItems = items.map { MusicInfoEvent.SongEvent(it) }.toMutableList()
        sortType = update.sortType

        hideFastScrollThumb()

        setupIndexBar(binding.sideBarIndex, binding.sideBarIndexLayout, sortType == 0, IndexBar.IndexType.ALL)
        adapter.notifyDataSetChanged()
        viewModel.onItemCount(songItems.size)
    }

    companion object {

        /**
         * A null intent is ignored. Any other intent goes straight to startActivity.
         */
        private fun Fragment.startActivitySafely(intent: Intent?) {
            if (intent == null) return
            startActivity(intent)
        }
    }
}
