/*
 * Shows the user's albums as a RecyclerView under two fixed header rows: a shortcut row for liked,
 * recent and most-played songs, and a sort header. Album names come from AlbumRepository in the
 * order picked by the "sort_playlists" preference, and each row loads its songs when bound. Play,
 * add, rename and delete requests from row taps, the context menu and the multi-select bar go
 * through AlbumDialogViewModel. Its effects flow opens the input and confirm dialogs, whose
 * callbacks write to AlbumRepository or Realm and then call reloadAlbums. EventBus events
 * registered in onCreateView also trigger refreshes until onDestroyView unregisters the fragment.
 */
package unnamed

import android.content.Intent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.os.Bundle
import android.os.Handler
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvira.alsong.R
import com.dorvira.alsong.common.AlbumRealmItem
import com.dorvira.alsong.common.BaseFragmentActivity
import com.dorvira.alsong.common.LocalSong
import com.dorvira.alsong.common.Song
import com.dorvira.alsong.dialog.ButtonConfig
import com.dorvira.alsong.dialog.InputConfig
import com.dorvira.alsong.main.MainActivity
import com.dorvira.alsong.playview.PlayerActivity
import com.dorvira.alsong.views.MultiSelectMenuBar
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Selection state lives in selectedItems, keyed by album index and shared by the adapter and the
 * album view holders; enterSelectionMode and exitSelectionMode come from the base class and switch
 * how rows draw and react to clicks.
 */
class AlbumFragment : HiltSupportFragment(), MultiSelectMenuBar.OnMenuItemClickListener {
    private var _binding: AlbumFragmentBinding? = null
    private var contextMenu: SongContextMenu? = null
    private var adapter: AlbumAdapter? = null
    private lateinit var onItemClickListener: View.OnClickListener
    /**
     * Only valid between onCreateView and onDestroyView, because _binding is null outside that
     * window and the !! then throws a NullPointerException.
     */
    private val binding get() = _binding!!
    private var hasAlbums = false
    private var bugsChecked = false
    private lateinit var newAlbumInputDialog: DialogBuilder
    private lateinit var albumNameModifyDialog: DialogBuilder
    private lateinit var deleteAlbumDialog: ConfirmDialog
    private lateinit var deleteAlbumsDialog: ConfirmDialog
    /**
     * Filled from loadLikedSongs in onCreateView and on each SongEvent, and read only by the
     * shortcut row for its like count, art and total time.
     */
    private val albumNames: MutableList<Song> = mutableListOf()
    private var recentSongs: List<Song> = emptyList()
    private var mostListenedSongs: List<Song> = emptyList()
    /**
     * Album names in display order; index i here is adapter position i + 2, and selectedItems uses
     * the same index as its key.
     */
    private val albumItems: MutableList<String> = mutableListOf()
    /**
     * Keys are album indexes, not adapter positions; SparseArray keeps keys ascending, so the
     * selected names and songs come out in list order.
     */
    private val selectedItems = SparseArray<SelectAlbumItem>()

    /**
     * A song event reloads the liked list and redraws every row so the shortcut row shows the new
     * like count and art.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: PlayerEvents.SongEvent?) {
        albumNames.clear()
        albumNames.addAll(loadLikedSongs())
        adapter?.notifyDataSetChanged()
    }

    /**
     * Only redraws; albumItems is not re-read, so this covers changes to album contents but not
     * album additions or removals.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: AlbumChangedEvent.Changed?) {
        adapter?.notifyDataSetChanged()
    }

    /**
     * Full reload: leaves selection mode, re-reads names with the current sort, redraws and logs
     * "album_change".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: AlbumChangedEvent.Reload?) {
        reloadAlbums()
    }

    /**
     * Same steps as reloadAlbums except that no analytics event is logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: SealedBase.Idle?) {
        exitSelectionMode()
        refreshAlbums()
        adapter?.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: MainTabEvents.Reselected?) {
        exitSelectionMode()
    }

    fun loadLikedSongs(): List<Song> = LikeRepository.getLikedSongIds()

    /**
     * Rename dialog accepts 1 to 30 characters; OK routes the text to onAlbumNameModified, and
     * Cancel has no handler.
     */
    private fun createAlbumNameModifyDialog() {
        albumNameModifyDialog =
            AlertDialogFactory.buildFragmentInputDialog(this,
                ALBUM_MODIFY_NAME_DIALOG,
                InputConfig(
                    minLength = 1,
                    maxLength = 30,
                ),
                ButtonConfig(
                        text = getString(R.string.ok),
                        onClick = ::onAlbumNameModified,
                    ),
                ButtonConfig(
                        text = getString(R.string.cancel),
                    ),
            )
    }

    /**
     * The old name travels in the dialog's arguments, put there by showAlbumNameModifyDialog, so
     * nothing happens if the arguments or that key are missing.
     */
    private fun onAlbumNameModified(input: String?) {
        val arguments = albumNameModifyDialog.arguments
        if (arguments != null) {
            val albumName = arguments.getString(KEY_ALBUM_NAME)
            if (albumName != null) {
                val text = input ?: ""
                // Trims every char up to and including a space, so input made only of spaces, tabs
                // or newlines counts as empty and only shows a message.
                if (text.trim { it <= ' ' }.isEmpty()) {
                    viewModel.showMessage(R.string.album_new_add_dig_toast)
                } else {
                    val newName = text

                    // Renaming to the same name is a silent no-op, and a name owned by another
                    // album shows the overlap message; the new name is kept as typed, with
                    // untrimmed spaces.
                    if (newName == albumName) {
                        return
                    } else if (AlbumRepository.hasAlbum(newName)) {
                        viewModel.showMessage(R.string.album_name_overlap_dig_toast)
                        return
                    }

                    // The album record is renamed first, then its song entries, and the list is
                    // reloaded so the row shows the new name.
                    AlbumRepository.renameAlbum(albumName, newName)
                    AlbumRepository.renameAlbumSongs(albumName, newName)
                    reloadAlbums()
                }
            }
        }
    }

    /**
     * The input argument is ignored; the album name comes from the arguments that
     * showDeleteAlbumDialog filled before showing.
     */
    private fun onDeleteAlbumConfirmed(input: String?) {
        val arguments = deleteAlbumDialog.arguments
        if (arguments != null) {
            val albumName = arguments.getString(KEY_ALBUM_NAME)
            if (albumName != null) {
                deleteAlbums(listOf(albumName))
            }
        }
    }

    /**
     * Deletes whatever is selected when Yes is pressed; an empty or missing selection does
     * nothing.
     */
    private fun onDeleteAlbumsConfirmed(input: String?) {
        val selectedNames = adapter?.getSelectedItems() ?: emptyList()
        if (selectedNames.isNotEmpty()) {
            deleteAlbums(selectedNames)
        }
    }

    override val toolbarTitle: String
        get() =
            getString(R.string.main_menu_album)

    override fun getAdapter(): SelectableAdapter? = adapter

    override val menuId: Int = R.menu.menu_album

    /**
     * The toolbar menu is enabled only while the stored main tab position is 1; the default 0
     * leaves it disabled.
     */
    override val isMenuEnabled: Boolean
        get() = Prefs
            .getIntPref(
                mainActivity, "lastSelectedMainTabPosition",
                0,
            ) == 1

    /**
     * Creates an album from the typed name: blank input or a name that already exists shows a
     * message and sets finalName to null, so no view model call follows.
     */
    private fun onNewAlbumEntered(input: String?) {
        var finalName: String? = input ?: ""
        // Only the emptiness test trims; the stored name keeps any leading or trailing spaces.
        if (finalName!!.trim().isNotEmpty()) {
            if (!AlbumRepository.hasAlbum(finalName)) {
                val newName: String = finalName
                val nowTime = System.currentTimeMillis()
                // The Realm record is written synchronously on the calling thread, with the
                // current time as its date and zero for newItems and sorting.
                RealmManager.getRealm().writeBlocking {
                    val record =
                        AlbumRealmItem().apply {
                            albumNameId = newName
                            date = nowTime
                            newItems = 0
                            sorting = 0
                        }
                    return@writeBlocking this@writeBlocking.copyToRealm(record)
                }
            } else {
                viewModel.showMessage(R.string.album_name_overlap_dig_toast)
                finalName = null
            }
        } else {
            viewModel.showMessage(R.string.album_new_add_dig_toast)
            finalName = null
        }

        // Reached only after a successful insert; the true flag marks the name as a new album,
        // which the NavToAlbumDetailsInfo effect uses to pick newInstanceForNewAlbum.
        if (finalName != null) {
            viewModel.submitAlbumName(finalName, true)
            Analytics.log("album_change")
        }
    }

    private fun ignoreInput(input: String?) {
        // NO OP
    }

    /**
     * Called from onViewCreated; all four lateinit dialogs must exist before any show method or
     * effect runs, or Kotlin throws an uninitialized-property exception.
     */
    private fun setupDialogs() {
        createNewAlbumInputDialog()
        createAlbumNameModifyDialog()
        createDeleteAlbumDialog()
        createDeleteAlbumsDialog()
    }

    /**
     * Rebuilds albumItems and toggles the empty view against the floating add button; it touches
     * binding, so it only works while the view exists.
     */
    private fun refreshAlbums() {
        albumItems.clear()
        // Default 2 means date order; only the value 1 selects getAlbumNames, and any other stored
        // value also falls back to date order.
        val pref =
            Prefs.getIntPref(
                requireContext(), "sort_playlists",
                2,
            )
        val names: Collection<String> =
            if (pref == 1) AlbumRepository.getAlbumNames() else AlbumRepository.getAlbumNamesByDate()
        if (names.isNotEmpty()) {
            albumItems.addAll(names)
            hasAlbums = true

            binding.emptyView.visibility = View.GONE
            binding.floatingAddButton.visibility = View.VISIBLE
        } else {
            hasAlbums = false

            binding.emptyView.visibility = View.VISIBLE
            binding.floatingAddButton.visibility = View.GONE
        }
    }

    /**
     * The floating button and the empty-view add button share this listener, which only tells the
     * view model that nothing is selected.
     */
    private fun onFloatingButtonClicked() {
        viewModel.submitEmptySelection()
    }

    /**
     * The context menu hands back an untyped target; the cast assumes it is the SelectAlbumItem
     * passed to attach in showAlbumContextMenu, and any other type throws ClassCastException.
     */
    private fun onContextMenuItemClicked(
        index: Int,
        target: Any,
    ) {
        onMultiSelectMenuClicked(index, target as SelectAlbumItem)
    }

    /**
     * Safe cast, so a target of another type yields a null title instead of throwing.
     */
    private fun extractAlbumName(target: Any?): String? {
        val item = target as? SelectAlbumItem
        return item?.name
    }

    /**
     * The name must be put into the arguments before show, because onAlbumNameModified reads it
     * back from there; if the dialog has no arguments bundle the name is dropped and the rename
     * never runs.
     */
    private fun showAlbumNameModifyDialog(albumName: String) {
        albumNameModifyDialog.arguments?.putString(KEY_ALBUM_NAME, albumName)

        albumNameModifyDialog
            .setTitle(getString(R.string.album_name_modify_dig_title))
            .setMessage(getString(R.string.album_name_modify_dig_content))
            .setDefaultInput(albumName)
            .show(childFragmentManager, ALBUM_MODIFY_NAME_DIALOG)
    }

    /**
     * Stores the album name for onDeleteAlbumConfirmed and uses it as the dialog title.
     */
    private fun showDeleteAlbumDialog(albumName: String) {
        deleteAlbumDialog.arguments?.putString(KEY_ALBUM_NAME, albumName)
        deleteAlbumDialog
            .setTitle(albumName)
            .setMessage(getString(R.string.ask_delete_my_album))
            .show(childFragmentManager, DELETE_ALBUM_DIALOG)
    }

    private fun showNewAlbumInputDialog() {
        newAlbumInputDialog
            .setTitle(getString(R.string.album_new_add_dig_title))
            .setMessage(getString(R.string.album_new_add_dig_content))
            .show(childFragmentManager, NEW_ALBUM_INPUT_DIALOG)
    }

    /**
     * Same 1 to 30 character limit as the rename dialog; Cancel is wired to ignoreInput, which
     * does nothing.
     */
    private fun createNewAlbumInputDialog() {
        newAlbumInputDialog =
            AlertDialogFactory.buildFragmentInputDialog(
                this,
                NEW_ALBUM_INPUT_DIALOG,
                InputConfig(
                    minLength = 1,
                    maxLength = 30,
                ),
                    ButtonConfig(
                        text = getString(R.string.ok),
                        onClick = ::onNewAlbumEntered,
                    ),
                    ButtonConfig(
                        text = getString(R.string.cancel),
                        onClick = ::ignoreInput,
                    ),
            )
    }

    /**
     * Yes deletes the single album named in the dialog arguments; No has no handler.
     */
    private fun createDeleteAlbumDialog() {
        deleteAlbumDialog =
            AlertDialogFactory.buildFragmentButtonDialog(
                this,
                DELETE_ALBUM_DIALOG,
                ButtonConfig(
                    text = getString(R.string.yes),
                    onClick = ::onDeleteAlbumConfirmed,
                ),
                    ButtonConfig(
                        text = getString(R.string.no),
                    ),
            )
    }

    /**
     * Yes deletes the adapter's current selection at the moment of confirmation, not the selection
     * when the dialog opened.
     */
    private fun createDeleteAlbumsDialog() {
        deleteAlbumsDialog =
            AlertDialogFactory.buildFragmentButtonDialog(
                this,
                DELETE_ALBUMS_DIALOG,
                ButtonConfig(
                    text = getString(R.string.yes),
                    onClick = ::onDeleteAlbumsConfirmed,
                ),
                    ButtonConfig(
                        text = getString(R.string.no),
                    ),
            )
    }

    /**
     * Handles the four context menu choices for one album, passed as a SelectAlbumItem carrying
     * that album's songs.
     */
    private fun onMultiSelectMenuClicked(
        selectedIndex: Int,
        item: SelectAlbumItem,
    ) {
        when (selectedIndex) {
            // Only LocalSong entries can be played; the list is narrowed in stages, and each empty
            // stage shows its own message.
            0 -> {
                val songsInAlbum = item.albumSubList
                if (songsInAlbum.isNotEmpty()) {
                    val localSongs =
                        songsInAlbum
                            .mapNotNull { if (it is LocalSong) it else null }
                    if (localSongs.isNotEmpty()) {
                        val filtered = filterExistingSongs(localSongs)
                        if (filtered.isNotEmpty()) {
                            // The first song left by filterExistingSongs is passed as the second
                            // argument alongside the full list.
                            PlaylistAdder.addSongs(filtered, filtered[0])
                            viewModel.dismissDialog()
                        } else {
                            viewModel.showMessage(R.string.player_no_file_error_msg)
                        }
                    } else {
                        viewModel.showMessage(R.string.notice_bugs_to_play)
                    }
                } else {
                    viewModel.showMessage(R.string.not_play_albumlist_empty)
                }
                // Runs on every path of case 0, success or failure, unlike case 1, which leaves
                // selection mode only after playSongs.
                exitSelectionMode()
            }

            // Example: 5 songs, 4 of them LocalSong, and filterExistingSongs keeps 3;
            // isFilterNeeded is true (4 != 5) and excludedCount is 4 - 3 = 1.
            1 -> {
                val songs1 = item.albumSubList
                if (songs1.isNotEmpty()) {
                    val validCount =
                        songs1
                            .mapNotNull { if (it is LocalSong) it else null }
                    if (validCount.isNotEmpty()) {
                        val isFilterNeeded = validCount.size != songs1.size
                        val filtered = filterExistingSongs(validCount)
                        val excludedCount = validCount.size - filtered.size

                        PlaybackController.playSongs(filtered, isFilterNeeded, excludedCount)
                        exitSelectionMode()
                    } else {
                        viewModel.showMessage(R.string.notice_bugs_to_playlist)
                    }
                } else {
                    viewModel.showMessage(R.string.not_play_albumlist_empty)
                }
            }

            // Rename and delete go through the view model, which replies with effects that open
            // the matching dialog in observeViewModel.
            2 -> {
                viewModel.showRenameAlbum(item.name)
            }

            3 -> {
                viewModel.showDeleteAlbum(item.name)
            }
        }
    }

    /**
     * Exits selection mode before refreshing, so selection keys cannot point at indexes that have
     * moved after a sort change or delete.
     */
    private fun reloadAlbums() {
        exitSelectionMode()
        refreshAlbums()
        adapter?.notifyDataSetChanged()
        Analytics.log("album_change")
    }

    /**
     * Album records are removed in one batch call, then each album's song entries one by one, and
     * finally the list reloads.
     */
    private fun deleteAlbums(albumNameList: List<String>) {
        // delete albums
        AlbumRepository.deleteAlbums(albumNameList.toTypedArray())

        // delete album songs
        albumNameList.forEach {
            AlbumRepository.deleteAlbumDetail(it)
        }

        // update UI
        reloadAlbums()
    }

    /**
     * Multi-select is refused with a message when there are no albums; the timer item only calls
     * confirmAction, whose Done effect opens TimerSettingFragment.
     */
    override fun onMenuItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.btn_actionbar_multi_select -> {
                if (albumItems.isEmpty()) {
                    viewModel.showMessage(R.string.multi_select_item_empty_album)
                } else {
                    enterSelectionMode()
                }
            }

            R.id.btn_actionbar_timer -> {
                viewModel.confirmAction()
            }
        }
        return super.onMenuItemSelected(item)
    }

    fun showDeleteAlbumsDialog(title: String) {
        deleteAlbumsDialog
            .setTitle(title)
            .setMessage(getString(R.string.ask_delete_my_album))
            .show(childFragmentManager, DELETE_ALBUMS_DIALOG)
    }

    /**
     * Indexes follow the three MenuItem2 entries added in onCreateView: 0 play, 1 add, 2 delete.
     */
    override fun onMenuItemClick(
        index: Int,
        item: MultiSelectMenuBar.MenuItem2,
    ) {
        // Songs from every selected album, concatenated in ascending index order by
        // getSelectedSongs.
        val songs = adapter?.getSelectedSongs() ?: emptyList()
        when (index) {
            // Like the context menu's case 0, but no start song is passed, and selection mode ends
            // only when something was added.
            0 -> {
                if (songs.isEmpty()) {
                    viewModel.showMessage(R.string.not_play_albumlist_empty)
                    return
                }
                val validSongs =
                    songs
                        .mapNotNull { if (it is LocalSong) it else null }
                if (validSongs.isNotEmpty()) {
                    val filtered = filterExistingSongs(validSongs)
                    if (filtered.isNotEmpty()) {
                        PlaylistAdder.addSongs(filtered)
                        viewModel.dismissDialog()
                        exitSelectionMode()
                    } else {
                        viewModel.showMessage(R.string.player_no_file_error_msg)
                    }
                } else {
                    viewModel.showMessage(R.string.notice_bugs_to_play)
                }
            }
            1 -> {
                if (songs.isEmpty()) {
                    viewModel.showMessage(R.string.not_play_albumlist_empty)
                    return
                }
                val validCount =
                    songs
                        .mapNotNull { if (it is LocalSong) it else null }
                // Unlike the context menu, a selection with no LocalSong shows the empty-album
                // message, not the notice_bugs_to_playlist one.
                if (validCount.isEmpty()) {
                    viewModel.showMessage(R.string.not_play_albumlist_empty)
                    return
                }
                val isFilterNeeded = validCount.size != songs.size
                val filtered = filterExistingSongs(validCount)
                val excludedCount = validCount.size - filtered.size

                PlaybackController.playSongs(filtered, isFilterNeeded, excludedCount)
                exitSelectionMode()
            }
            // Passes the selected album names to the view model, which decides on the delete
            // confirmation.
            2 -> {
                viewModel.submitSelectedList(adapter?.getSelectedItems() ?: emptyList())
            }
        }
    }

    /**
     * Registers for EventBus, inflates the binding and sets up the list; the order matters,
     * because refreshAlbums and the menu bar need binding, and the shortcut row reads albumNames
     * once the adapter binds.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Paired with the unregister in onDestroyView; registering a second time without
        // unregistering would make EventBus throw.
        EventBus.getDefault().register(this)
        _binding = AlbumFragmentBinding.inflate(inflater, container, false)
        albumNames.clear()
        albumNames.addAll(loadLikedSongs())

        refreshMenuState()

        // All four items share one callback; the item index given to it selects the action in
        // onMultiSelectMenuClicked.
        val onCapturedItemClicked = { index: Int, target: Any -> onContextMenuItemClicked(index, target) }
        contextMenu =
            SongContextMenu()
                .setTitleProvider { extractAlbumName(it) }
                .addItem(
                    getString(R.string.song_context_menu_play),
                    onCapturedItemClicked,
                ).addItem(
                    getString(R.string.song_context_menu_add_to_now_playlist),
                    onCapturedItemClicked,
                ).addItem(
                    getString(R.string.song_context_menu_album_name_edit),
                    onCapturedItemClicked,
                ).addItem(
                    getString(R.string.song_context_menu_album_delete),
                    onCapturedItemClicked,
                )

        onItemClickListener = View.OnClickListener { onFloatingButtonClicked() }

        // Gives the base class the list view, presumably for its selection handling.
        recyclerView = binding.albumList
        binding.albumList.layoutManager = LinearLayoutManager(requireContext())
        adapter = AlbumAdapter()
        binding.albumList.adapter = adapter
        binding.floatingAddButton.setOnClickListener(onItemClickListener)
        binding.emptyAddButton.setOnClickListener(onItemClickListener)

        refreshAlbums()

        // Each entry gets this fragment as listener, so taps arrive in onMenuItemClick with the
        // entry's index.
        val menuItems = mutableListOf<MultiSelectMenuBar.MenuItem2>()
        menuItems.let {
            it.add(
                MultiSelectMenuBar.MenuItem2(
                    requireContext(),
                    R.drawable.ic_play_border,
                    R.string.multi_select_menu_play,
                    this,
                ),
            )
            it.add(
                MultiSelectMenuBar.MenuItem2(
                    requireContext(),
                    R.drawable.ic_playing,
                    R.string.multi_select_menu_add,
                    this,
                ),
            )
            it.add(
                MultiSelectMenuBar.MenuItem2(
                    requireContext(),
                    R.drawable.ic_basket,
                    R.string.multi_select_menu_delete_user_album,
                    this,
                ),
            )
        }
        binding.menuBar.setMenuList(menuItems)

        setMenuBar(binding.menuBar)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Unregistering here, not in onDestroy, matches the register in onCreateView, so events never
     * reach a fragment whose binding is null.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        _binding = null
    }

    /**
     * Dialogs and observers are set up after the view exists; the effects are collected with
     * viewLifecycleOwner, so they stop when the view is destroyed.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        setupDialogs()
        observeViewModel()
    }

    /**
     * Does nothing unless hosted by MainActivity with the stored tab position 1, the same
     * condition as isMenuEnabled.
     */
    override fun refreshMenuState() {
        if (activity is MainActivity) {
            if (Prefs.getIntPref(requireContext(), "lastSelectedMainTabPosition", 0) == 1) {
                super.refreshMenuState()
                // Remember once that songs from the earlier Bugs service were found
                if (!bugsChecked) {
                    // bugsChecked turns true only when the check flag is still false and the exist
                    // flag is true; once true it stays true for this fragment instance.
                    if (!Prefs.getBooleanPref(requireContext(), "before_bugs_exist_check", false)) {
                        if (Prefs.getBooleanPref(requireContext(), "before_bugs_exist", false)) {
                            bugsChecked = true
                        }
                    }
                }
            }
        }
    }

    private fun observeViewModel() {
        // The state flow is collected with an empty body, so state changes have no visible effect
        // here.
        viewModel.state.collectIn(viewLifecycleOwner) {
        }
        // Each effect maps to one UI step: a dialog, a toast, a screen change or an activity
        // start.
        viewModel.effects.collectIn(viewLifecycleOwner) { action ->
            when (action) {
                AlbumAction.ShowNewAlbumNameInputDialog.INSTANCE -> {
                    showNewAlbumInputDialog()
                }

                is AlbumAction.ShowToast -> {
                    ToastUtils.show(requireContext(), action.messageResId)
                }

                is AlbumAction.ShowDeleteAlbumDialog -> {
                    showDeleteAlbumDialog(action.albumName)
                }

                is AlbumAction.ShowDeleteAlbumsDialog -> showDeleteAlbumsDialog(action.title)

                is AlbumAction.ShowAlbumNameModifyDialog -> {
                    showAlbumNameModifyDialog(action.albumName)
                }

                // A Dismiss effect opens PlayerActivity, launched from mainActivity.
                AlbumAction.Dismiss.INSTANCE -> {
                    startActivity(Intent(mainActivity, PlayerActivity::class.java))
                }

                is AlbumAction.NavToAlbumDetailsInfo -> {
                    // isNewAlbum is the flag passed to submitAlbumName: true after a create, false
                    // when an existing row is tapped.
                    val fragment =
                        if (action.isNewAlbum) {
                            AlbumSongsFragment.newInstanceForNewAlbum(action.albumName)
                        } else {
                            AlbumSongsFragment.newInstance(action.albumName)
                        }
                    mainActivity.replaceFragment(fragment)
                }

                AlbumAction.Done.INSTANCE -> {
                    BaseFragmentActivity.startFragment(mainActivity, TimerSettingFragment::class.java, null)
                }
            }
        }
    }

    /**
     * The view model is scoped to this fragment, and its state and effects are collected in
     * observeViewModel.
     */
    private val viewModel by viewModels<AlbumDialogViewModel>()

    /**
     * Inner class, so it reads albumItems and selectedItems straight from the fragment; rows 0 and
     * 1 are headers and album rows start at position 2.
     */
    inner class AlbumAdapter : SelectableAdapter() {
        override fun getSelectedCount(): Int = selectedItems.size()

        // Names come from the stored SelectAlbumItem values, not from albumItems, so they match
        // the data captured when each album was selected.
        override fun getSelectedItems(): List<String> =
                buildList {
                    val array = selectedItems
                    for (i in 0 until array.size()) {
                        add(array.valueAt(i).name)
                    }
                }

        // Adds each selected album's song count; e.g. two albums with 3 and 5 songs give 8.
        override fun getSelectedSongCount(): Int {
                var count = 0
                val array = selectedItems
                for (i in 0 until array.size()) {
                    array.valueAt(i).albumSubList.size.let { songCount ->
                        count += songCount
                    }
                }
                return count
            }

        override fun getSelectedSongs(): List<Song> =
                buildList {
                    val array = selectedItems
                    for (i in 0 until array.size()) {
                        addAll(array.valueAt(i).albumSubList)
                    }
                }

        // All selected when the counts match; both being 0 also counts as all selected.
        override fun isAllSelected(): Boolean = albumItems.size == selectedItems.size()

        override fun clearSelection() {
            selectedItems.clear()
        }

        // Replaces any selection with every album; songs come straight from getAlbumSongIds,
        // without the lookup and sort that getAlbumSongs applies to rows.
        override fun selectAll() {
            val albumNames = albumItems
            val nameCount = albumNames.size
            selectedItems.clear()

            for (position in 0 until nameCount) {
                val name = albumNames[position]
                val albumSongs = AlbumRepository.getAlbumSongIds(name)
                val duration =
                    if (albumSongs.isEmpty()) {
                        0L
                    } else {
                        // The duration is the sum of each song's mediaId, the same formula
                        // bindAlbum uses.
                        albumSongs.fold(0L) { acc, song -> acc + song.mediaId }
                    }
                SelectAlbumItem(name, duration, albumSongs).let { item ->
                    selectedItems.put(position, item)
                }
            }
        }

        // Two extra rows for the shortcut and sort headers; 3 albums give 5 items.
        override fun getItemCount(): Int {
            return albumItems.size + 2
        }

        // Positions 0 and 1 are their own view types; every later position uses type 2, the album
        // row.
        override fun getItemViewType(position: Int): Int =
            if (position < 2) {
                position
            } else {
                2
            }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): BaseViewHolder {
            when (viewType) {
                0 -> {
                    val view =
                        LayoutInflater
                            .from(parent.context)
                            .inflate(R.layout.main_album_other_item, parent, false)
                    return ShortcutViewHolder(view)
                }

                1 -> {
                    val view =
                        LayoutInflater
                            .from(parent.context)
                            .inflate(R.layout.main_album_list_subject_item, parent, false)
                    return SortHeaderViewHolder(view)
                }

                else -> {
                    val view =
                        LayoutInflater
                            .from(parent.context)
                            .inflate(R.layout.main_album_list_item, parent, false)
                    return AlbumViewHolder(view)
                }
            }
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int,
        ) {
            when (holder) {
                is ShortcutViewHolder -> {
                    holder.bindShortcuts()
                }

                is SortHeaderViewHolder -> {
                    holder.bindSortSpinner()
                }

                is AlbumViewHolder -> {
                    // Converts the adapter position back to an album index; e.g. position 4 maps
                    // to albumItems[2].
                    val index = position - 2
                    val album = albumItems[index]
                    holder.bindAlbum(album, index)
                }
            }
        }
    }

    /**
     * The sort header row: shows the album count and a spinner bound to the "sort_playlists"
     * preference.
     */
    inner class SortHeaderViewHolder(
        itemView: View,
    ) : BaseViewHolder(itemView) {
        private val binding = MainAlbumListBinding.bind(itemView)

        fun bindSortSpinner() {
            binding.albumListCount.text =
                albumItems.size.toString()
            // The preference is stored as spinner position + 1, so the default 2 selects spinner
            // position 1.
            val savedPosition =
                Prefs.getIntPref(
                    requireContext(), "sort_playlists",
                    2,
                ) - 1
            ArrayAdapter
                .createFromResource(
                    requireContext(),
                    R.array.sort_myalbum_array,
                    R.layout.sort_spinner_item,
                ).also { adapter ->
                    adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
                    binding.sortSpinner.adapter = adapter
                    binding.sortSpinner.setSelection(savedPosition)
                }
            // A new listener is made on every bind, carrying the position that was just selected.
            binding.sortSpinner.onItemSelectedListener = SortSpinnerListener(savedPosition)
            binding.sortSpinnerBox.setOnClickListener(::onSortHeaderClicked)
        }

        private fun onSortHeaderClicked(view: View) {
            binding.sortSpinner.performClick()
        }

        inner class SortSpinnerListener(
            private val initialPosition: Int,
        ) : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long,
            ) {
                // Skips callbacks that repeat the stored position, such as the one a Spinner fires
                // after setSelection; a real change saves position + 1 and reloads with the new
                // order.
                if (initialPosition != position) {
                    Prefs.putIntPref(
                        requireContext(), "sort_playlists",
                        position + 1,
                    )
                    reloadAlbums()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // NO OP
            }
        }
    }

    /**
     * Data class, so selection values and cached comparisons use field-by-field equality.
     */
    data class SelectAlbumItem(
        val name: String,
        val duration: Long,
        val albumSubList: List<Song>,
    )

    /**
     * Binds one album row, caching its song list so album art reloads only when the songs change.
     */
    inner class AlbumViewHolder(
        itemView: View,
    ) : BaseViewHolder(itemView) {
        private val binding = AlbumItemBinding.bind(itemView)
        /**
         * Starts out disposed, so the first dispose in bindAlbum is a harmless no-op.
         */
        private var albumArtDisposable: Disposable = Disposables.disposed()
        /**
         * The songs from the last bind; a recycled holder gets a new album, the list differs, and
         * the art reloads.
         */
        private var albumSongs: List<Song>? = null

        private fun logError(it: Throwable) {
            it.printStackTrace()
        }

        private fun loadAlbumArt(albumImages: List<Song>) {
            binding.albumArt.setAlbumArtSongs(albumImages, R.drawable.ic_albumart_empty)
        }

        /**
         * Same checks as the context menu's case 0 but without a start song; the view argument is
         * unused, and selection mode always ends.
         */
        private fun playAlbum(
            songsInAlbum: List<Song>,
            view: View,
        ) {
            if (songsInAlbum.isNotEmpty()) {
                val localSongs = songsInAlbum.mapNotNull { if (it is LocalSong) it else null }
                if (localSongs.isNotEmpty()) {
                    val filteredSongs = filterExistingSongs(localSongs)
                    if (filteredSongs.isNotEmpty()) {
                        PlaylistAdder.addSongs(filteredSongs)
                        viewModel.dismissDialog()
                    } else {
                        viewModel.showMessage(R.string.player_no_file_error_msg)
                    }
                } else {
                    viewModel.showMessage(R.string.notice_bugs_to_play)
                }
            } else {
                viewModel.showMessage(R.string.not_play_albumlist_empty)
            }
            exitSelectionMode()
        }

        /**
         * In selection mode a tap toggles this album's index in selectedItems, and removing the
         * last one leaves selection mode; outside it, the tap opens the album through the view
         * model.
         */
        private fun onAlbumClick(
            position: Int,
            album: SelectAlbumItem,
            albumName: String,
        ) {
            if (isSelectionMode) {
                // indexOfKey returns a negative value when the key is absent, so > -1 means
                // already selected.
                if (selectedItems.indexOfKey(position) > -1) {
                    binding.selectedOverlay.visibility = View.GONE
                    selectedItems.remove(position)
                    if (selectedItems.size() == 0) {
                        exitSelectionMode()
                    }
                } else {
                    binding.selectedOverlay.visibility = View.VISIBLE
                    selectedItems.put(position, album)
                }
                adapter?.notifyDataSetChanged()
            } else {
                viewModel.submitAlbumName(albumName, false)
            }
        }

        /**
         * Returns true so the long press is consumed and no click follows.
         */
        private fun onAlbumLongClick(
            position: Int,
            album: SelectAlbumItem,
        ): Boolean {
            if (!isSelectionMode) {
                // The selection is posted to the main looper so it runs after the current touch
                // handling and the notifyDataSetChanged below.
                Handler().post { selectAlbumItem(position, album) }
            }
            adapter?.notifyDataSetChanged()
            return true
        }

        /**
         * Marks the album, then enters selection mode so later taps toggle instead of opening.
         */
        private fun selectAlbumItem(
            position: Int,
            album: SelectAlbumItem,
        ) {
            binding.selectedOverlay.visibility = View.VISIBLE
            selectedItems.put(position, album)
            enterSelectionMode()
        }

        /**
         * Each stored entry is swapped for the song findSong returns for its artist value, keeping
         * the stored entry when nothing is found; the list is sorted only when both the sort key
         * and the sort type resolve.
         */
        fun getAlbumSongs(albumName: String): List<Song> {
            val songIds = AlbumRepository.getAlbumSongIds(albumName)
            val songsOrIds =
                songIds.map { song ->
                    LocalSongRepository.getInstance().findSong(song.artist) ?: song
                }
            // The key comes from SongSorting.fromName applied to getAlbumItemCount; the order
            // comes from "global_fastbar_order", default 0.
            val detailsSortKey = SongSorting.fromName(AlbumRepository.getAlbumItemCount(albumName))
            if (detailsSortKey != null) {
                val sortType = SongSorter.instance.toSortType(detailsSortKey)
                val sortOrder = Prefs.getIntPref(requireContext(), "global_fastbar_order", 0)
                if (sortType != null) {
                    return SongSorter.instance.sortSongs(songsOrIds, sortOrder, sortType)
                }
            }
            return songsOrIds
        }

        private fun showAlbumContextMenu(
            view: View,
            albumItem: SelectAlbumItem,
        ) {
            contextMenu?.attach(view, albumItem, mainActivity.supportFragmentManager, mainActivity)
        }

        /**
         * Position here is the album index, not the adapter position; a null name leaves the row
         * as it was.
         */
        fun bindAlbum(
            albumName: String?,
            position: Int,
        ) {
            if (albumName == null) return

            // Only the last album gets an 84 dp bottom margin; with 3 albums that is index 2, and
            // other rows reset to 0 since holders are reused.
            val listSize = albumItems.size
            itemView.run {
                (layoutParams as RecyclerView.LayoutParams).apply {
                    bottomMargin =
                        if (position == listSize - 1) {
                            ViewUtils.dpToPx(requireContext(), 84f).toInt()
                        } else {
                            0
                        }
                }.also {
                    layoutParams = it
                }
            }
            binding.albumTitle.text =
                albumName

            val albumSongs = getAlbumSongs(albumName)
            // Duration is the sum of the songs' mediaId values, 0 for an empty album, and is
            // formatted below as the total time.
            val albumDuration =
                if (albumSongs.isEmpty()) {
                    0L
                } else {
                    albumSongs.fold(0L) { acc, song ->
                        acc + song.mediaId
                    }
                }
            binding.albumCount.text =
                String.format(
                    requireContext().getString(R.string.main_album_album_item_count),
                    albumSongs.size,
                )
            binding.albumTotalTime.text = FormatHelper.formatDuration(albumDuration)
            binding.newDot.visibility =
                if (AlbumRepository.hasNewItems(albumName)) View.VISIBLE else View.GONE

            // List equality compares contents, so rebinding the same album with unchanged songs
            // skips the art reload and keeps the existing click listener.
            if (this.albumSongs != albumSongs) {
                // Cancels a pending art load from the previous bind so its result cannot land on
                // this row after reuse.
                albumArtDisposable.dispose()
                binding.albumArt.setAlbumArtSongs(emptyList(), R.drawable.ic_albumart_empty)
                // Fetched on the io scheduler and delivered on the main thread, where loadAlbumArt
                // updates the view; errors are only printed.
                val task =
                    UniqueSongLoader
                        .fetchUniqueSongs(requireContext(), albumSongs)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                albumArtDisposable =
                    task.subscribe(::loadAlbumArt, ::logError)
                binding.albumArt.setOnClickListener { playAlbum(albumSongs, it) }
                this.albumSongs = albumSongs
            }

            // The overlay is redrawn from selectedItems on every bind, because recycled holders
            // keep the previous row's visibility.
            binding.selectedOverlay.visibility =
                if (isSelectionMode && selectedItems.indexOfKey(position) > -1) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

            val albumItem = SelectAlbumItem(albumName, albumDuration, albumSongs)
            // The checkBox view hosts the context menu only outside selection mode and is hidden
            // while selecting.
            if (isSelectionMode) {
                binding.checkBox.visibility = View.GONE
            } else {
                binding.checkBox.visibility = View.VISIBLE
                LocalSong().apply { displayName = albumName }
                showAlbumContextMenu(binding.checkBox, albumItem)
            }

            // Listeners are rebuilt each bind so they capture this bind's index and
            // SelectAlbumItem.
            val onAlbumClick = View.OnClickListener { onAlbumClick(position, albumItem, albumName) }
            val onAlbumLongClick = View.OnLongClickListener { onAlbumLongClick(position, albumItem) }
            binding.albumItemLayout.setOnClickListener(onAlbumClick)
            binding.albumItemLayout.setOnLongClickListener(onAlbumLongClick)
        }
    }

    /**
     * Row 0: three shortcut tiles for liked, recently played and most played songs, each opening
     * its own fragment.
     */
    inner class ShortcutViewHolder(
        itemView: View,
    ) : BaseViewHolder(itemView) {
        private val binding = AlbumSummaryBinding.bind(itemView)
        /**
         * Holds the image loads started in bindShortcuts so a rebind can cancel them.
         */
        private val disposables = CompositeDisposable()

        /**
         * Callback method for opening Like list
         */
        private fun openLikeSongs() {
            val like = LikeListFragment.newInstance()
            mainActivity.replaceFragment(like)
        }

        /**
         * Callback method for opening Recently listened list
         */
        private fun openRecentSongs() {
            val recent = RecentSongsFragment()
            mainActivity.replaceFragment(recent)
        }

        private fun openMostListened() {
            val listen = AlbumInfoFragment()
            mainActivity.replaceFragment(listen)
        }

        /**
         * Called on each bind of row 0, so the recent and most played lists are re-read from
         * LocalSongRepository every time.
         */
        fun bindShortcuts() {
            // clear disposes the loads from the previous bind but keeps the container usable for
            // the new ones.
            disposables.clear()
            if (albumNames.isNotEmpty()) {
                disposables.add(
                    SongImageLoader.INSTANCE
                        .createBuilder(albumNames[0])
                        .setSizeOf(binding.root.context, R.drawable.ic_albumart_like)
                        .loadInto(binding.likeAlbumArt),
                )
                // The like tile's total is the sum of every liked song's mediaId, while the other
                // two tiles use only their first song's fileSize.
                binding.likeTotalTime.text = FormatHelper.formatDuration(albumNames.sumOf { it.mediaId })
            } else {
                binding.likeAlbumArt.setImageResource(R.drawable.ic_albumart_like)
                binding.likeTotalTime.text = FormatHelper.formatDuration(0L)
            }
            binding.likeCount.text =
                albumNames
                    .size
                    .toString()
            // The recent list is stored in the fragment field and the tile uses its first entry,
            // which must be a LocalSong or the cast throws ClassCastException.
            recentSongs = LocalSongRepository.getInstance().getSongsByCategory(KEY_RECENTLY_PLAYED_LIST)
            if (recentSongs.isNotEmpty()) {
                val firstRecentSong = recentSongs[0] as LocalSong
                disposables.add(
                    SongImageLoader.INSTANCE
                        .createBuilder(firstRecentSong)
                        .setSizeOf(binding.root.context, R.drawable.ic_albumart_recently)
                        .loadInto(binding.recentAlbumArt),
                )
                // The time shown is the first song's fileSize passed through formatDuration, not a
                // sum over the list.
                binding.recentTotalTime.text =
                    FormatHelper.formatDuration(firstRecentSong.fileSize)
            } else {
                binding.recentAlbumArt.setImageResource(R.drawable.ic_albumart_recently)
                binding.recentTotalTime.text = FormatHelper.formatDuration(0L)
            }
            binding.recentCount.text =
                recentSongs
                    .size
                    .toString()
            mostListenedSongs = LocalSongRepository.getInstance().getSongsByCategory(KEY_MOST_PLAYED_LIST)
            if (mostListenedSongs.isNotEmpty()) {
                val topListenedSong = mostListenedSongs[0] as LocalSong
                disposables.add(
                    SongImageLoader.INSTANCE
                        .createBuilder(topListenedSong)
                        .setSizeOf(binding.root.context, R.drawable.ic_albumart_many_listen)
                        .loadInto(binding.listenAlbumArt),
                )
                binding.listenTotalTime.text =
                    FormatHelper.formatDuration(topListenedSong.fileSize)
            } else {
                binding.listenAlbumArt.setImageResource(R.drawable.ic_albumart_many_listen)
                binding.listenTotalTime.text = FormatHelper.formatDuration(0L)
            }
            binding.listenCount.text =
                mostListenedSongs
                    .size
                    .toString()
            // Click targets are set on every bind; newItemLayout opens the recently played list.
            binding.run {
                likeItemLayout.setOnClickListener { openLikeSongs() }
                newItemLayout.setOnClickListener { openRecentSongs() }
                listenItemLayout.setOnClickListener { openMostListened() }
            }
        }
    }

    /**
     * Shared base so onCreateViewHolder can return any of the three row holders.
     */
    abstract class BaseViewHolder(
        itemView: View,
    ) : RecyclerView.ViewHolder(itemView)

    /**
     * The dialog ids double as fragment manager tags in the show calls; KEY_ALBUM_NAME is the
     * arguments key shared by the show methods and the confirm handlers.
     */
    companion object {
        private const val NEW_ALBUM_INPUT_DIALOG = "new_album_input_dialog"
        private const val DELETE_ALBUM_DIALOG = "delete_album_dialog"
        private const val DELETE_ALBUMS_DIALOG = "delete_albums_dialog"
        private const val ALBUM_MODIFY_NAME_DIALOG = "album_name_modify_dialog"
        private const val KEY_ALBUM_NAME = "albumName"
        /**
         * Category ids passed to getSongsByCategory for the recent and most played tiles.
         */
        private const val KEY_RECENTLY_PLAYED_LIST = 4
        private const val KEY_MOST_PLAYED_LIST = 5
    }
}
