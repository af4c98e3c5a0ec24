/*
 * Shows the user's album names in a list, lets the user create a new album through a name-input
 * dialog, and saves preselected songs into whichever album row's title is tapped. The songs arrive
 * through the companion factories' arguments and are read into selectedSongs in onCreate. Album
 * names are read from AlbumRepository and pushed into the view model. Its state drives view
 * visibility and the adapter's contents, and its effects open the add dialog or close the screen.
 * The input dialog is built in onViewCreated before the effects are collected, because the
 * ShowAddDialog handler reads it.
 */
package unnamed

import io.reactivex.disposables.Disposable
import android.os.Bundle
import org.greenrobot.eventbus.EventBus
import io.reactivex.disposables.Disposables
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvira.alsong.R
import com.dorvira.alsong.common.AlbumRealmItem
import com.dorvira.alsong.common.Song
import com.dorvira.alsong.dialog.ButtonConfig
import com.dorvira.alsong.dialog.InputConfig
import com.dorvira.alsong.main.MainActivity

class NewAlbumFragment : BaseFragment() {

    private var _binding: NewAlbumBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; checkNotNull throws IllegalStateException
     * if the binding is read outside that window.
     */
    private val binding get() = checkNotNull(_binding)

    /**
     * Assigned only by showInputDialog; reading it earlier throws
     * UninitializedPropertyAccessException, which is why onViewCreated builds it before
     * observeViewModel starts collecting effects.
     */
    private lateinit var newAlbumInputDialog: DialogBuilder

    /**
     * Holds the same instance the list view uses, so the state collector can push new names into
     * it; null before onCreateView.
     */
    private var adapter: AlbumAdapter? = null

    private val viewModel: AlbumListViewModel by viewModels()

    /**
     * One listener instance is shared by the inline add button and the floating add button.
     */
    private val addClickListener = View.OnClickListener { onAddButtonClick() }

    /**
     * Filled in onCreate from the arguments; stays empty when no song was passed, and is what
     * onAlbumNameSubmitted saves into the tapped album.
     */
    private var selectedSongs: List<Song> = emptyList()

    private fun onAddButtonClick() {
        // The dialog is not opened here; the view model is asked, and its ShowAddDialog effect
        // opens it in observeViewModel.
        viewModel.requestAlbums()
    }

    private fun onCloseButtonClick() {
        viewModel.requestClose()
    }

    private fun observeViewModel() {
        // Each emitted state sets the visibility of the empty view, the list and the floating
        // button, then hands its album names to the adapter if one exists.
        viewModel.state.launchAndCollectIn(viewLifecycleOwner) { state ->
            binding.userAlbumEmpty.isVisible = state.empty
            binding.userAlbumList.isVisible = state.hasAlbums
            binding.floatingAddAlbumImageView.isVisible = state.addingAllowed

            adapter?.apply {
                setAlbums(state.albumList)
            }
        }

        viewModel.effects.launchAndCollectIn(viewLifecycleOwner) { event ->
            when (event) {
                AlbumEvent.ShowAddDialog -> showAddConfirmDialog()
                // The Close effect leaves the screen through the activity's back handling.
                AlbumEvent.Close -> requireActivity().onBackPressed()
            }
        }
    }

    private fun showInputDialog() {
        // The dialog accepts names of 1 to 30 characters.
        val inputConfig = InputConfig(
            minLength = 1,
            maxLength = 30
        )

        newAlbumInputDialog = AlertDialogFactory.buildFragmentInputDialog(
            this,
            "new_album_input_dialog",
            inputConfig,
            ButtonConfig(
                text = getString(R.string.ok)
            ) {
                // The OK button passes the entered text, which may be null.
                handleNewAlbumName(it)
            },
            ButtonConfig(
                text = getString(R.string.cancel)
            )
        )
    }

    private fun handleNewAlbumName(albumName: String?) {
        // A null name becomes an empty string, so it reaches the else branch and shows the
        // add-album toast.
        val newAlbumName = albumName.orEmpty()

        // Whitespace-only names are rejected, but the untrimmed name is both checked for
        // duplicates and stored, so "  Rock " is saved with its spaces.
        if (newAlbumName.trim().isNotEmpty()) {
            if (AlbumRepository.hasAlbum(newAlbumName)) {
                ToastUtils.showToast(requireContext(), R.string.album_name_overlap_dig_toast)
            } else {
                // The current time in epoch milliseconds becomes the new item's date.
                val date = System.currentTimeMillis()

                // writeBlocking holds the calling thread until the transaction commits, so
                // onAlbumAdded's reload already sees the new album.
                RealmManager.getRealm().writeBlocking {
                    val item = AlbumRealmItem().apply {
                        this.albumNameId = newAlbumName
                        this.date = date
                        newItems = 0
                        sorting = 0
                    }

                    copyToRealm(item)
                }

                onAlbumAdded()
            }

        } else {
            ToastUtils.showToast(requireContext(), R.string.album_new_add_dig_toast)
        }
    }

    /**
     * The fragment refreshes its own list first, then notifies other listeners through EventBus
     * and MusicEventFlow.
     */
    private fun onAlbumAdded() {
        Analytics.logEvent("add_myalbum_success")

        loadAlbums()
        EventBus.getDefault().post(AlbumChangedEvent.Reload)
        MusicEventFlow.notifyPlaylistChanged()
    }

    private fun showAddConfirmDialog() {
        val title = getString(R.string.album_new_add_dig_title)
        val content = getString(R.string.album_new_add_dig_content)

        // Reuses the dialog built in onViewCreated, under the same tag it was created with.
        newAlbumInputDialog.setTitle(title).setMessage(content).show(childFragmentManager, "new_album_input_dialog")
    }

    private fun loadAlbums() {
        // Only a stored value of 1 picks date order; any other value, including the default 2 when
        // the key is absent, uses getAlbumNames.
        val albums = if (Prefs.getIntPref(requireContext(), "sort_playlists", 2) == 1) {
            AlbumRepository.getAlbumNamesByDate()
        } else {
            AlbumRepository.getAlbumNames()
        }

        viewModel.setAlbumList(albums)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Runs before the binding exists; it touches only the repository, preferences and view
        // model.
        loadAlbums()

        _binding = NewAlbumBinding.inflate(inflater, container, false)

        binding.userAlbumList.run {
            setPopupViewType(0)
            setThumbEnabled(true)
            setLayoutManager(LinearLayoutManager(requireContext()))
            scrollToPosition(0)
            // Inside run, the bare adapter is the list view's property; the also block stores the
            // same instance in the fragment's field.
            adapter = AlbumAdapter(::onAlbumNameSubmitted).also {
                this@NewAlbumFragment.adapter = it
            }
        }

        binding.closeButton.setOnClickListener {
            onCloseButtonClick()
        }

        // Inside MainActivity, the list's bottom padding grows by 60dp.
        if (requireActivity() is MainActivity) {
            binding.userAlbumList.setPadding(
                binding.userAlbumList.paddingLeft,
                binding.userAlbumList.paddingTop,
                binding.userAlbumList.paddingRight,
                binding.userAlbumList.paddingBottom + ViewUtils.dpToPx(requireContext(), 60f).toInt()
            )
        } else {
            // Outside MainActivity, the floating button's margins are read and written back.
            val buttonLayoutParams =
                binding.floatingAddAlbumImageView.layoutParams as RelativeLayout.LayoutParams

            val left = buttonLayoutParams.leftMargin
            val top = buttonLayoutParams.topMargin
            val right = buttonLayoutParams.rightMargin
            val bottom = buttonLayoutParams.rightMargin

            buttonLayoutParams.setMargins(left, top, right, bottom)
            binding.floatingAddAlbumImageView.layoutParams = buttonLayoutParams
        }

        binding.newAlbumAddButton.setOnClickListener(addClickListener)
        binding.floatingAddAlbumImageView.setOnClickListener(addClickListener)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the view hierarchy is not held after the view is destroyed.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must precede observeViewModel; see the note on newAlbumInputDialog.
        showInputDialog()
        observeViewModel()
    }

    private class AlbumAdapter(
        private val onAlbumNameSubmitted: (String) -> Unit
    ) : RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder>() {
        inner class AlbumViewHolder(val binding: NewAlbumItemBinding) :
            RecyclerView.ViewHolder(binding.root) {
            /**
             * Starts as an empty disposable so disposeSubscription can run before the first bind.
             */
            private var disposable: Disposable = Disposables.empty()

            fun disposeSubscription() {
                disposable.dispose()
            }

            init {
                // The checkbox is hidden for every row of this list.
                binding.checkbox.visibility = View.GONE
            }

            fun bindAlbum(albumName: String?, position: Int) {
                // A null name leaves the holder showing whatever it last bound.
                if (albumName == null) return

                // The last row gets an 84dp bottom margin. Other rows are reset to 0, because a
                // recycled holder that last showed the last row would otherwise keep that margin.
                if (position == itemCount - 1) {
                    val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
                    layoutParams.bottomMargin = ViewUtils.dpToPx(itemView.context, 84f).toInt()
                    itemView.layoutParams = layoutParams
                } else {
                    val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
                    layoutParams.bottomMargin = 0
                    itemView.layoutParams = layoutParams
                }

                binding.albumName.text = albumName

                // Set album stuff
                val items = AlbumRepository.getAlbumSongIds(albumName)
                val songs: MutableList<Song> = ArrayList(items.size)
                var duration = 0L
                for (item in items) {
                    duration += item.mediaId
                }
                songs.addAll(items)

                // The count text is filled from the number of items returned for this album.
                binding.albumAmount.text = String.format(
                    itemView.context.getString(R.string.main_album_album_item_count),
                    items.size
                )
                binding.albumDuration.text = FormatHelper.formatDuration(duration)

                val context = binding.root.context
                // Loads cover songs on the IO scheduler and sets the art on the main thread;
                // errors are only printed.
                disposable = UniqueSongLoader.fetchUniqueSongs(context, songs)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy({ it.printStackTrace() }) {
                        binding.albumCover.setAlbumArtSongs(it, R.drawable.ic_albumart_empty)
                    }

                // Tapping the title hands this row's album name to the fragment's callback.
                binding.title.setOnClickListener {
                    onAlbumNameSubmitted(albumName)
                }
            }
        }

        /**
         * Starts empty, so the list shows no rows until setAlbums is called.
         */
        private var albums: List<String> = emptyList()

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): AlbumViewHolder {
            return AlbumViewHolder(
                NewAlbumItemBinding.inflate(
                    LayoutInflater.from(viewGroup.context), viewGroup, false
                )
            )
        }

        override fun getItemCount(): Int {
            return albums.size
        }

        override fun onBindViewHolder(viewHolder: AlbumViewHolder, position: Int) {
            viewHolder.bindAlbum(albums[position], position)
        }

        override fun onViewRecycled(holder: AlbumViewHolder) {
            // Disposing the load keeps a late result from setting art on a holder that now shows
            // another album.
            holder.disposeSubscription()
            super.onViewRecycled(holder)
        }

        fun setAlbums(albums: List<String>) {
            // List equality compares contents, so an identical list skips the refresh; any
            // difference redraws every row through notifyDataSetChanged.
            if (albums != this.albums) {
                this.albums = albums
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Saves selectedSongs into the tapped album, shows the result from the duplicate flag and
     * inserted count, then asks the view model to close.
     */
    private fun onAlbumNameSubmitted(albumName: String) {
        val saveArguments = AlbumRealmSaver.saveAlbum(
            albumName = albumName,
            albumList = selectedSongs,
            notify = true
        )
        requireContext().run {
            AlbumDialogHelper.showSaveResult(this, saveArguments.isDuplicate, saveArguments.insertedCount)
        }

        viewModel.requestClose()
    }

    companion object {
        fun newInstanceWithSong(song: Song): NewAlbumFragment {
            val fragment = NewAlbumFragment()
            val bundle = Bundle()
            // addType 0 marks a single song stored under "addSong"; onCreate reads it back.
            bundle.putInt("addType", 0)
            bundle.putParcelable("addSong", song)
            fragment.arguments = bundle
            return fragment
        }

        fun newInstanceWithSongs(songs: List<Song>?): NewAlbumFragment {
            val fragment = NewAlbumFragment()
            val bundle = Bundle()
            bundle.putInt("addType", 1)
            // addType 1 marks a list; a null list is stored as an empty ArrayList.
            bundle.putParcelableArrayList("addSongList", ArrayList(songs.orEmpty()))
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Bundle.getInt returns 0 for a missing key, so arguments without addType take branch 0
        // and find no song; with no arguments at all, addType is null and selectedSongs stays
        // empty.
        val addType = arguments?.getInt("addType")

        when (addType) {
            0 -> {
                val song: Song? = arguments?.getParcelable("addSong")

                if (song != null) {
                    selectedSongs = listOf(song)
                }
            }

            1 -> {
                selectedSongs = arguments?.getParcelableArrayList<Song>("addSongList").orEmpty()
            }
        }
    }
}
