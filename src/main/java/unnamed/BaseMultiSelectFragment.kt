package unnamed

import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dorvira.alsong.R
import com.dorvira.alsong.common.Song
import com.dorvira.alsong.main.MainActivity
import com.dorvira.alsong.views.MultiSelectMenuBar
import java.io.File

/**
 * A base fragment that adds multi-selection behavior to content fragments.
 *
 * This class manages:
 * - Entering and exiting multi-selection mode.
 * - Displaying a customized action bar header showing select-all / cancel buttons
 *   and the current selection count.
 * - Saving and restoring the scroll state of [recyclerView].
 *
 * Subclasses must:
 * - Implement [toolbarTitle] to provide the title to display.
 * - Implement [menuId] to provide the menu resource ID for the activity menu.
 * - Implement [getAdapter] to expose a [SelectableAdapter] used for selection.
 * - Implement [isMenuEnabled] to indicate whether the toolbar and menu should be set up.
 * - Set up [recyclerView] in their view creation flow.
 *
 * The temporary action bar header is rendered using [SelectionBarBinding]
 * and is shown while selection mode is active.
 */
abstract class BaseMultiSelectFragment : Fragment(), MainActivity.MenuSelectionListener,
    MainActivity.BackwardHooker, MenuRefreshable {

    /**
     * Resolved on first access. That access requires an attached host, and the cast fails if the
     * host is not a MainActivity.
     */
    private val mainActivityLazy = lazy { requireMainActivity() }
    private var binding: SelectionBarBinding? = null
    private var pendingBackAction: (() -> Unit)? = null
    private var isSelectionModeActive = false

    // 액션바 상태 관리
    private var originalContentInsetStart = 0
    private var originalContentInsetEnd = 0
    private var menuBar: MultiSelectMenuBar? = null
    protected var recyclerView: RecyclerView? = null

    /** Title shown in the toolbar when the menu state is refreshed. */
    abstract val toolbarTitle: String

    /** Menu resource ID set on the activity when the menu state is refreshed. */
    abstract val menuId: Int

    /**
     * Returns the adapter managing selectable items.
     *
     * The adapter must implement [SelectableAdapter] to support selection
     * operations.
     */
    abstract fun getAdapter(): SelectableAdapter?

    /**
     * Returns whether this fragment sets up the activity toolbar and menu.
     *
     * When false, [refreshMenuState] does nothing.
     */
    abstract val isMenuEnabled: Boolean

    val mainActivity: MainActivity
        get() = mainActivityLazy.value

    /** Binding of the selection header; fails if the header is not inflated. */
    val selectionBarBinding: SelectionBarBinding
        get() = binding!!

    /** Observes selection changes to update the selection counter. */
    private val adapterObserver = object : RecyclerView.AdapterDataObserver() {
        // Only full notifyDataSetChanged calls refresh the count. Range and item notifications
        // fall through to the empty default handlers.
        override fun onChanged() {
            updateSelectionCount()
        }
    }

    private fun requireMainActivity() = requireActivity() as MainActivity

    // ------------------------------------------------------------
    // Public accessors
    // ------------------------------------------------------------

    /** Whether this fragment is currently in multi-selection mode. */
    val isSelectionMode: Boolean
        get() = isSelectionModeActive

    /** Sets the menu bar shown while selection mode is active. */
    open fun setMenuBar(menuBar: MultiSelectMenuBar) {
        this.menuBar = menuBar
    }

    /** Returns only the songs whose files exist on disk. */
    fun filterExistingSongs(songList: List<Song>): List<Song> {
        val list = ArrayList<Song>(songList.size)
        for (song in songList) {
            // Checks the disk once per song on the calling thread. An empty input gives an empty
            // list.
            if (File(song.filePath).exists()) {
                list.add(song)
            }
        }
        return list
    }

    /**
     * Returns whether the song's file exists; shows an error message
     * if it does not.
     */
    fun checkSongFileExists(song: Song): Boolean {
        if (!File(song.filePath).exists()) {
            ToastUtils.show(mainActivity, R.string.player_no_file_error_msg)
            return false
        }
        return true
    }

    /** Shows or hides all ViewGroups in the list. */
    fun setViewsVisible(views: List<ViewGroup>, isVisible: Boolean) {
        for (group in views) {
            group.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    // ------------------------------------------------------------
    // Selection header
    // ------------------------------------------------------------

    /** Detail screens put their own toolbar in as the action bar here, after their view is made. */
    open fun setupActionBar() {
    }

    override fun refreshMenuState() {
        if (!isMenuEnabled) return
        mainActivity.setupActionBarStyle()
        mainActivity.setToolbarTitle(toolbarTitle)
        mainActivity.setMenu(menuId, this)
    }

    fun ensureBinding() {
        // Inflated at most once per view. onDestroyView clears the binding, so the next view gets
        // a fresh header.
        if (binding != null) return
        binding = SelectionBarBinding.inflate(layoutInflater)
        // These listeners are replaced each time showActionBarOptions runs.
        binding!!.primaryButton.setOnClickListener { toggleSelectAll() }
        binding!!.backButton.setOnClickListener { onBackPressed() }
    }

    /**
     * Shows action bar options with customized texts and actions.
     *
     * @param primaryButtonText Resource ID for the primary button text
     * @param onPrimaryButtonClick Callback when the primary button is clicked
     * @param onBackPressed Callback when back is pressed
     */
    fun showActionBarOptions(
        @StringRes primaryButtonText: Int,
        onPrimaryButtonClick: View.OnClickListener,
        onBackPressed: () -> Unit,
    ) {
        pendingBackAction = onBackPressed
        binding!!.primaryButton.text = getString(primaryButtonText)
        binding!!.primaryButton.setOnClickListener(onPrimaryButtonClick)
        binding!!.backButton.setOnClickListener { onBackPressed.invoke() }
        binding!!.countText.text = ""

        // When the activity has no support action bar this block is skipped, but the back hooker
        // and the inset changes below still apply.
        mainActivity.supportActionBar?.run {
            setDisplayShowHomeEnabled(false)
            setDisplayHomeAsUpEnabled(false)
            setDisplayShowTitleEnabled(false)
            // ActionBar.DISPLAY_SHOW_CUSTOM
            setDisplayOptions(16)
            setCustomView(binding!!.root)
            setDisplayShowCustomEnabled(true)
            mainActivity.resetMenu()
        }
        mainActivity.addBackwardHooker(this)
        // Insets are saved only when the header sits directly in a Toolbar. Otherwise the saved
        // values keep their previous contents, which start at 0 and are restored by
        // resetToolbarInsets.
        val toolbar = binding!!.root.parent as? Toolbar
        if (toolbar != null) {
            originalContentInsetStart = toolbar.contentInsetLeft
            originalContentInsetEnd = toolbar.contentInsetRight
            toolbar.setContentInsetsAbsolute(0, 0)
        }
    }

    /**
     * Restores the original toolbar insets, drops the back action and
     * refreshes the regular menu state.
     */
    fun resetToolbarInsets() {
        val toolbar = binding!!.root.parent as? Toolbar
        toolbar?.setContentInsetsAbsolute(
            originalContentInsetStart,
            originalContentInsetEnd
        )

        pendingBackAction = null
        mainActivity.removeBackwardHooker(this)
        refreshMenuState()
    }

    /**
     * Selects all items, or leaves selection mode if all items are
     * already selected.
     */
    private fun toggleSelectAll() {
        val adapter = getAdapter() ?: return
        if (adapter.isAllSelected()) {
            exitSelectionMode()
        } else {
            adapter.selectAll()
        }
        // Runs in both branches so the rows redraw after select-all or after leaving selection
        // mode.
        adapter.notifyDataSetChanged()
    }

    /**
     * Updates the header count text and button label depending on whether
     * all items are currently selected.
     */
    fun updateSelectionCount() {
        val adapter = getAdapter() ?: return

        if (adapter.isAllSelected()) {
            binding!!.primaryButton.text = resources.getString(R.string.action_menu_unselect_all)
            binding!!.primaryButton.setTextColor(
                ContextCompat.getColor(
                    requireContext(), R.color.text_tertiary
                )
            )
        } else {
            binding!!.primaryButton.text = resources.getString(R.string.action_menu_select_all)
            binding!!.primaryButton.setTextColor(
                ContextCompat.getColor(
                    requireContext(), R.color.text_tint_primary_blue
                )
            )
        }
        // Formatted with the default locale. The resource must take one argument for the count.
        binding!!.countText.text = String.format(
            resources.getString(R.string.selected_count),
            adapter.getSelectedCount()
        )
    }

    // ------------------------------------------------------------
    // Selection control
    // ------------------------------------------------------------

    /**
     * Enters multi-selection mode and enables selection UI and callbacks.
     *
     * This sets up the custom header, shows the menu bar, and subscribes to
     * adapter selection changes.
     */
    fun enterSelectionMode() {
        // The guard keeps the observer from being registered twice and the header from being set
        // up again.
        if (isSelectionModeActive) return
        isSelectionModeActive = true
        ensureBinding()
        showActionBarOptions(
            primaryButtonText = R.string.action_menu_select_all,
            onPrimaryButtonClick = { toggleSelectAll() },
            onBackPressed = { exitSelectionMode() },
        )

        getAdapter()?.run {
            registerAdapterDataObserver(adapterObserver)
            // Called directly so the count text, cleared to an empty string in
            // showActionBarOptions, is filled at once instead of on the next data change.
            adapterObserver.onChanged()
            notifyDataSetChanged()
        }

        menuBar?.run {
            show()
            mainActivity.hidePlayBar()
        }

        pendingBackAction = { exitSelectionMode() }
    }

    /** Exits multi-selection mode, clears selections, and restores UI. */
    fun exitSelectionMode() {
        if (!isSelectionModeActive) return
        // Cleared first so a second exit call, such as back plus onPause, returns early and does
        // not unregister the observer twice.
        isSelectionModeActive = false

        menuBar?.run {
            hide()
            mainActivity.showPlayBar()
        }
        // This also removes the back hooker and rebuilds the regular toolbar through
        // refreshMenuState, unless isMenuEnabled is false.
        resetToolbarInsets()

        getAdapter()?.run {
            clearSelection()
            // Unregistered before the final notify, so that notify does not update the header
            // after selection mode has ended.
            unregisterAdapterDataObserver(adapterObserver)
            notifyDataSetChanged()
        }
    }

    // ------------------------------------------------------------
    // Activity callbacks
    // ------------------------------------------------------------

    /** Menu items are not handled by this base class. */
    override fun onMenuItemSelected(item: MenuItem): Boolean {
        return false
    }

    /**
     * Handles back-press behavior.
     *
     * If a pending back action is registered, that action is executed;
     * otherwise, the fragment delegates back handling to the activity.
     */
    override fun onBackPressed() {
        // Copied to a local because running the action can set pendingBackAction to null through
        // resetToolbarInsets.
        val action = pendingBackAction
        if (action != null) {
            action()
            return
        }
        requireActivity().onBackPressed()
    }

    /**
     * Back on a tab page: runs the pending back action (leaving selection mode) and consumes the
     * press; false when there is none, so the caller handles it.
     */
    fun handleBackPressed(): Boolean {
        val action = pendingBackAction ?: return false
        action()
        return true
    }

    // ------------------------------------------------------------
    // Lifecycle
    // ------------------------------------------------------------

    override fun onDestroyView() {
        super.onDestroyView()
        recyclerView?.clearOnScrollListeners()
        // Dropping these references keeps the destroyed view from being held by the fragment.
        recyclerView = null
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // Selection does not survive a pause. The header, menu bar and back hooker are torn down
        // whenever the fragment stops being in front.
        if (isSelectionModeActive) {
            exitSelectionMode()
        }
    }

    override fun onStart() {
        super.onStart()
        // Reapplied on every start because the activity toolbar is shared and another screen may
        // have changed it.
        refreshMenuState()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (recyclerView != null) {
            val layoutManagerSaveState = recyclerView?.layoutManager?.onSaveInstanceState()
            // The key must match the one read in onViewStateRestored.
            outState.putParcelable("RecyclerViewState" + javaClass.name, layoutManagerSaveState)
        }
    }

    // Restore scroll position of the RecyclerView
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Restores only if the subclass has already assigned recyclerView, which must happen in
        // onCreateView or onViewCreated since those run before this call.
        if (savedInstanceState != null && recyclerView != null) {
            val recyclerViewState: Parcelable? = savedInstanceState.getParcelable(
                "RecyclerViewState" + javaClass.name
            )
            recyclerView?.layoutManager?.onRestoreInstanceState(recyclerViewState)
        }
    }

    companion object
}
