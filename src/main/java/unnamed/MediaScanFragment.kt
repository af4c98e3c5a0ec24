/*
 * Shows a media-scan screen whose two buttons hand clicks to the view model, which answers with
 * effects that handleEffect turns into toasts, dialogs, screen launches or a browser intent.
 * onViewCreated builds the dialogs before it starts collecting effects, so the lateinit dialog
 * fields are set before any effect shows one. A scan is started from the confirm or folder dialog
 * with a MediaScanCallback. Its start and completion post updateScanningState, which sets the
 * mediaScanning flag that scanMusic checks before asking for another scan. The view binding is
 * valid only between onCreateView and onDestroyView.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.dorvira.alsong.R
import com.dorvira.alsong.common.BaseFragmentActivity
import com.dorvira.alsong.dialog.ButtonConfig
import com.dorvira.alsong.main.MainActivity

class MediaScanFragment : BaseFragment(), MainActivity.MenuSelectionListener, MenuRefreshable {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the binding getter throws if it is used
     * outside that window.
     */
    private var _binding: FragmentFiletossMainBinding? = null
    private lateinit var mediaScanDialog: ListDialog
    private lateinit var mediaScanConfirmDialog: ContentDialog<MediaScanningSettingBinding>
    private lateinit var mediaScannerFolderListDialog: ContentDialog<*>
    private var mediaScanning: Boolean = false
    /**
     * A string resource set when a scan moves from running to stopped, and only if none is already
     * pending (value zero or less).
     */
    private var pendingSummaryRes: Int = 0
    private val viewModel: MediaScanFragmentViewModel by viewModels({ this })

    private val binding get() = _binding!!

    private fun observeState() {
        // Each state value is collected but ignored, so only effects change this screen.
        FlowLauncher.collectIn(viewModel.state, viewLifecycleOwner) { }

        FlowLauncher.collectIn(viewModel.effects, viewLifecycleOwner) { effect ->
            handleEffect(effect)
        }
    }

    private fun setupDialogs() {
        mediaScanConfirmDialog = AlertDialogFactory.buildFragmentButtonDialog(this,
            "media_scan_confirm_dialog",
            ButtonConfig(getString(R.string.execute)) {
                // A new callback is made for each run, so each scan reports start and completion
                // to this fragment.
                MediaScanner.scan(AppContextProvider.getContext(), MediaScanCallback())
            },
            ButtonConfig(getString(R.string.cancel))
        )

        mediaScannerFolderListDialog = MediaScanFolderDialog(this, MediaScanCallback()).createDialog()

        mediaScanDialog = AlertDialogFactory.buildFragmentListDialog(this,
            "media_scan_options_dialog",
            listOf(
                getString(R.string.media_scanning_full),
                getString(R.string.media_scanning_directory)
            )
        ) { index ->
            when (index) {
                0 -> viewModel.onScanAllMediaClicked()
                1 -> viewModel.onScanFilesInFolderClicked()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentFiletossMainBinding.inflate(inflater, container, false)
        refreshMenuState()

        binding.fileScanButton.setOnClickListener(::onScanButtonClicked)
        binding.directoryFilterButton.setOnClickListener(::onSetFolderClicked)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before observeState, or an early effect would reach an uninitialized lateinit
        // dialog.
        setupDialogs()
        observeState()
    }

    override fun refreshMenuState() {
        if (activity is MainActivity) {
            val lastTabPosition = Prefs.getIntPref(requireContext(), "lastSelectedMainTabPosition", 0)
            // The toolbar, title and menu are set only when the stored tab position is 2, so on
            // other tabs this fragment leaves the host's menu alone.
            if (lastTabPosition == 2) {
                (requireActivity() as? MainActivity)?.setupActionBarStyle()
                (requireActivity() as? MainActivity)?.setToolbarTitle(requireContext().getString(R.string.main_menu_sendanywhere))
                (requireActivity() as? MainActivity)?.setMenu(R.menu.main_filetoss, this)
            }
        }
    }

    override fun onMenuItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.btn_actionbar_timer) {
            viewModel.onTimerClicked()
        }
        // Returns true for every item, not just the timer, so the host treats any selection as
        // handled.
        return true
    }

    private fun onScanButtonClicked(view: View) {
        Analytics.logEvent("scan_music_click")
        scanMusic()
    }

    private fun onSetFolderClicked(view: View) {
        Analytics.logEvent("set_music_folder_click")
        viewModel.onSetFolderClicked()
    }

    private fun scanMusic() {
        // The flag changes only inside posted handler calls, so a click just after a scan starts
        // can still see false until that post runs.
        if (mediaScanning) {
            viewModel.showNotice(R.string.media_scanning_notice_scanning_wait)
            return
        }

        viewModel.startScanning()
    }

    private fun updateScanningState(isMediaScanningNow: Boolean) {
        // Repeated start or completion calls do nothing, and pendingSummaryRes is touched only on
        // the change from true to false.
        if (isMediaScanningNow == mediaScanning) {
            return
        }

        if (!isMediaScanningNow && pendingSummaryRes <= 0) {
            pendingSummaryRes = R.string.media_scanning_setting_summary_new
        }

        mediaScanning = isMediaScanningNow
    }

    inner class MediaScanCallback : MediaScanner.Listener {
        override fun start() {
            AlsongLog.log("Media scan start!!!!")
            // Handler() takes the calling thread's Looper, so the flag is updated later on that
            // thread rather than inside the callback.
            Handler().post { updateScanningState(true) }
            viewModel.showNotice(R.string.media_scanning_notice_start)
        }

        /**
         * The progress value, which may be null, is only logged, and the same notice is shown on
         * every update.
         */
        override fun onProgress(progress: Int?) {
            AlsongLog.log("Media scan progress : $progress")
            viewModel.showNotice(R.string.media_scanning_notice_scanning)
        }

        override fun onComplete(result: MediaScanner.Result) {
            AlsongLog.log("Media scan SUCCESS")
            Handler().post { updateScanningState(false) }
            viewModel.showNotice(R.string.media_scanning_notice_completed)
        }
    }

    private fun bindClickListener(contentBinding: MediaScanningSettingBinding) {
        contentBinding.detailLink.setOnClickListener(::onFaqLinkClicked)
    }

    private fun onFaqLinkClicked(v: View?) {
        viewModel.onFaqClick()
    }

    private fun handleEffect(effect: MediaScanEffect) {
        when (effect) {
            is MediaScanEffect.ShowNotice -> ToastUtils.show(requireContext(), effect.message)
            MediaScanEffect.OpenMediaScanSettings -> {
                BaseFragmentActivity.startFragment(requireActivity(), DetailFragment::class.java, null)
            }
            MediaScanEffect.ShowScanOptions -> {
                mediaScanDialog
                    .setTitle(getString(R.string.media_scanning_setting_title))
                    .show(childFragmentManager, "media_scan_options_dialog")
            }
            MediaScanEffect.OpenTimerSettings -> {
                BaseFragmentActivity.startFragment(requireActivity(), TimerSettingFragment::class.java, null)
            }
            is MediaScanEffect.OpenUrl -> {
                val intent = Intent(Intent.ACTION_VIEW)
                // The FAQ page is on the server (the CDN's setting).
                val url = ServiceHolder.provideServerUrl(requireContext()) + getString(effect.urlRes)
                intent.data = Uri.parse(url)
                try {
                    startActivity(intent)
                } catch (ex: ActivityNotFoundException) {
                    ex.printStackTrace()
                }
            }
            MediaScanEffect.ShowConfirmDialog -> {
                mediaScanConfirmDialog
                    .setTitle(getString(R.string.media_scanning_full_dialog_title))
                    .setContentInflater(MediaScanningSettingBinding::inflate)
                    .setOnContentCreated { contentBinding -> bindClickListener(contentBinding) }
                    .show(childFragmentManager, "media_scan_confirm_dialog")
            }
            MediaScanEffect.ShowFolderListDialog -> {
                // The single dialog built in setupDialogs is reused for every show.
                mediaScannerFolderListDialog.show(childFragmentManager, "media_scanner_folder_dialog")
            }
        }
    }

    companion object
}
