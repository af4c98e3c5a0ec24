/*
 * Lists one saved album's songs and starts playback from them. The list is rebuilt from
 * AlbumRepository when the view is created and on each AlbumChangedEvent from EventBus. The
 * EventBus registration, like the binding, lasts for the view's lifetime. A row tap and the
 * play-all button both end in onSongSelected, which queues the playable songs through
 * PlaylistAdder and opens PlayerActivity.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvira.alsong.R
import com.dorvira.alsong.common.BaseFragmentActivity
import com.dorvira.alsong.common.Song
import com.dorvira.alsong.main.MusicInfoEvent
import com.dorvira.alsong.main.MusicInfoFragment
import com.dorvira.alsong.playview.PlayerActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * One of the user's albums (my-albums tab): its songs in the album's order, played from a tap or
 * from the play-all button. A new album opens the song pick first, which saves the picked songs
 * into it.
 */
class AlbumSongsFragment : HiltFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; updateEmptyState checks it, so a call
     * outside that span does nothing.
     */
    private var binding: FragmentAlbumInfoBinding? = null
    private val adapter = SongAdapter()

    /**
     * Read from the arguments on every access. A missing key gives an empty name, while a fragment
     * with no arguments throws.
     */
    private val albumName: String
        get() = requireArguments().getString(KEY_ALBUM_NAME).orEmpty()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: AlbumChangedEvent?) {
        refreshAdapter()
        updateEmptyState()
    }

    override fun getAdapter(): SelectableAdapter = adapter

    override fun getMenuResId(): Int = R.menu.menu_default_albuminfo

    /** The album's songs, each replaced by the library's song when the library still has it. */
    override fun refreshAdapter() {
        // Each stored entry is looked up by the value of its artist property. When findSong
        // returns null the stored entry is kept, so the list keeps the album's length and order.
        val repository = LocalSongRepository.getInstance()
        setSongs(
            AlbumRepository.getAlbumSongIds(albumName)
                .map { song -> MusicInfoEvent.SongEvent(repository.findSong(song.artist) ?: song) },
        )
    }

    override fun updateEmptyState() {
        val binding = binding ?: return
        val songs = checkedSongs
        binding.emptyView.root.visibility = if (songs.isEmpty()) View.VISIBLE else View.GONE
        binding.manyListenListItems.visibility = if (songs.isEmpty()) View.GONE else View.VISIBLE
        // The label is the formatted count, a space, then formatDuration of the sum of every
        // song's mediaId; with no songs that sum is 0.
        binding.songCountText.text =
            String.format(getString(R.string.total_song_count), songs.size) + " " +
                FormatHelper.formatDuration(songs.sumOf { it.mediaId })
        adapter.notifyDataSetChanged()
    }

    /** Indices follow the order of SongAdapter's rows: a tap plays the album from the song. */
    override fun onSongSelected(selectedIndex: Int, song: Song) {
        // Songs with missing files are dropped before playing. The tapped song must itself still
        // exist, and a single toast covers both failures.
        val playable = filterExistingSongs(checkedSongs)
        if (playable.isEmpty() || !checkSongFileExists(song)) {
            ToastUtils.show(requireContext(), R.string.player_no_file_error_msg)
            return
        }
        PlaylistAdder.addSongs(playable, song)
        startActivity(Intent(mainActivity, PlayerActivity::class.java))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val binding = FragmentAlbumInfoBinding.inflate(inflater, container, false)
        this.binding = binding
        // Registered here and unregistered in onDestroyView, so each view lifetime has one
        // registration; EventBus throws if the same subscriber registers twice.
        EventBus.getDefault().register(this)
        binding.titleText.text = albumName
        binding.playAllButton.setOnClickListener {
            // Plays from the first song at index 0; with no songs the button does nothing.
            checkedSongs.firstOrNull()?.let { onSongSelected(0, it) }
        }
        binding.manyListenListItems.layoutManager = LinearLayoutManager(requireContext())
        binding.manyListenListItems.adapter = adapter
        recyclerView = binding.manyListenListItems
        refreshAdapter()
        updateEmptyState()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The album is open: its songs are no longer new (the album list's dot goes).
        AlbumRepository.clearAlbumItemCount(albumName)
        // A new album is filled right away: the song pick saves into it and posts the change.
        if (savedInstanceState == null && requireArguments().getBoolean(KEY_NEW_ALBUM)) {
            // Clearing the flag in the arguments, which survive re-creation, keeps the song pick
            // from opening a second time; the savedInstanceState check covers restores.
            requireArguments().putBoolean(KEY_NEW_ALBUM, false)
            BaseFragmentActivity.startFragment(
                requireActivity(),
                SongAddToAlbumFragment::class.java,
                bundleOf("albumName" to albumName),
            )
        }
    }

    override fun onDestroyView() {
        // Unregistered before the view is torn down, so no event reaches updateEmptyState after
        // binding is cleared.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
        binding = null
    }

    inner class SongAdapter : SelectionAdapter() {
        override fun getItemViewType(position: Int): Int = 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            SongViewHolder(ItemSongBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = getSongs()[position]
            // Items of any other type are left unbound and keep a recycled row's old content.
            if (item is MusicInfoEvent.SongEvent) {
                (holder as SongViewHolder).bind(item.song, position)
            }
        }
    }

    inner class SongViewHolder(private val binding: ItemSongBinding) : BaseViewHolder(binding.root) {
        fun bind(song: Song, position: Int) {
            binding.itemTitle.text = song.displayName
            binding.itemSubtitle.text = song.album
            // Reset on each bind because holders are recycled; this screen shows neither the
            // selection overlay nor the more button.
            binding.itemRowSelectedOverlay.visibility = View.GONE
            binding.itemMoreButton.visibility = View.GONE
            binding.itemRow.setOnClickListener { onSongSelected(position, song) }
        }
    }

    companion object {
        private const val KEY_ALBUM_NAME = "albumName"
        private const val KEY_NEW_ALBUM = "isNewAlbum"

        fun newInstance(albumName: String): AlbumSongsFragment =
            AlbumSongsFragment().apply { arguments = bundleOf(KEY_ALBUM_NAME to albumName) }

        /** For an album just made: it opens the song pick once. */
        fun newInstanceForNewAlbum(albumName: String): AlbumSongsFragment =
            AlbumSongsFragment().apply {
                arguments = bundleOf(KEY_ALBUM_NAME to albumName, KEY_NEW_ALBUM to true)
            }
    }
}
