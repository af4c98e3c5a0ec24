/*
 * Shows a confirm dialog that, each time its content is bound, lists in the background the
 * visible, readable, non-empty direct subfolders of external storage and of the other directories
 * StorageUtils reports, then passes the ticked ones to MediaScanner.scan. createDialog wires the
 * buttons and listeners. bindDialog attaches the adapter and starts a ScanTask, onShow starts one
 * only when none exists or the last was cancelled, and a dismiss cancels an unfinished task. The
 * task fills the shared directories and recentlyScanned lists off the main thread and sorts them,
 * then has the adapter recompute its rows. Ticks live on the list items, where submitSelection
 * collects them.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.AsyncTask
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import androidx.fragment.app.Fragment
import com.dorvira.alsong.R
import com.dorvira.alsong.dialog.ButtonConfig
import java.io.File
import java.io.FilenameFilter
import java.util.Collections
import org.apache.commons.io.FilenameUtils
import org.apache.commons.io.filefilter.CanReadFileFilter
import org.apache.commons.io.filefilter.DirectoryFileFilter
import org.apache.commons.io.filefilter.EmptyFileFilter
import org.apache.commons.io.filefilter.FileFilterUtils
import org.apache.commons.io.filefilter.HiddenFileFilter

/**
 * Lists the immediate subfolders of each storage root and lets the user tick the ones to pass to
 * MediaScanner.
 */
class MediaScanFolderDialog(
    private val fragment: Fragment,
    private val mediaScanCallback: MediaScanner.Listener
) : DialogInterface.OnShowListener, DialogInterface.OnDismissListener {

    private val activity: Activity = fragment.requireActivity()
    /**
     * Both lists are filled by ScanTask. A folder in recentlyScanned is also in directories, as a
     * separate object with its own tick.
     */
    private val recentlyScanned = ArrayList<RecentlyScannedDirectory>()
    private val directories = ArrayList<Directory>()
    /**
     * Read once when this object is built, so every opening of this instance compares against the
     * same time.
     */
    private val lastScanTime: Long = ScanHistory.lastScanTime()
    private lateinit var dialogBinding: MediaScanningDirectoryBinding
    private val adapter = DirectoryAdapter()
    private var scanTask: ScanTask? = null
    private var dialog: DialogInterface? = null

    fun createDialog(): ConfirmDialog {

        // The Scan button runs submitSelection; Cancel has no handler of its own here.
        val positiveButton = ButtonConfig(
            text = activity.getString(R.string.scan),
            onClick = ::submitSelection
        )

        val negativeButton = ButtonConfig(
            text = activity.getString(R.string.cancel)
        )

        val dialogBuilder = AlertDialogFactory.buildFragmentNoticeDialog(
            fragment,
            "media_scanner_folder_dialog",
            positiveButton,
            negativeButton,
            true,
            true
        )

        dialogBuilder.setTitle(activity.getString(R.string.media_scanning_list_dialog_title))
            .setMessage(activity.getString(R.string.setting_select_scan_folder_tip))
            .setContentInflater(MediaScanningDirectoryBinding::inflate)
            .setOnContentCreated { binding -> bindDialog(binding) }

        // Both listeners are set only when the builder already holds a dialog; this one cancels a
        // scan still in progress.
        dialogBuilder.dialog?.setOnDismissListener(DialogInterface.OnDismissListener { dialog: DialogInterface ->
            cancelScanOnDismiss(
                dialog
            )
        })
        dialogBuilder.dialog?.setOnShowListener(this)

        return dialogBuilder
    }

    // True when the folder changed after the last media scan.
    private fun isRecentlyModified(file: File): Boolean {
        val modified = file.lastModified()
        // A lastScanTime of 0 or less gives false for every folder; with lastScanTime 1000, a
        // folder modified at 1500 gives true and one modified at 1000 gives false.
        return 1 <= lastScanTime && lastScanTime < modified
    }

    private fun submitSelection(text: String?) {
        // File equality compares paths, so a folder ticked both among the recent ones and among
        // all folders is collected once.
        val scanFiles = HashSet<File>()
        val scanDirs = HashSet<String>()
        for (r in recentlyScanned) {
            if (r.checked) {
                val file = r.file
                scanFiles.add(file)
                scanDirs.add(file.absolutePath)
            }
        }
        for (d in directories) {
            if (d.checked) {
                val file = d.file
                scanFiles.add(file)
                scanDirs.add(file.absolutePath)
            }
        }
        // With nothing ticked the user gets a toast and no scan starts.
        if (scanFiles.isEmpty()) {
            ToastUtils.showToast(activity, R.string.media_scanning_list_select_folder)
        } else {
            MediaScanner.scan(
                AppContextProvider.getApplicationContext(),
                scanFiles,
                mediaScanCallback
            )
        }
    }

    private fun bindDialog(binding: MediaScanningDirectoryBinding) {
        dialogBinding = binding
        binding.directoryList.adapter = adapter
        // The spinner shows until ScanTask.finishScan swaps it for the list.
        binding.directoryList.visibility = View.GONE
        binding.directoryListLoading.visibility = View.VISIBLE
        binding.directoryList.onItemClickListener = ItemClickListener()
        // Each opening lists the folders anew, with no ticks.
        directories.clear()
        recentlyScanned.clear()
        // The task keeps this binding, so its callbacks update the views of this opening.
        scanTask = ScanTask(dialogBinding)
        scanTask?.execute()
    }

    private fun cancelScanOnDismiss(dialog: DialogInterface) {
        val status = scanTask?.status
        // A null task gives a null status and the safe call then does nothing. A finished task is
        // left as is, so onShow alone does not rescan after it.
        if (status !== AsyncTask.Status.FINISHED) {
            // Passing true lets AsyncTask interrupt doInBackground; a cancelled task skips
            // onPostExecute, so the list is never revealed.
            scanTask?.cancel(true)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        val status = scanTask?.status
        // Same rule as cancelScanOnDismiss: only a task that has not finished is cancelled.
        if (status !== AsyncTask.Status.FINISHED) {
            scanTask?.cancel(true)
        }
    }

    override fun onShow(dialog: DialogInterface) {
        this.dialog = dialog
        // Needs bindDialog to have run first; reading dialogBinding before that throws.
        // A scan is started here only when none is running, as after a cancelling dismiss.
        if (scanTask == null || scanTask?.isCancelled == true) {
            directories.clear()
            recentlyScanned.clear()
            scanTask = ScanTask(dialogBinding)
            scanTask?.execute()
        }
    }

    /**
     * The tick is kept on the item rather than on the row view, so it survives view recycling and
     * is what submitSelection reads.
     */
    open class Directory(val file: File) {
        var checked = false
    }

    /**
     * lastModified holds the time ScanHistory recorded for the path. It is 0 or less for a folder
     * listed only because it changed since the last scan.
     */
    class RecentlyScannedDirectory(
        file: File,
        val lastModified: Long
    ) : Directory(file)

    /**
     * Orders by recorded time, smallest first, then by base name: times 300 and 100 put the 100
     * folder first, and equal times fall back to the names.
     */
    class RecencyComparator : KoreanNameComparator() {
        override fun compare(o1: Any?, o2: Any?): Int {
            val m1 = (o1 as RecentlyScannedDirectory).lastModified
            val m2 = (o2 as RecentlyScannedDirectory).lastModified
            if (m1 > m2) {
                return 1
            } else if (m1 < m2) {
                return -1
            }
            return super.compare(
                FilenameUtils.getBaseName(
                    o1.file.path
                ),
                FilenameUtils.getBaseName(
                    o2.file.path
                )
            )
        }
    }

    /**
     * Compares base names, which drop the last extension, so /storage/My.Music compares as My.
     */
    class BaseNameComparator : KoreanNameComparator() {
        override fun compare(o1: Any?, o2: Any?): Int {
            return super.compare(
                FilenameUtils.getBaseName((o1 as Directory).file.path),
                FilenameUtils.getBaseName(
                    (o2 as Directory).file.path
                )
            )
        }
    }

    inner class DirectoryAdapter : BaseAdapter() {
        /**
         * These are cached by notifyDataSetChanged; until its first call count is 0 and the list
         * shows no rows.
         */
        private var count = 0
        private var recentHeaderPosition = -1
        private var directoryHeaderPosition = -1

        /**
         * With 2 recent and 5 folders: header at 0, recent folders at 1 and 2, other folders from
         * 3, count 8. With no recent folders there is no header and folders start at 0; with both
         * lists empty count is 0. No row is built at directoryHeaderPosition; it only marks where
         * the folders begin.
         */
        override fun notifyDataSetChanged() {
            val recent = recentlyScanned.size
            val directory = directories.size
            if (recent == 0) {
                recentHeaderPosition = -1
                directoryHeaderPosition = if (directory == 0) -1 else 0
            } else {
                recentHeaderPosition = 0
                directoryHeaderPosition = recent + 1
            }
            count = 0
            if (recentHeaderPosition > -1) {
                count += recent + 1
            }
            if (directoryHeaderPosition > -1) {
                count += directory
            }
            super.notifyDataSetChanged()
        }

        override fun getCount() = count

        override fun getItem(position: Int): Any {
            // The recent header, the recently scanned folders, then the folders.
            return when {
                position == recentHeaderPosition -> activity.getString(R.string.media_scanning_list_recent)
                position < directoryHeaderPosition -> recentlyScanned[position - 1]
                else -> directories[position - directoryHeaderPosition]
            }
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getViewTypeCount(): Int {
            return 2
        }

        /**
         * Only the header is disabled; ItemClickListener also checks this before casting the item
         * to Directory.
         */
        override fun isEnabled(position: Int): Boolean {
            return position != recentHeaderPosition
        }

        /**
         * Type 1 is the header and 0 a folder, within the count of 2, so ListView hands getView a
         * convertView of the matching layout only.
         */
        override fun getItemViewType(position: Int): Int {
            return if (position == recentHeaderPosition) 1 else 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val item = getItem(position)
            return if (item is String) {
                val binding = if (convertView != null)
                    HeaderItemBinding.bind(convertView)
                else
                    HeaderItemBinding.inflate(activity.layoutInflater)
                binding.title.text = item
                binding.root
            } else {
                val binding = if (convertView != null)
                    DirectoryItemBinding.bind(convertView)
                else
                    DirectoryItemBinding.inflate(activity.layoutInflater)
                val directory = item as Directory
                binding.icon.setImageDrawable(
                    getAttrDrawable(
                        activity,
                        R.attr.ico_folder
                    )
                )
                binding.name.text = directory.file.name

                // Bold marks a recent folder whose recorded time equals the last scan time, both
                // positive: with lastScanTime 5000, only folders recorded at 5000 turn bold. The
                // else branch resets recycled rows.
                if (item is RecentlyScannedDirectory && item.lastModified > 0
                    && lastScanTime > 0 && item.lastModified == lastScanTime
                ) {
                    binding.name.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                } else {
                    binding.name.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
                }
                binding.checkBox.isChecked = directory.checked
                // Set again on every bind because the row may be recycled for another folder. The
                // CheckBox flips its own look when clicked, so only the item is updated and the
                // adapter is not notified.
                binding.checkBox.setOnClickListener { toggleChecked(directory, it) }
                binding.root
            }
        }

        private fun toggleChecked(directory: Directory, view: View) {
            directory.checked = !directory.checked
        }
    }

    inner class ItemClickListener : AdapterView.OnItemClickListener {
        override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
            if (!adapter.isEnabled(position)) return
            val item = adapter.getItem(position) as Directory
            item.checked = !item.checked
            // Redraws the rows so the CheckBox shows the flipped tick.
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * As an inner class the task writes this dialog's lists. onPreExecute and onPostExecute run on
     * the main thread; doInBackground runs on a worker thread.
     */
    @SuppressLint("StaticFieldLeak")
    inner class ScanTask(private val binding: MediaScanningDirectoryBinding) :
        AsyncTask<Void?, Void?, Void?>() {

        override fun onPreExecute() {
            binding.directoryListLoading.visibility = View.VISIBLE
            binding.directoryList.visibility = View.GONE
        }

        override fun doInBackground(vararg params: Void?): Void? {
            // Without mounted external storage nothing is listed, and onPostExecute still shows
            // the empty list.
            if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) return null
            val external = Environment.getExternalStorageDirectory()
            external?.let { it1 -> scanDirectory(it1) }
            for (path in StorageUtils.getStorageDirectories()) {
                // Skips the directory whose path equals external storage so it is not listed
                // twice; when external is null, every directory is scanned.
                if (path.getAbsolutePath() != external?.absolutePath) {
                    scanDirectory(path)
                }
            }
            // Sorting happens here, off the main thread, before the adapter is notified.
            Collections.sort(directories, BaseNameComparator())
            Collections.sort(recentlyScanned, RecencyComparator())
            return null
        }

        private fun scanDirectory(directory: File?) {
            if (directory == null || !directory.isDirectory || !directory.canRead() || directory.isHidden) return
            // Keeps entries that are directories, not hidden, readable and not empty.
            val filter = FileFilterUtils.and(
                DirectoryFileFilter.DIRECTORY,
                HiddenFileFilter.VISIBLE, CanReadFileFilter.CAN_READ, EmptyFileFilter.NOT_EMPTY
            )
            // The cast selects the FilenameFilter overload of listFiles. A null result, as on an
            // I/O error, lists nothing for this root.
            val subDirectories = directory.listFiles(filter as FilenameFilter) ?: return
            for (subDirectory in subDirectories) {
                val time = ScanHistory.scanTime(subDirectory.path)
                // Every subfolder goes into directories. It is also listed as recent when
                // ScanHistory has a positive time for it or it changed after the last scan.
                if (isRecentlyModified(subDirectory) || time > 0) {
                    recentlyScanned.add(RecentlyScannedDirectory(subDirectory, time))
                }
                directories.add(Directory(subDirectory))
            }
        }

        override fun onPostExecute(result: Void?) {
            finishScan(result)
        }

        private fun finishScan(result: Void?) {
            // post defers the refresh to a later pass of the list view's message queue. That pass
            // recomputes the row layout and replaces the spinner with the list.
            binding.directoryList.post {
                adapter.notifyDataSetChanged()
                binding.directoryListLoading.visibility = View.GONE
                binding.directoryList.visibility = View.VISIBLE
            }
        }
    }

    companion object
}
