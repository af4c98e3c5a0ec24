/*
 * Runs a local-music search screen. Each edit to the search field calls performSearch, which
 * rebuilds displayItems as up to four groups (songs, albums, artists, folders), each led by a
 * header row, from LocalSongRepository. SearchAdapter shows either those groups or the
 * recent-search list, depending on searchActive. Row taps and the two SongContextMenu instances
 * lead to play, queue, add-to-album, info and delete actions, and the song-list actions first
 * expand a result into songs through collectSongs. The fragment listens on EventBus only between
 * onStart and onStop, and reruns the current query when a tab is selected.
 */
package unnamed

import io.reactivex.disposables.Disposable
import android.content.Intent
import org.greenrobot.eventbus.EventBus
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvira.alsong.R
import com.dorvira.alsong.common.SearchLocalSong
import com.dorvira.alsong.common.Song
import com.dorvira.alsong.dialog.ButtonConfig
import com.dorvira.alsong.main.AlbumDetailFragment
import com.dorvira.alsong.main.ArtistDetailFragment
import com.dorvira.alsong.main.FolderDetailFragment
import com.dorvira.alsong.main.MusicInfoFragment
import com.dorvira.alsong.playview.PlayerActivity
import org.apache.commons.io.FilenameUtils
import org.apache.commons.lang3.StringUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

class SearchFragment : BaseSearchFragment() {

    private var layoutManager: RecyclerView.LayoutManager? = null
    /**
     * Set in onCreateView and cleared in onDestroyView. The binding getter uses !!, so touch,
     * text, dialog and event callbacks that read binding must only run while the view exists, or
     * they throw.
     */
    private var _binding: SearchFragmentBinding? = null
    /**
     * This and the three lists below are cleared and refilled on every performSearch. songResults
     * also serves as the whole queue handed to PlaylistAdder when a song row is tapped.
     */
    private var songResults: MutableList<Song> = ArrayList()
    private var albumResults: MutableList<Song> = ArrayList()
    private var artistResults: MutableList<Song> = ArrayList()
    private var folderResults: MutableList<Song> = ArrayList()
    /**
     * A snapshot from SearchRecentRepository. It is reloaded by refreshList and whenever the query
     * turns blank, and the adapter reads it only while searchActive is false.
     */
    private var recentSearches: List<SearchKey> = ArrayList()
    /**
     * Attached to song-type rows and includes an info entry. localSongMenu is attached to album,
     * artist and folder rows, has no info entry, and takes its title from getLocalSongTitle.
     */
    private var songMenu: SongContextMenu? = null
    private var localSongMenu: SongContextMenu? = null

    /**
     * True while the trimmed query is non-empty. It switches SearchAdapter between result rows
     * from displayItems and recent-search rows.
     */
    private var searchActive = false
    /**
     * A one-shot flag: onStart shows the keyboard once and then resets it to false, so it must be
     * set before onStart to have any effect.
     */
    private var showKeyboardOnStart = false
    /**
     * Built in onViewCreated by setupDeleteDialog. A delete request before that point would fail
     * on the uninitialized lateinit property.
     */
    private lateinit var deleteSongDialog: BaseMessageDialogFragment
    /**
     * A flat list of header and result rows in the order songs, albums, artists, folders. In
     * search mode, adapter positions index into it directly.
     */
    private var displayItems: MutableList<Song> = ArrayList()

    // Nullable 접근 없는 바인딩
    val binding: SearchFragmentBinding
        get() = _binding!!

    // 최근 검색어 조회
    private fun getRecentSearchList(): List<SearchKey> {
        return SearchRecentRepository.getRecentSearches()
    }

    // 유틸: 색상 가져오기
    private fun resolveColorRes(colorRes: Int): Int {
        return ContextCompat.getColor(requireContext(), colorRes)
    }

    private fun initDeleteDialog() {
        setupDeleteDialog()
    }

    /**
     * Chooses the dialog title by searchType: song uses displayName, album uses composer, artist
     * uses album, and folder uses the last path segment. For a folder, "/music/rock/a.mp3" gives
     * "/music/rock" and then "rock", while "/a.mp3" gives "/" and an empty segment, so the
     * unknown-info string is shown. A song that is not a SearchLocalSong gets an empty title.
     */
    private fun showDeleteSongDialog(song: Song) {
        val title = when ((song as? SearchLocalSong)?.searchType) {
            SearchLocalSong.SearchType.search_song -> song.displayName
            SearchLocalSong.SearchType.search_album -> song.composer
            SearchLocalSong.SearchType.search_artist -> song.album
            SearchLocalSong.SearchType.search_folder -> {
                val temp = FilenameUtils.getFullPathNoEndSeparator(song.filePath)!!
                val folder = temp.substring(temp.lastIndexOf("/") + 1)
                if (folder.isEmpty()) requireContext().getString(R.string.song_info_unknown) else folder
            }
            else -> ""
        }
        // The artist field is stored as the "songId" argument, and onDeleteConfirmed matches it
        // against displayItems, so rows sharing that value resolve to the first match. If the
        // dialog has no arguments bundle, nothing is stored and confirming does nothing.
        deleteSongDialog.arguments?.putString("songId", song.artist)
        deleteSongDialog.setTitle(title)
            .setMessage(getString(R.string.ask_delete_local_music))
            .show(childFragmentManager, "delete_song_dialog")
    }

    override val isMenuEnabled: Boolean get() = false

    /**
     * Returns null because onCreateView installs its own SearchAdapter straight on recyclerView.
     */
    override fun getAdapter() = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super so requireContext is available, and before any row can ask for a
        // delete, which needs deleteSongDialog.
        initDeleteDialog()
    }

    private fun setupDeleteDialog() {
        // Only the yes button carries an action, onDeleteConfirmed; the no button just closes the
        // dialog.
        val yesButton = ButtonConfig(requireContext().getString(R.string.yes)) { onDeleteConfirmed() }
        val noButton = ButtonConfig(requireContext().getString(R.string.no))

        deleteSongDialog = AlertDialogFactory.buildFragmentButtonDialog(
            this,
            "delete_song_dialog",
            yesButton,
            noButton
        )
    }

    private fun onDeleteConfirmed() {
        // Returns quietly if the argument is missing or no displayed row still matches, for
        // example when the results changed while the dialog was open. After deleteSongs completes,
        // reloadSongs reruns the current query so the removed rows disappear.
        val songId = deleteSongDialog.arguments?.getString("songId") ?: return
        val song = displayItems.firstOrNull { it.artist == songId } ?: return
        deleteSongs(listOf(song)) { reloadSongs() }
    }

    private fun onBackClick(v: View) {
        onBackPressed()
    }

    // 터치 시 키보드를 숨기고 검색창 포커스 해제
    private val touchListener = View.OnTouchListener { v, event ->
        when (event.action) {
            // On ACTION_DOWN the listener hides the keyboard and clears focus; on ACTION_UP it
            // calls performClick so the view's click handling still runs. It returns false, so the
            // event stays unconsumed and the RecyclerView can still scroll.
            MotionEvent.ACTION_DOWN -> {
                ViewUtils.hideKeyboard(mainActivity)
                binding.searchEditText.clearFocus()
            }
            MotionEvent.ACTION_UP -> {
                v.performClick()
            }
        }
        false
    }

    private fun onSearchFocusChange(v: View?, hasFocus: Boolean) {
        // The search icon is hidden while the field has focus or holds text, and comes back only
        // once focus is lost and the field is empty.
        binding.searchImageView.visibility =
            if (hasFocus || binding.searchEditText.length() > 0) View.GONE else View.VISIBLE
    }

    /**
     * Only IME_ACTION_SEARCH is consumed; returning false for other actions leaves them to default
     * handling. Characters at or below space are trimmed, so a whitespace-only query shows a toast
     * instead of being saved. The recent-search container is shown only when there are no result
     * rows.
     */
    private fun onSearchEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            ViewUtils.hideKeyboard(mainActivity)
            val text = binding.searchEditText.text.toString().trim { it <= ' ' }
            if (text.isNotEmpty()) {
                saveRecentSearch(text)
                if (displayItems.isEmpty()) binding.recentSearchContainer.root.visibility = View.VISIBLE
            } else {
                ToastUtils.show(getString(R.string.search_input_toast))
            }
            return true
        }
        return false
    }

    /**
     * These thin wrappers are what the context-menu lambdas in onCreateView call, so menu actions
     * and direct calls share one path.
     */
    private fun onPlayItem(item: Song) { playSong(item) }

    private fun onAddToNowPlaylistItem(item: Song) { addToNowPlaylist(item) }

    private fun onAddToUserAlbumItem(item: Song) { addToUserAlbum(item) }

    private fun onSongInfoItem(item: Song) { showSongInfo(item) }

    private fun onDeleteItem(item: Song) { requestDelete(item) }

    fun setShowKeyboardOnStart(showKeyboard: Boolean) {
        showKeyboardOnStart = showKeyboard
    }

    fun showSongInfo(song: Song) {
        MusicInfoFragment.show(mainActivity, song)
    }

    /**
     * Skips saving only when the first stored entry already equals the word. With a list ["b",
     * "a"], saving "b" does nothing while saving "a" adds another entry. The list is refreshed
     * only if the repository reports that the add succeeded.
     */
    fun saveRecentSearch(searchWord: String) {
        val list = SearchRecentRepository.getRecentSearches()
        if (list.isEmpty() || list[0].searchWord != searchWord) {
            val newItem = SearchKey(searchWord, System.currentTimeMillis())
            if (SearchRecentRepository.addRecentSearch(newItem)) refreshList()
        }
    }

    fun addToNowPlaylist(item: Song) {
        // The cast requires a SearchLocalSong. Any other Song type throws ClassCastException here,
        // and the same holds in addToUserAlbum and playSong.
        val songs = collectSongs(item as SearchLocalSong)
        if (songs.isNotEmpty()) PlaybackController.playSongs(songs, false)
    }

    /**
     * Opens NewAlbumFragment pre-filled with every song the result expands to. A header or
     * unmatched result expands to nothing, so no screen opens.
     */
    fun addToUserAlbum(item: Song) {
        val songs = collectSongs(item as SearchLocalSong)
        if (songs.isNotEmpty()) mainActivity.replaceFragment(NewAlbumFragment.newInstanceWithSongs(songs))
    }

    fun requestDelete(item: Song) {
        showDeleteSongDialog(item)
    }

    /**
     * Expands one result into songs. Album rows look up by title, artist rows by albumArtist, and
     * song rows return themselves. Folder rows prefix "/" to FilenameUtils.getPath, which drops
     * the leading separator: "/storage/music/a.mp3" gives "storage/music/" and then
     * "/storage/music/". Headers and other types return an empty list, and every caller checks for
     * that.
     */
    fun collectSongs(item: SearchLocalSong): List<Song> {
        val songs = mutableListOf<Song>()
        when (item.searchType) {
            SearchLocalSong.SearchType.search_album -> {
                songs.addAll(LocalSongRepository.getInstance().getSongsByAlbum(item.title))
            }
            SearchLocalSong.SearchType.search_artist -> {
                songs.addAll(LocalSongRepository.getInstance().getSongsByArtist(item.albumArtist))
            }
            SearchLocalSong.SearchType.search_folder -> {
                val folderPath = "/" + FilenameUtils.getPath(item.filePath)
                songs.addAll(LocalSongRepository.getInstance().getSongsByFolder(folderPath))
            }
            SearchLocalSong.SearchType.search_song -> {
                songs.add(item)
            }
            else -> {}
        }
        return songs
    }

    fun playSong(item: Song) {
        // The full expanded list goes to PlaylistAdder with the tapped item as the second
        // argument, and PlayerActivity opens only when at least one song was found.
        val songs = collectSongs(item as SearchLocalSong)
        if (songs.isNotEmpty()) {
            PlaylistAdder.addSongs(songs, item)
            startActivity(Intent(mainActivity, PlayerActivity::class.java))
        }
    }

    /**
     * The snapshot is always reloaded, but the adapter is notified only in recent mode, because in
     * search mode the rows come from displayItems.
     */
    fun refreshList() {
        recentSearches = getRecentSearchList()
        if (!searchActive) recyclerView?.adapter?.notifyDataSetChanged()
    }

    fun clearRecent() {
        if (SearchRecentRepository.deleteAll()) refreshList()
    }

    /**
     * Recent entries are keyed by their searchDate timestamp. Both this and clearRecent refresh
     * only when the repository reports success.
     */
    fun deleteRecent(date: Long) {
        if (SearchRecentRepository.deleteByDate(date)) refreshList()
    }

    /**
     * Clears all five lists first, so null or empty input leaves an empty result list. Each
     * non-empty category adds a header, whose displayName is the category string formatted with
     * the match count, and then its rows. Example: 3 title matches, no album matches and 2 artist
     * matches give displayItems of [header, 3 songs, header, 2 artists], size 7. The album group
     * comes from searchSongs.
     */
    fun performSearch(searchStr: String?) {
        displayItems.clear()
        songResults.clear()
        albumResults.clear()
        artistResults.clear()
        folderResults.clear()
        if (searchStr?.isNotEmpty() == true) {
            // 곡
            songResults.addAll(LocalSongRepository.getInstance().searchByTitle(searchStr))
            if (songResults.isNotEmpty()) {
                val header = SearchLocalSong()
                header.displayName = java.lang.String.format(
                    getString(R.string.search_song_header),
                    songResults.size
                )
                header.searchType = SearchLocalSong.SearchType.search_header
                displayItems.add(header)
                displayItems.addAll(songResults)
            }

            // 앨범
            albumResults.addAll(LocalSongRepository.getInstance().searchSongs(searchStr))
            if (albumResults.isNotEmpty()) {
                val header = SearchLocalSong()
                header.displayName = java.lang.String.format(
                    getString(R.string.search_album_header),
                    albumResults.size
                )
                header.searchType = SearchLocalSong.SearchType.search_header
                displayItems.add(header)
                displayItems.addAll(albumResults)
            }

            // 아티스트
            artistResults.addAll(LocalSongRepository.getInstance().searchByArtist(searchStr))
            if (artistResults.isNotEmpty()) {
                val header = SearchLocalSong()
                header.displayName = java.lang.String.format(
                    getString(R.string.search_artist_header),
                    artistResults.size
                )
                header.searchType = SearchLocalSong.SearchType.search_header
                displayItems.add(header)
                displayItems.addAll(artistResults)
            }

            // 폴더
            folderResults.addAll(LocalSongRepository.getInstance().searchByFolder(searchStr))
            if (folderResults.isNotEmpty()) {
                val header = SearchLocalSong()
                header.displayName = java.lang.String.format(
                    getString(R.string.search_folder_header),
                    folderResults.size
                )
                header.searchType = SearchLocalSong.SearchType.search_header
                displayItems.add(header)
                displayItems.addAll(folderResults)
            }
        }
        // Notifies even when only clearing, so blank input visibly empties the list.
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    override fun updateUi() {}

    override fun reloadSongs() {
        // Reruns the trimmed current query. Blank text leaves whatever rows are already shown.
        val text = binding.searchEditText.text.toString().trim { it <= ' ' }
        if (text.isNotEmpty()) performSearch(text)
    }

    /**
     * Inflates the binding and gives recyclerView its decoration, layout manager and
     * SearchAdapter. It loads recentSearches before the first layout pass reads them, and hides
     * the recent-search container until a search action reveals it. It also wires the back button,
     * the touch listeners on the list and the dim view, and the search field's focus,
     * editor-action and text listeners, then builds both context menus.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = SearchFragmentBinding.inflate(inflater, container, false)
        val decor = DimensionItemDecoration(resources, bottom = R.dimen.search_item_space)
        val activity = mainActivity
        layoutManager = LinearLayoutManager(activity)
        recyclerView = binding.recyclerView
        recyclerView?.addItemDecoration(decor)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = SearchAdapter()
        binding.recentSearchContainer.root.visibility = View.GONE
        recentSearches = getRecentSearchList()

        binding.backButton.setOnClickListener { v -> onBackClick(v) }
        recyclerView?.setOnTouchListener(touchListener)
        binding.dimView.setOnTouchListener(touchListener)

        binding.searchEditText.setOnFocusChangeListener { view, hasFocus -> onSearchFocusChange(view, hasFocus) }

        binding.searchEditText.setOnEditorActionListener { view, actionId, event ->
            onSearchEditorAction(view, actionId, event)
        }

        binding.searchEditText.addTextChangedListener(object : TextWatcher {
            // Any edit hides the recent-search container first. It comes back only from
            // onSearchEditorAction when no result rows exist.
            override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {
                binding.recentSearchContainer.root.visibility =
                    View.GONE
            }

            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                // The trimmed text decides the mode. A non-blank query enters search mode, and a
                // blank one returns to recent mode with a freshly loaded snapshot.
                val searchStr = editable.toString().trim { it <= ' ' }

                if (searchStr.isNotEmpty()) {
                    searchActive = true
                } else {
                    // Whitespace-only input is wiped. setText("") re-enters afterTextChanged with
                    // empty text, so the blank branch and performSearch("") also run through that
                    // nested call.
                    if (editable.toString().isNotEmpty()) binding.searchEditText.setText("")
                    searchActive = false
                    recentSearches = getRecentSearchList()
                }

                // Searches on every edit; an empty string just clears the results.
                this@SearchFragment.performSearch(searchStr)
            }
        })

        // ====== 컨텍스트 메뉴 ======
        val playAction = IndexedConsumer<Any> { position, song -> this.onPlayItem(song as Song) }
        // Each action ignores its position argument and casts the item to Song. Both menus share
        // these actions and differ only in title provider and in localSongMenu lacking the info
        // entry; the order of addItem calls sets the menu order.
        val addToNowPlaylistAction = IndexedConsumer<Any> { position, song -> this.onAddToNowPlaylistItem(song as Song) }
        val addToUserAlbumAction = IndexedConsumer<Any> { position, song -> this.onAddToUserAlbumItem(song as Song) }
        val songInfoAction = IndexedConsumer<Any> { position, song -> this.onSongInfoItem(song as Song) }
        val deleteAction = IndexedConsumer<Any> { position, song -> this.onDeleteItem(song as Song) }
        localSongMenu = SongContextMenu()
            .setTitleProvider { song -> getLocalSongTitle(song as? Song) }
            .addItem(getString(R.string.song_context_menu_play), playAction)
            .addItem(getString(R.string.song_context_menu_add_to_now_playlist), addToNowPlaylistAction)
            .addItem(getString(R.string.song_context_menu_add_to_user_album), addToUserAlbumAction)
            .addItem(getString(R.string.song_context_menu_delete), deleteAction)
        songMenu = SongContextMenu()
            .setTitleProvider { song -> getSongTitle(song as? Song) }
            .addItem(getString(R.string.song_context_menu_play), playAction)
            .addItem(getString(R.string.song_context_menu_add_to_now_playlist), addToNowPlaylistAction)
            .addItem(getString(R.string.song_context_menu_add_to_user_album), addToUserAlbumAction)
            .addItem(getString(R.string.song_context_menu_info), songInfoAction)
            .addItem(getString(R.string.song_context_menu_delete), deleteAction)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view hierarchy. From here until the next onCreateView,
        // reading binding throws.
        _binding = null
    }

    // provider 람다로 메뉴 타이틀을 제공
    private fun getLocalSongTitle(song: Song?): String {
        // A null argument or one that is not a SearchLocalSong makes this cast throw. Album rows
        // return composer, artist rows return album, folder rows return the last path segment, and
        // all other types fall through to displayName. Unlike showDeleteSongDialog, an empty
        // folder segment gives "" here, not the unknown-info string.
        val lSong = song as SearchLocalSong

        when (lSong.searchType) {
            SearchLocalSong.SearchType.search_album -> {
                val s = lSong as Song
                return if (s?.composer == null) "" else s.composer
            }
            SearchLocalSong.SearchType.search_artist -> {
                val s = lSong as Song
                return if (s?.album == null) "" else s.album
            }
            SearchLocalSong.SearchType.search_folder -> {
                val temp = FilenameUtils.getFullPathNoEndSeparator(lSong.filePath)!!
                val folder = temp.substring(temp.lastIndexOf("/") + 1)
                return StringUtils.defaultString(folder)
            }
            else -> {}
        }
        return lSong.displayName
    }

    /**
     * The title provider for songMenu, which simply shows displayName and passes null through.
     */
    private fun getSongTitle(song: Song?): String? {
        if (song == null) return null
        return song.displayName
    }

    /**
     * Maps menu indices in songMenu order: play, add to now playing, add to user album, info,
     * delete. Both 4 and 5 lead to a delete request.
     */
    override fun onSongItemClicked(selectedIndex: Int, song: Song) {
        when (selectedIndex) {
            0 -> playSong(song)
            1 -> addToNowPlaylist(song)
            2 -> addToUserAlbum(song)
            3 -> showSongInfo(song)
            4, 5 -> requestDelete(song)
        }
    }

    /**
     * Delivered on the main thread and only while registered between onStart and onStop. The
     * reload is skipped unless mainActivity reports isAlive.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEvent(event: MainTabEvents.TabSelected) {
        if (mainActivity.isAlive()) reloadSongs()
    }

    override fun onStart() {
        super.onStart()
        // Registration here pairs with unregister in onStop, so no tab event reaches the fragment
        // while it is stopped.
        EventBus.getDefault().register(this)
        // Shows the keyboard on the search field once, then clears the flag so later restarts do
        // not reopen it.
        if (this.showKeyboardOnStart) {
            val mainActivity = this.mainActivity
            val searchEditText = binding.searchEditText
            ViewUtils.showKeyboard(mainActivity, searchEditText)
            this.showKeyboardOnStart = false
        }
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Has two modes keyed on searchActive: result rows from displayItems, or recent-search rows.
     * Stable ids equal the position, so they change whenever the list changes, and every update
     * goes through notifyDataSetChanged.
     */
    inner class SearchAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        init {
            this.setHasStableIds(true)
        }

        /**
         * Song and album rows share type 0, artist and folder rows type 1, and headers type 2.
         * Recent mode returns -1, which onCreateViewHolder handles in its else branch. Every
         * displayItems entry must be a SearchLocalSong, or the cast throws.
         */
        override fun getItemViewType(position: Int): Int {
            if (searchActive) {
                return when ((displayItems[position] as SearchLocalSong).searchType) {
                    SearchLocalSong.SearchType.search_song, SearchLocalSong.SearchType.search_album -> 0

                    SearchLocalSong.SearchType.search_artist, SearchLocalSong.SearchType.search_folder -> 1

                    SearchLocalSong.SearchType.search_header -> 2
                }
            } else {
                return -1
            }
        }

        /**
         * In recent mode there is one extra row. Three saved searches give 4 rows, the last being
         * the clear-all row; no saved searches give 1 row, the no-result message.
         */
        override fun getItemCount(): Int = if (searchActive) displayItems.size else recentSearches.size + 1

        override fun getItemId(position: Int): Long = position.toLong()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            when (viewType) {
                0 -> {
                    val songItemBinding = SearchSongItemBinding.inflate(LayoutInflater.from(mainActivity), parent, false)
                    return SongViewHolder(songItemBinding)
                }

                1 -> {
                    val artistFolderItemBinding = ArtistFolderItemBinding.inflate(LayoutInflater.from(mainActivity), parent, false)
                    return ArtistFolderViewHolder(artistFolderItemBinding)
                }

                2 -> {
                    val searchHeaderItemBinding = SearchHeaderItemBinding.inflate(LayoutInflater.from(mainActivity), parent, false)
                    return HeaderViewHolder(searchHeaderItemBinding)
                }

                else -> {
                    val recentSearchItemBinding = RecentSearchItemBinding.inflate(LayoutInflater.from(mainActivity), parent, false)
                    return RecentSearchViewHolder(recentSearchItemBinding)
                }
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is RecentSearchViewHolder) {
                // Positions past the end of recentSearches bind an empty string, which
                // RecentSearchViewHolder renders as either the no-result message or the clear-all
                // row.
                holder.bind(if (recentSearches.size > position) recentSearches[position].searchWord else "", position)
            } else if (holder is SongViewHolder) {
                // The safe cast means a row that is not a SearchLocalSong is left unbound instead
                // of crashing.
                val song = displayItems[position] as? SearchLocalSong
                if (song != null) holder.bind(song, position)
            } else if (holder is ArtistFolderViewHolder) {
                val song = displayItems[position] as? SearchLocalSong
                if (song != null) holder.bind(song, position)
            } else if (holder is HeaderViewHolder) {
                val song = displayItems[position] as? SearchLocalSong
                if (song != null) holder.bind(song, position)
            }
        }

        inner class SongViewHolder(private val binding: SearchSongItemBinding) : RecyclerView.ViewHolder(binding.getRoot()) {
            /**
             * Holds the album-art load still running for this row, so a rebind can cancel it
             * before starting another.
             */
            private var albumArtTarget: Disposable? = null

            fun bind(song: SearchLocalSong, position: Int) {
                // 마지막 항목에는 하단 여백
                if (position == displayItems.size - 1) {
                    val params = this@SongViewHolder.itemView.layoutParams as RecyclerView.LayoutParams
                    params.bottomMargin = ViewUtils.dpToPx(binding.root.context, 45.0f).toInt()
                    this@SongViewHolder.itemView.layoutParams = params
                } else {
                    // Resets the margin to 0 because a recycled view may still carry the 45dp
                    // margin from an earlier bind at the last position.
                    val params = this@SongViewHolder.itemView.layoutParams as RecyclerView.LayoutParams
                    params.bottomMargin = 0
                    this@SongViewHolder.itemView.layoutParams = params
                }

                binding.container.setOnClickListener { v -> onSongItemClick(song, v) }
                when (song.searchType) {
                    // Song rows get songMenu and album rows get localSongMenu, both attached with
                    // the activity's fragment manager and the activity as owner.
                    // ArtistFolderViewHolder uses childFragmentManager and viewLifecycleOwner
                    // instead.
                    SearchLocalSong.SearchType.search_song -> if (this@SearchFragment.songMenu != null) this@SearchFragment.songMenu!!.attach(
                        binding.image,
                        song,
                        this@SearchFragment.mainActivity.supportFragmentManager,
                        this@SearchFragment.mainActivity
                    )

                    SearchLocalSong.SearchType.search_album -> if (this@SearchFragment.localSongMenu != null) this@SearchFragment.localSongMenu!!.attach(
                        binding.image,
                        song,
                        this@SearchFragment.mainActivity.supportFragmentManager,
                        this@SearchFragment.mainActivity
                    )

                    SearchLocalSong.SearchType.search_artist, SearchLocalSong.SearchType.search_folder, SearchLocalSong.SearchType.search_header -> {}
                }

                val title: String
                // Song rows show displayName and album rows show composer; other types get an
                // empty title.
                when (song.searchType) {
                    SearchLocalSong.SearchType.search_song -> title = song.displayName
                    SearchLocalSong.SearchType.search_album -> title = song.composer
                    SearchLocalSong.SearchType.search_artist, SearchLocalSong.SearchType.search_folder, SearchLocalSong.SearchType.search_header -> title =
                        ""
                }

                // A highlightStart of -1 means no match to color. Otherwise the span runs from
                // start to start plus length with the end excluded: "Hello" with start 1 and
                // length 3 colors "ell".
                if (song.highlightStart > -1) {
                    val highlightedTitle: Spannable = SpannableString(title)
                    highlightedTitle.setSpan(
                        ForegroundColorSpan(resolveColorRes(R.color.text_tint_primary_blue)),
                        song.highlightStart,
                        song.highlightStart + song.highlightLength,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    binding.title.text = highlightedTitle
                } else {
                    binding.title.text = title
                }

                // The subtitle is the album field, given its own highlight range whenever
                // albumHighlightStart is above -1.
                val artist: CharSequence = song.album
                if (!artist.isEmpty()) {
                    val highlightedArtist: Spannable = SpannableString(artist)

                    if (song.albumHighlightStart > -1) {
                        highlightedArtist.setSpan(
                            ForegroundColorSpan(resolveColorRes(R.color.text_tint_primary_blue)),
                            song.albumHighlightStart,
                            song.albumHighlightStart + song.albumHighlightLength,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        binding.subtitle.text = highlightedArtist
                    } else {
                        binding.subtitle.text = artist
                    }
                } else {
                    binding.subtitle.text = ""
                }

                // A target left over from an earlier bind of this recycled row is disposed before
                // the new load starts.
                if (albumArtTarget != null) albumArtTarget!!.dispose()

                // The load's final callback nulls the field, so a later bind only disposes a load
                // that has not yet finished.
                albumArtTarget = SongImageLoader.INSTANCE.createBuilder(song)
                    .setSizeOf(binding.root.context, R.drawable.ic_song_default_none)
                    .setOnFinal(object : SongImageLoader.OnFinishCallback {
                        override fun invoke() {
                            albumArtTarget = null
                        }
                    })
                    .loadInto(binding.searchItemAlbumart)
            }

            private fun onSongItemClick(song: SearchLocalSong, view: View?) {
                when (song.searchType) {
                    SearchLocalSong.SearchType.search_song -> {
                        val songs: MutableList<Song?> = ArrayList()
                        songs.add(song)

                        // The whole song-result group is queued, with the tapped song passed as
                        // the second argument, before the player opens.
                        PlaylistAdder.addSongs(songResults, song)

                        startActivity(Intent(mainActivity, PlayerActivity::class.java))
                    }

                    // Album rows open their detail screen, while artist, folder and header types
                    // do nothing here.
                    SearchLocalSong.SearchType.search_album -> mainActivity.replaceFragment(
                        AlbumDetailFragment.newInstance(song)
                    )

                    SearchLocalSong.SearchType.search_artist, SearchLocalSong.SearchType.search_folder, SearchLocalSong.SearchType.search_header -> {}
                }
            }
        }

        inner class ArtistFolderViewHolder(private val binding: ArtistFolderItemBinding) : RecyclerView.ViewHolder(binding.getRoot()) {
            fun bind(item: SearchLocalSong, position: Int) {
                // 마지막 항목에는 하단 여백
                if (position == displayItems.size - 1) {
                    val params = this@ArtistFolderViewHolder.itemView.layoutParams as RecyclerView.LayoutParams
                    params.bottomMargin = ViewUtils.dpToPx(binding.root.context, 45.0f).toInt()
                    this@ArtistFolderViewHolder.itemView.layoutParams = params
                } else {
                    val params = this@ArtistFolderViewHolder.itemView.layoutParams as RecyclerView.LayoutParams
                    params.bottomMargin = 0
                    this@ArtistFolderViewHolder.itemView.layoutParams = params
                }

                binding.container.setOnClickListener { v -> onItemClick(item, v) }

                // Attached with childFragmentManager and viewLifecycleOwner, unlike
                // SongViewHolder, which uses the activity for both.
                if (this@SearchFragment.localSongMenu != null) this@SearchFragment.localSongMenu!!.attach(
                    binding.image,
                    item,
                    this@SearchFragment.childFragmentManager,
                    this@SearchFragment.viewLifecycleOwner
                )

                val title: String
                // Artist rows show the album field. Folder rows show the last path segment, so
                // "/music/jazz/x.flac" gives "jazz", with defaultString turning a null into "".
                when (item.searchType) {
                    SearchLocalSong.SearchType.search_artist -> title = item.album
                    SearchLocalSong.SearchType.search_folder -> {
                        val temp = FilenameUtils.getFullPathNoEndSeparator(item.filePath)!!
                        val folder = temp.substring(temp.lastIndexOf("/") + 1)
                        title = StringUtils.defaultString(folder)
                    }

                    SearchLocalSong.SearchType.search_song, SearchLocalSong.SearchType.search_album, SearchLocalSong.SearchType.search_header -> title =
                        ""
                }
                val highlightedTitle: Spannable = SpannableString(title)
                // The span is applied with no check on highlightStart, covering highlightStart up
                // to highlightStart plus highlightLength.
                highlightedTitle.setSpan(
                    ForegroundColorSpan(resolveColorRes(R.color.text_tint_primary_blue)),
                    item.highlightStart,
                    item.highlightStart + item.highlightLength,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                binding.label.text = highlightedTitle
            }

            private fun onItemClick(item: SearchLocalSong, view: View?) {
                // Artist rows open ArtistDetailFragment and folder rows open FolderDetailFragment;
                // other types are ignored.
                when (item.searchType) {
                    SearchLocalSong.SearchType.search_artist -> mainActivity.replaceFragment(
                        ArtistDetailFragment.newInstance(item)
                    )

                    SearchLocalSong.SearchType.search_folder -> mainActivity.replaceFragment(
                        FolderDetailFragment.newInstance(item)
                    )

                    SearchLocalSong.SearchType.search_song, SearchLocalSong.SearchType.search_album, SearchLocalSong.SearchType.search_header -> {}
                }
            }
        }

        inner class RecentSearchViewHolder(private val binding: RecentSearchItemBinding) : RecyclerView.ViewHolder(binding.getRoot()) {
            fun bind(search: String, position: Int) {
                // Both visibilities are reset first because a recycled row may have been the
                // clear-all row or the no-result row.
                binding.recentSearchIcon.visibility = View.VISIBLE
                binding.clearAllButton.visibility = View.GONE

                // 마지막 항목에는 하단 여백
                if (position == recentSearches.size) {
                    val params = this@RecentSearchViewHolder.itemView.layoutParams as RecyclerView.LayoutParams
                    params.bottomMargin = ViewUtils.dpToPx(binding.root.context, 45.0f).toInt()
                    this@RecentSearchViewHolder.itemView.layoutParams = params
                } else {
                    val params = this@RecentSearchViewHolder.itemView.layoutParams as RecyclerView.LayoutParams
                    params.bottomMargin = 0
                    this@RecentSearchViewHolder.itemView.layoutParams = params
                }


                if (search.isEmpty()) {
                    // An empty word at position 0 happens only when no searches are saved, and
                    // shows the no-result message. At any later position it is the trailing
                    // clear-all row.
                    if (position == 0) {
                        binding.deleteButton.visibility = View.GONE
                        binding.wordText.text = getString(R.string.search_recent_no_result)
                    } else {
                        binding.recentSearchIcon.visibility = View.GONE
                        binding.clearAllButton.visibility = View.VISIBLE
                        binding.clearAllArea.setOnClickListener { clearRecent() }
                    }
                } else {
                    binding.wordText.text = search
                    binding.deleteButton.visibility = View.VISIBLE
                    // Deletes by the timestamp of the entry at this position, read when the button
                    // is clicked.
                    binding.deleteButton.setOnClickListener { deleteRecent(recentSearches[position].searchDate) }
                    binding.wordText.setOnClickListener { v ->
                        this@SearchFragment.binding.searchEditText.setText(search)
                        ViewUtils.hideKeyboard(mainActivity)
                    }
                }
            }
        }

        inner class HeaderViewHolder(private val binding: SearchHeaderItemBinding) : RecyclerView.ViewHolder(binding.getRoot()) {
            fun bind(item: SearchLocalSong, position: Int) {
                val resources = binding.root.resources
                // Every header except one in the first row gets top padding, which separates each
                // group from the rows above it.
                binding.root.setPadding(
                    0,
                    if (position != 0) resources.getDimensionPixelOffset(R.dimen.search_header_padding) else 0,
                    0,
                    0
                )

                binding.title.text = item.displayName
            }
        }
    }

    companion object
}
