/*
 * Lists the local songs of category 0 in a fast-scroll list, where tapping a row toggles it as
 * liked, and sends the saved album back to the calling activity. onCreateView loads the songs into
 * LikeViewModel and wires the buttons to it. onViewCreated starts collecting the view model's
 * state, which drives the items, button visibility, bottom margin and titles, and its effects,
 * which scroll, refresh or finish the screen. Rows read and toggle like status through the view
 * model by position. If there are no songs, an empty view with its own save button is returned
 * instead.
 */
package unnamed

import io.reactivex.disposables.Disposable
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvira.alsong.R
import com.dorvira.alsong.common.LocalSong
import com.dorvira.alsong.common.Song
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView

class SongAddToAlbumFragment : BaseFragment() {
    private var _binding: SongAddToAlbumBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    private val viewModel: LikeViewModel by viewModels()

    private var adapter: SongListAdapter? = null

    /**
     * Uses binding, so it must run after onCreateView has set _binding, which is why onViewCreated
     * calls it.
     */
    private fun observeState() {
        viewModel.state.launchAndCollectIn(viewLifecycleOwner) {
            adapter?.items = it.songs
            binding.albumAddButton.visibility = if (it.showAddButton) View.VISIBLE else View.GONE
            // Reserves a bottom margin of one R.dimen.btn_height when the state asks for it;
            // otherwise the margin is 0.
            val margin = if (it.showBottomPadding)
                resources.getDimensionPixelOffset(R.dimen.btn_height)
            else 0
            // The cast assumes the list sits in a RelativeLayout. Reassigning layoutParams makes
            // the view lay out again with the new margin.
            binding.songlistInAlbumTobeAdd.layoutParams = (binding.songlistInAlbumTobeAdd.layoutParams as RelativeLayout.LayoutParams).apply {
                setMargins(0, 0, 0, margin)
            }
            binding.titleView.apply {
                text = resources.getString(it.titleRes)
                setTextColor(ContextCompat.getColor(requireContext(), it.titleColorRes))
            }
            binding.subtitleView.text = resources.getString(it.subtitleRes)
        }
        viewModel.effects.launchAndCollectIn(viewLifecycleOwner) {
            when (it) {
                LikeEffect.Finish -> {
                    requireActivity().onBackPressed()
                }
                is LikeEffect.ScrollBy -> {
                    binding.songlistInAlbumTobeAdd.smoothScrollBy(it.dx, it.dy)
                }
                is LikeEffect.AlbumSaved -> {
                    // The extras carry the inserted count, the isDuplicate flag under
                    // arg_added_song_all_unique, and the album name. setResult is called before
                    // onBackPressed so the result is already set when the screen closes.
                    val intent = Intent()
                    intent.putExtra("arg_added_song_count", it.result.insertedCount)
                    intent.putExtra("arg_added_song_all_unique", it.result.isDuplicate)
                    intent.putExtra("arg_added_song_album_name", it.result.albumName)

                    requireActivity().setResult(Activity.RESULT_OK, intent)
                    requireActivity().onBackPressed()
                }
                // Waits for the list's next layout change, then passes a vertical offset of one
                // button height to onScrollBy.
                LikeEffect.ScrollToTop -> ViewUtils.addOneShotLayoutChangeListener(binding.songlistInAlbumTobeAdd) { _, _, _, _, _, _, _, _, _ ->
                    viewModel.onScrollBy(0, resources.getDimensionPixelOffset(R.dimen.btn_height))
                }
                LikeEffect.Updated -> adapter?.notifyDataSetChanged()
            }
        }
    }

    private fun createEmptyView(inflater: LayoutInflater, container: ViewGroup?): View {
        val emptyBinding = EmptyViewBinding.inflate(inflater, container, false)
        emptyBinding.addButton.setOnClickListener { viewModel.onSaveAlbum() }
        return emptyBinding.root
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SongAddToAlbumBinding.inflate(inflater, container, false)
        // Category 0 is read directly from the repository singleton each time the view is created.
        val songs = LocalSongRepository.getInstance().getSongsByCategory(0)
        // With no songs, the list setup and button wiring below are skipped, and the empty view
        // becomes the fragment's view.
        if (songs.isEmpty()) return createEmptyView(inflater, container)

        viewModel.onSongsLoaded(songs)
        viewModel.onLoadLikes()

        binding.songlistInAlbumTobeAdd.apply {
            layoutManager = LinearLayoutManager(requireContext())
            scrollToPosition(0)
            val innerAdapter = SongListAdapter()
            adapter = innerAdapter
            // The fragment keeps its own reference so state updates can replace items and Updated
            // effects can refresh the list.
            this@SongAddToAlbumFragment.adapter = innerAdapter

            setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.bg_default))
            setPopupViewType(0)
            addItemDecoration(SpacingItemDecoration(DimensionUtils.dpToPx(resources, 72f)))
        }

        binding.doneButton.setOnClickListener {
            viewModel.onSaveAlbum()
        }
        binding.selectAllButton.setOnClickListener {
            viewModel.selectAll()
        }
        binding.albumAddButton.setOnClickListener {
            viewModel.onReset()
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The view model is fragment-scoped and outlives the view, so likes are reset here before
        // the binding is dropped.
        viewModel.resetLikes()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeState()
    }

    companion object {}

    inner class SongListAdapter: RecyclerView.Adapter<SongListAdapter.SongViewHolder>(), FastScrollRecyclerView.SectionedAdapter {

        /**
         * Assigning an equal list does nothing; a different list replaces the data and redraws
         * every row.
         */
        var items: List<Song> = emptyList()
            set(value) {
                if (value != items) {
                    field = value
                    notifyDataSetChanged()
                }
            }

        init {
            setHasStableIds(true)
        }

        override fun getItemCount(): Int = items.size

        /**
         * Ids are positions, so an id follows the slot rather than the song in it.
         */
        override fun getItemId(position: Int): Long = position.toLong()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SongViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = AlbumListRowBinding.inflate(inflater, parent, false)
            return SongViewHolder(binding)
        }

        override fun onBindViewHolder(holder: SongViewHolder, position: Int) {
            holder.bind(items[position], position)
        }

        override fun getSectionName(position: Int): String {
            // Fast-scroll labels come from the repository by position, not from items.
            return LocalSongRepository.getInstance().getTitleInitial(position)
        }

        override fun onViewRecycled(holder: SongViewHolder) {
            // Disposes any pending album-art load before the holder is reused for another row.
            holder.releaseImage()
            super.onViewRecycled(holder)
        }

        inner class SongViewHolder(private val binding: AlbumListRowBinding): RecyclerView.ViewHolder(binding.root) {

            private var imageRequest: Disposable? = null
            private var boundPosition = -1

            fun releaseImage() {
                imageRequest?.dispose()
            }

            fun bind(item: Song, position: Int) {
                binding.albumListRowTitleWrapper.visibility = View.VISIBLE
                // The check icon shows the view model's like state for this position.
                if(viewModel.hasLike(position)) {
                    ViewUtils.setViewBackground(binding.albumListRowImageSelected, ContextCompat.getDrawable(itemView.context,R.drawable.ic_check_on))
                } else {
                    ViewUtils.setViewBackground(binding.albumListRowImageSelected, ContextCompat.getDrawable(itemView.context,R.drawable.ic_check_off))
                }
                binding.albumListRowTitle.text = item.displayName
                binding.albumListRowSubtitle.text = item.album
                loadAlbumArt(item, binding.albumListRowImage)
                boundPosition = position

                // The listener captures this bind's position. It flips the icon to the opposite
                // state at once, then asks the view model to toggle the like.
                itemView.setOnClickListener {
                    if(viewModel.hasLike(position)) {
                        ViewUtils.setViewBackground(binding.albumListRowImageSelected, ContextCompat.getDrawable(itemView.context,R.drawable.ic_check_off))
                    } else {
                        ViewUtils.setViewBackground(binding.albumListRowImageSelected, ContextCompat.getDrawable(itemView.context,R.drawable.ic_check_on))
                    }
                    viewModel.onToggleLike(position)
                }
            }


            private fun loadAlbumArt(song: Song, view: ImageView) {
                // Any earlier request for this holder is disposed and cleared first, so only the
                // latest request is tracked.
                releaseImage()
                imageRequest = null
                if (song !is LocalSong) return
                var request: Disposable? = null
                request = SongImageLoader.INSTANCE.createBuilder(song)
                    .placeholder(R.drawable.ic_albumart_empty)
                    .error(R.drawable.ic_albumart_empty)
                    .setOnFinal {
                        // The identity check clears imageRequest only while it still refers to
                        // this request, so a late finish of an older load cannot drop a newer one.
                        if (imageRequest === request) imageRequest = null
                    }
                    .loadInto(view)
                imageRequest = request
            }
        }
    }

}
