/*
 * Lets the user choose folders to hide: folders are loaded off the main thread from
 * LocalSongRepository, shown in a RecyclerView with a side index bar, and the checked ones are
 * written to a preference when the confirm button is pressed. Each Folder carries its own mutable
 * checked flag, which both the row overlay and the saved filter read. FolderAdapter also keeps a
 * map of selected folders keyed by position, and that map drives the toolbar's count and
 * select-all label. Confirming saves a ';'-separated path list, posts
 * FilterEvent.HideFolderChanged and finishes the activity.
 */
package com.dorvira.alsong.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvira.alsong.R
import com.dorvira.alsong.common.LocalSong
import com.dorvira.alsong.common.Song
import com.dorvira.alsong.views.IndexBar
import org.apache.commons.io.FilenameUtils
import org.apache.commons.lang3.StringUtils
import unnamed.BaseFragment
import io.reactivex.disposables.CompositeDisposable
import unnamed.DimensionUtils
import org.greenrobot.eventbus.EventBus
import unnamed.FilterEvent
import unnamed.FormatHelper
import unnamed.FragmentHideFolderBinding
import unnamed.HideFolderListItemBinding
import unnamed.IndexBarUtil
import unnamed.LocalSongRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.Prefs
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single
import unnamed.SpacingItemDecoration
import unnamed.ToastUtils
import unnamed.UniqueSongLoader
import io.reactivex.rxkotlin.subscribeBy

class HideFolderFragment : BaseFragment() {

    private var _binding: FragmentHideFolderBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding: FragmentHideFolderBinding get() = _binding!!

    private val disposables = CompositeDisposable()
    private val folderAdapter = FolderAdapter()
    private lateinit var indexBarUtil: IndexBarUtil

    /**
     * path keeps its trailing separator (it comes from getFullPath). checked is mutated in place,
     * so the same instance is shared by the adapter list and its selection map.
     */
    data class Folder(val path: String, val subCounter: Int, val subDuration: Long, val subSongList: List<Song>, var checked: Boolean)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentHideFolderBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // Disposes a pending folder load so its callbacks cannot run against the nulled binding.
        disposables.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupButtons()
        setupRecyclerView()
        setupConfirmButton()
        observeFolders()
    }

    private fun setupButtons() {
        binding.selectionToolbar.selectAllText.setOnClickListener { toggleSelectAll() }
        binding.selectionToolbar.backImage.setOnClickListener { activity?.onBackPressed() }
    }

    private fun toggleSelectAll() {
        if (folderAdapter.isAllSelected) {
            folderAdapter.deselectAll()
        } else {
            folderAdapter.selectAll()
        }
        // Rebinds every row so each overlay follows the flags changed above.
        folderAdapter.notifyDataSetChanged()
        updateSelectionUi()
    }

    private fun setupRecyclerView() {
        binding.folderList.itemAnimator = null
        binding.folderList.layoutManager = LinearLayoutManager(binding.folderList.context)
        binding.folderList.adapter = folderAdapter
        indexBarUtil = IndexBarUtil(requireContext(), binding.folderList, folderAdapter, binding.sideBarIndexLayout, binding.sideBarIndex)
        binding.folderList.addItemDecoration(SpacingItemDecoration(DimensionUtils.dpToPx(resources, 72f)))
    }

    private fun observeFolders() {
        // Loading and building the folder list both run on the io scheduler; only the callbacks
        // run on the main thread.
        val subscription = Single.fromCallable { loadFolderPairs() }
            .map { (folderSongList, folderSubSongMap) ->
                folderSongList.map { MusicInfoEvent.SongEvent(it) } to buildFolderList(folderSongList, folderSubSongMap)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    ToastUtils.show(requireActivity(), R.string.error_not_loaded_info)
                    binding.confirmButton.visibility = View.GONE
                },
                onSuccess = { (folderSongList, folderList) ->
                    folderAdapter.setFolders(folderList)
                    folderAdapter.notifyDataSetChanged()
                    if (folderSongList.isEmpty()) {
                        // The index bar is disabled when there are no folders and enabled
                        // otherwise.
                        indexBarUtil.updateIndex(isEnabled = false, IndexBar.IndexType.FOLDER, folderSongList)
                    } else {
                        indexBarUtil.updateIndex(isEnabled = true, IndexBar.IndexType.FOLDER, folderSongList)
                    }
                    updateSelectionUi()
                },
            )
        disposables.add(subscription)
    }

    private fun loadFolderPairs(): Pair<List<Song>, Map<String?, List<Song>>> {
        return LocalSongRepository.getInstance().buildFolderTree()
    }

    private fun buildFolderList(folderSongList: List<Song>, folderSubSongMap: Map<String?, List<Song>>): List<Folder> {
        // A missing preference is treated as an empty list, so no folder starts checked.
        val checkedFolderList = Prefs.getStringPrefOrDefault(requireContext(), "filterCheckedHideFolderListKey", "") ?: ""
        return folderSongList.mapNotNull { song ->
            val fullPath = FilenameUtils.getFullPath(song.filePath)
            // For "/music/rock/a.mp3", fullPath is "/music/rock/" and this value is "/music/rock".
            // Only the second form is compared, exactly, against each ';'-separated saved entry,
            // so "/music" would not match.
            val fullPathWithoutEndSeparator = FilenameUtils.getFullPathNoEndSeparator(song.filePath)
            // The map is keyed by the path with its trailing separator; a folder with no entry
            // gets an empty song list.
            val subSongList = folderSubSongMap[fullPath] ?: emptyList()
            // A folder starts checked when its path is part of the saved hidden-folder list
            val checked = checkedFolderList.split(";").contains(fullPathWithoutEndSeparator)
            // Only LocalSong entries become rows, and mapNotNull drops the rest. trackIndex
            // becomes subCounter and fileSize becomes subDuration.
            when (song) {
                is LocalSong -> Folder(fullPath, song.trackIndex, song.fileSize, subSongList, checked)
                else -> null
            }
        }
    }

    private fun setupConfirmButton() {
        binding.confirmButton.setOnClickListener {
            // folders is a snapshot copy of the list, but its Folder objects are the same
            // instances the clicks mutated.
            saveHideFolderFilter(folderAdapter.folders)
            activity?.finish()
        }
    }

    private fun updateSelectionUi() {
        val selectedCount = folderAdapter.selectedCount
        val isAllSelected = folderAdapter.isAllSelected
        val selectedText = binding.selectionToolbar.selectedSongCount
        // The number shown is the summed song count of the selected folders, not how many folders
        // are selected.
        val selectStringCount = String.format(resources.getString(R.string.selected_count), selectedCount)
        selectedText.text = selectStringCount
        val selectAllActionText = if (isAllSelected) {
            resources.getString(R.string.action_menu_unselect_all)
        } else {
            resources.getString(R.string.action_menu_select_all)
        }

        val selectAllTextColor = if (isAllSelected) {
            ContextCompat.getColor(requireContext(), R.color.text_tertiary)
        } else {
            ContextCompat.getColor(requireContext(), R.color.text_tint_primary_blue)
        }

        binding.selectionToolbar.selectAllText.apply {
            text = selectAllActionText
            setTextColor(selectAllTextColor)
        }
    }

    private fun saveHideFolderFilter(folderList: List<Folder>) {
        // An empty list returns without writing, so the saved preference keeps its previous value.
        if (folderList.isEmpty()) return
        val filterPaths = folderList.filter { it.checked }
        val collapsePath = if (filterPaths.isEmpty()) {
            ""
        } else {
            // With "/a/b/" and "/c/" checked, this produces "/a/b;/c;". Splitting that on ';' in
            // buildFolderList yields "/a/b", "/c" and an empty entry.
            folderList.filter { it.checked }.joinToString(separator = ";", prefix = "", postfix = ";", transform = { FilenameUtils.getFullPathNoEndSeparator(it.path) })
        }
        Prefs.putStringPref(requireContext(), "filterCheckedHideFolderListKey", collapsePath)
        // Posted only after the new preference is written, so listeners read the updated value.
        EventBus.getDefault().post(FilterEvent.HideFolderChanged)
    }

    inner class FolderAdapter : RecyclerView.Adapter<FolderAdapter.FolderViewHolder>() {
        private val folderList = ArrayList<Folder>()
        /**
         * Keyed by adapter position. Clicks toggle entries, selectAll and setFolders add them, and
         * deselectAll empties the map.
         */
        private val selectedFolders = HashMap<Int, Folder>()
        val folders: List<Folder>
            get() = folderList.toList()

        /**
         * Compares counts only. With zero folders, 0 equals 0, so this is true and the toolbar
         * offers unselect-all.
         */
        val isAllSelected: Boolean
            get() = selectedFolders.size == folderList.size

        /**
         * Sums song counts. For example, selected folders holding 3 and 5 songs give 8.
         */
        val selectedCount: Int
            get() = selectedFolders.values.map { it.subCounter }.sum()

        init {
            // Ids are just positions (see getItemId).
            setHasStableIds(true)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderViewHolder {
            val binding = HideFolderListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return FolderViewHolder(binding).apply {
                itemView.setOnClickListener {
                    // Looks up the folder by the holder's current position at click time, flips
                    // its flag and toggles its map entry.
                    val position = absoluteAdapterPosition
                    val folder = folderList[position]
                    folder.checked = !folder.checked
                    // The overlay is updated at once; the later notifyItemChanged rebinds the row
                    // with the same result.
                    binding.selectedOverlay.visibility = if (folder.checked) View.VISIBLE else View.GONE
                    if (selectedFolders.containsKey(position)) {
                        selectedFolders.remove(position)
                    } else {
                        selectedFolders[position] = folder
                    }

                    updateSelectionUi()
                    notifyItemChanged(position)
                }
            }
        }

        override fun getItemCount(): Int {
            return folderList.size
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun onBindViewHolder(holder: FolderViewHolder, position: Int) {
            val folder = folderList[position]
            holder.bind(folder)
        }

        fun selectAll() {
            for ((index, folder) in folderList.iterator().withIndex()) {
                folder.checked = true
                selectedFolders[index] = folder
            }
        }

        fun deselectAll() {
            for (folder in folderList.iterator()) {
                folder.checked = false
            }
            selectedFolders.clear()
        }

        fun setFolders(newFolders: List<Folder>) {
            folderList.clear()
            folderList.addAll(newFolders)
            for ((index, folder) in folderList.iterator().withIndex()) {
                if (folder.checked) {
                    // Seeds the selection map from the checked flags computed from the saved
                    // preference.
                    selectedFolders[index] = folder
                }
            }

        }

        inner class FolderViewHolder(val binding: HideFolderListItemBinding) : RecyclerView.ViewHolder(binding.root) {
            private val disposables = CompositeDisposable()
            /**
             * The folder bound last; bind compares against it to decide whether to reload album
             * art.
             */
            var folder: Folder? = null

            // Returns the last path segment of the folder's directory
            private fun getFolderName(folderName: String): String {
                val fullPathWithoutEndSeparator = FilenameUtils.getFullPathNoEndSeparator(folderName)
                // For "/music/rock/", getFullPathNoEndSeparator gives "/music/rock" and the tail
                // after the last '/' is "rock".
                val tail = fullPathWithoutEndSeparator.substring(fullPathWithoutEndSeparator.lastIndexOf("/") + 1)
                return tail
            }

            fun bind(folder: Folder) {
                if (folder.checked) {
                    binding.selectedOverlay.visibility = View.VISIBLE
                } else {
                    binding.selectedOverlay.visibility = View.GONE
                }
                binding.titleText.text = getFolderName(folder.path)
                val songCount = String.format(itemView.context.getString(R.string.total_song_count), folder.subCounter)
                binding.listItemCountText.text = songCount

                val durationString = FormatHelper.formatDuration(folder.subDuration)
                // The duration view is hidden when formatDuration returns a blank string.
                if (StringUtils.isBlank(durationString)) {
                    binding.listRowDurationText.visibility = View.GONE
                } else {
                    binding.listRowDurationText.visibility = View.VISIBLE
                    binding.listRowDurationText.text = durationString
                }

                // Data-class equality is used here. A click mutates the same instance, which stays
                // equal, so art is not reloaded. A different Folder, or one whose fields differ,
                // triggers a reload.
                if (this.folder != folder) {
                    // Disposes the previous load so a recycled holder cannot receive art for its
                    // old folder. The empty placeholder is shown until the new load succeeds.
                    disposables.clear()
                    binding.albumArtView.setAlbumArtSongs(emptyList(), R.drawable.ic_albumart_empty)
                    val subscription = UniqueSongLoader.fetchUniqueSongs(
                        requireContext(),
                        folder.subSongList
                    )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy(
                            onError = { it.printStackTrace() },
                            onSuccess = { songs -> binding.albumArtView.setAlbumArtSongs(songs, R.drawable.ic_albumart_empty) })
                    disposables.add(subscription)
                }

                // Stored after the check so the next bind compares against this folder.
                this.folder = folder
            }
        }

    }
}
