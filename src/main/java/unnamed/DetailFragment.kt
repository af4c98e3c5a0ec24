/*
 * Builds the folder filter screen from stored prefs and the unfiltered song list. The checked set
 * is loaded each time the view is created, and the folder list holds every distinct song
 * directory, sorted. Both the switch and each checkbox store their change and then call
 * applyFilter, which saves the checked list, updates the path text and has the song repository
 * load its preferences again. The adapter reads the fragment's two collections directly.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.apache.commons.io.FilenameUtils

/**
 * The settings' music folder filter (setting_directory_filter): the switch turns the filter on
 * ("use_folder_filter"); while it is on, only songs in the checked folders are in the library
 * ("filter_checked_folder_list", folders joined by ";"). Each change is applied to the library at
 * once.
 */
class DetailFragment : Fragment() {
    /**
     * Null after onDestroyView, so applyFilter skips the path text once the view is gone.
     */
    private var binding: SettingDirectoryFilterBinding? = null
    private val folders = mutableListOf<String>()
    /**
     * An insertion-ordered set, so no folder appears twice. The stored string and the path text
     * keep the order in which folders were added: loaded ones first, then newly checked ones.
     */
    private val checkedFolders = linkedSetOf<String>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val screenBinding = SettingDirectoryFilterBinding.inflate(inflater, container, false)
        binding = screenBinding

        val context = requireContext()
        // Empty pieces, such as those from a doubled ';', are dropped. The set absorbs repeats
        // when the view is created again.
        Prefs.getStringPrefOrDefault(context, "filter_checked_folder_list", "")
            ?.split(";")
            ?.filter { it.isNotEmpty() }
            ?.let { checkedFolders.addAll(it) }
        // Every folder that holds a song, whether or not the filter hides it now.
        LocalSongRepository.getInstance().loadAllSongsUnfiltered()
            .map { FilenameUtils.getFullPathNoEndSeparator(it.filePath) }
            .distinct()
            .sorted()
            .let { folders.clear(); folders.addAll(it) }

        val useFilter = Prefs.getBooleanPref(context, "use_folder_filter", false)
        screenBinding.globalSwitch.isChecked = useFilter
        // The disable layer covers the folder list while the filter is off.
        screenBinding.disableLayer.visibility = if (useFilter) View.GONE else View.VISIBLE
        screenBinding.currentPath.text = checkedFolders.joinToString("\n")
        // Stores the switch state first, so the reload in applyFilter reads the new on or off
        // value.
        screenBinding.globalSwitch.setOnCheckedChangeListener { _, isChecked ->
            Prefs.putBooleanPref(requireContext(), "use_folder_filter", isChecked)
            screenBinding.disableLayer.visibility = if (isChecked) View.GONE else View.VISIBLE
            applyFilter()
        }
        screenBinding.actionBarBack.setOnClickListener { requireActivity().onBackPressed() }
        screenBinding.directoryList.layoutManager = LinearLayoutManager(context)
        screenBinding.directoryList.adapter = FolderAdapter()
        return screenBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun applyFilter() {
        // Joins folders with ';', for example {/a, /b} becomes "/a;/b", the same form that
        // onCreateView splits.
        Prefs.putStringPref(requireContext(), "filter_checked_folder_list", checkedFolders.joinToString(";"))
        binding?.currentPath?.text = checkedFolders.joinToString("\n")
        LocalSongRepository.getInstance().loadPreferences()
    }

    private inner class FolderAdapter : RecyclerView.Adapter<FolderAdapter.Holder>() {
        inner class Holder(val checkBox: CheckBox) : RecyclerView.ViewHolder(checkBox)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(CheckBox(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            })

        override fun getItemCount(): Int = folders.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val folder = folders[position]
            // Removes the old listener before isChecked is set. Otherwise a recycled holder would
            // fire the previous folder's listener and rewrite the filter.
            holder.checkBox.setOnCheckedChangeListener(null)
            holder.checkBox.text = folder
            holder.checkBox.isChecked = folder in checkedFolders
            holder.checkBox.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) checkedFolders.add(folder) else checkedFolders.remove(folder)
                applyFilter()
            }
        }
    }
}
