/*
 * Shows the current PlayerManager queue in a RecyclerView with a title like "3 / 10" and lets the
 * user reorder songs by long-press drag or remove them through a context menu. Removal runs as a
 * pending step that shows an overlay: onDeletePending shows it, and onDeleteCommitted or the hide
 * button's undo hides it again. Playing-state changes arrive on the main thread from MediaStateBus
 * and are passed to the adapter. An EventBus LyricState.Refresh reloads the list. The EventBus
 * registration lives from onCreateView to onDestroyView, while the Rx subscription and the adapter
 * listener are released only in onDestroy.
 */
package unnamed

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorvira.alsong.R
import com.dorvira.alsong.common.Song
import com.dorvira.alsong.main.MusicInfoFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import kotlin.math.roundToInt

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PlaylistFragment : BaseFragment(), PlaylistContract, PlaybackCallback {
    /**
     * Set in onCreateView and nulled in onDestroyView, so requireBinding throws outside that
     * window; setBitmap checks it first so it can be called at any time.
     */
    private var binding: PlaylistBinding? = null
    private var adapter: PlaylistAdapter? = null
    private var layoutManager: RecyclerView.LayoutManager? = null
    /**
     * Applied to the layout manager before it is attached in onCreateView; nothing in this class
     * changes it from 0.
     */
    private var scrollPosition = 0
    private var songCount = 0
    private var itemTouchHelper: ItemTouchHelper? = null
    private var subscription: Disposable? = null
    /**
     * Screen height left after the estimated list height and an 86dp reserve, clamped to 0; it
     * stays -1 until loadPlaylist runs while the fragment is added.
     */
    private var availableHeight = -1

    private fun applyStatusBarPadding() {
        // Reads the platform's own status_bar_height dimension by name; if the lookup fails (id
        // 0), no top padding is added.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
        requireBinding.header.setPadding(0, statusBarHeight, 0, 0)
    }

    private val requireBinding: PlaylistBinding
        get() = binding!!

    private fun refreshAdapter() {
        adapter?.updatePlayingState()
    }

    private fun onPlayerEvent(event: MediaPlayerState) {
        setPlaying(event.isPlaying)
    }

    private fun onBackClick(view: View) {
        closePane()
    }

    /** The pane (its holder on the player screen) closes itself; the player screen stays. */
    private fun closePane() {
        (view?.parent as? View)?.visibility = View.GONE
    }

    private fun loadPlaylist() {
        val queue = PlayerManager.queue
        val songs = queue?.songs ?: emptyList()
        songCount = songs.size
        // Estimates the list height as 53dp per row plus 48dp, for example 10 songs give 578dp
        // before conversion to pixels.
        val contentHeight = ViewUtils.dpToPx(requireContext(), (songCount * 53 + 48).toFloat()).roundToInt()
        // resources and requireContext need an attached fragment, so the height budget is only
        // recomputed while added.
        if (isAdded) {
            availableHeight = resources.displayMetrics.heightPixels - ViewUtils.dpToPx(requireContext(), 86f).roundToInt() - contentHeight
            if (availableHeight < 0) {
                availableHeight = 0
            }
        }
        adapter?.updateItems(songs)
    }

    private fun reload() {
        loadPlaylist()
        refreshAdapter()
    }

    private fun setPlaying(isPlay: Boolean) {
        adapter?.setPlaying(isPlay)
        refreshAdapter()
    }

    fun setBitmap(bitmap: Bitmap?) {
        if (null != binding) requireBinding.artView.setImageBitmap(bitmap)
    }

    private fun updateTitle() {
        val queue = PlayerManager.queue
        if (null != queue) {
            val title = requireBinding.titleText
            val pattern = resources.getString(R.string.playlist_title_count)
            // currentIndex is zero-based, so index 2 in a 10-song queue renders as 3 of 10.
            title.text = String.format(pattern, queue.currentIndex + 1, songCount)
        }
    }

    fun scrollTo(position: Int) {
        val layoutManager = layoutManager as? LinearLayoutManager
        // Puts the row before position at the top edge, so one row shows above the target;
        // position 0 goes to the top.
        layoutManager?.scrollToPositionWithOffset((position - 1).coerceAtLeast(0), 0)
    }

    override fun onDeleteCommitted() {
        requireBinding.overlay.visibility = View.GONE
        val queue = PlayerManager.queue
        // Recounts from the queue after the adapter has committed a removal, so the title shows
        // the new size.
        songCount = if (null != queue) queue.size() else 0
        updateTitle()
        EventBus.getDefault().post(LyricState.Stop)
        Analytics.flush()
    }

    override fun getTitle(item: Any?): String = (item as Song).displayName

    override fun onDeletePending() {
        requireBinding.overlay.visibility = View.VISIBLE
    }

    override fun onPlaylistCleared() {
        Refresher.INSTANCE.refresh()
        closePane()
    }

    override fun onPlaylistEmpty() {
        // Leaves the screen first, then reloads, which leaves the adapter with whatever
        // PlayerManager.queue now holds (an empty list if it is null).
        requireActivity().onBackPressed()
        loadPlaylist()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, instanceState: Bundle?): View {
        binding = PlaylistBinding.inflate(inflater, container, false)
        // Paired with the unregister in onDestroyView; registering twice without it would make
        // EventBus throw.
        EventBus.getDefault().register(this)
        childFragmentManager.beginTransaction().replace(R.id.playlist_playbar_contents, PlaybarFragment()).commit()
        val context = requireContext()
        layoutManager = LinearLayoutManager(context)
        val stateFeed = MediaStateBus.instance.observeOn(AndroidSchedulers.mainThread())
        // Drops any subscription left from an earlier view of this same fragment instance, so
        // player events are not delivered twice.
        subscription?.dispose()
        subscription = stateFeed.subscribe({ playerEvent -> onPlayerEvent(playerEvent) }, { throwable -> throwable.printStackTrace() })
        val queue = PlayerManager.queue
        val songs = queue?.songs ?: emptyList()
        val menuListener = ContextMenuListener()
        // The order of addItem calls sets the indexes that ContextMenuListener switches on: 0
        // opens song info, 1 removes the song from the queue.
        val contextMenu = SongContextMenu().setTitleProvider(::getTitle).addItem(getString(R.string.song_context_menu_info), menuListener).addItem(getString(R.string.song_context_menu_delete_from_now_playlist), menuListener)
        songCount = songs.size
        adapter = PlaylistAdapter(requireActivity(), songs).also { playlistAdapter -> playlistAdapter.setListener(this) }
        adapter?.setSongMenu(contextMenu)
        requireBinding.list.adapter = adapter
        layoutManager?.scrollToPosition(scrollPosition)
        requireBinding.list.layoutManager = layoutManager
        requireBinding.hideButton.setOnClickListener { view -> onHideClick(view) }
        itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
            // Adapter position of the row being dragged, updated on every move, or -1 when the
            // selected state is not a drag.
            var dragTarget = 0

            override fun onSelectedChanged(holder: RecyclerView.ViewHolder?, actionState: Int) {
                super.onSelectedChanged(holder, actionState)
                // A non-null holder means a gesture started; a null holder means the dragged row
                // was released, and the row at its final position is refreshed.
                if (holder != null) {
                    dragTarget = if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                        holder.adapterPosition
                    } else {
                        -1
                    }
                } else if (dragTarget >= 0) {
                    adapter?.refreshItemLater(dragTarget)
                }
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                adapter?.removeItem(viewHolder.adapterPosition)
            }

            // Allows vertical drag and a left swipe, but isItemViewSwipeEnabled returns false, so
            // the helper itself never starts a swipe.
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int = makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, ItemTouchHelper.LEFT)

            override fun isLongPressDragEnabled(): Boolean = true

            override fun isItemViewSwipeEnabled(): Boolean = false

            override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                dragTarget = target.adapterPosition
                // Fails fast if the adapter is gone; the adapter's answer decides whether
                // RecyclerView treats the move as done.
                return checkNotNull(adapter).moveItem(source.adapterPosition, target.adapterPosition)
            }
        }).also { helper -> helper.attachToRecyclerView(requireBinding.list) }
        // Hands the helper to the adapter as well; it is attached to the list above, inside the
        // also block.
        adapter?.setItemTouchHelper(itemTouchHelper)
        return requireBinding.root
    }

    override fun onDestroy() {
        // Disposed here rather than in onDestroyView, so player events keep reaching the adapter
        // while the view is gone and the fragment is not destroyed.
        subscription?.dispose()
        subscription = null
        adapter?.clearListener()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        binding = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LyricState.Refresh?) {
        reload()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyStatusBarPadding()
        requireBinding.backButton.setOnClickListener { v -> onBackClick(v) }
    }

    override fun onPlaybackStopped() {
        updateTitle()
        EventBus.getDefault().post(LyricState.Stop)
        Analytics.flush()
    }

    private fun onHideClick(view: View) {
        adapter?.undoDelete()
        // Undo hides the overlay at once, without waiting for a commit callback.
        requireBinding.overlay.visibility = View.GONE
    }

    /**
     * Receives the menu row index and the song the menu was opened for; indexes other than 0 and 1
     * are ignored.
     */
    inner class ContextMenuListener : IndexedConsumer<Any> {
        override fun accept(itemIndex: Int, songObject: Any) {
            when (itemIndex) {
                0 -> MusicInfoFragment.show(requireActivity(), songObject as Song)
                1 -> adapter?.removeSong(songObject as Song)
            }
        }
    }
}
