/*
 * Hosts the main screen: four tab pages are added once to one container and switched by hiding and
 * showing them, while screens pushed on the fragment back stack hide the tab bar. A MainViewModel
 * drives the screen: its uiState sets titles, banner visibility and the options menu, and its
 * effects select tabs, show ads and exit dialogs, toggle a loading overlay and finish the app. A
 * back press goes first to the newest registered BackwardHooker, then to the back stack, then to
 * the view model. Permission requests share a companion map of request codes to callbacks, and
 * once audio access is granted the launch intent is resolved, which may open a shared audio file
 * in the player.
 */
package com.dorvira.alsong.main

import android.Manifest
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PixelFormat
import android.graphics.drawable.ColorDrawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.HapticFeedbackConstants
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.annotation.DrawableRes
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.dorvira.alsong.AlsongAndroid
import com.dorvira.alsong.R
import com.dorvira.alsong.chart.ChartMainActivity
import com.dorvira.alsong.common.BaseFragmentActivity
import com.dorvira.alsong.dialog.ButtonConfig
import com.dorvira.alsong.playview.PlayerActivity
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import java.io.File
import java.util.Stack
import java.util.concurrent.CancellationException
import kotlin.math.abs
import kotlin.math.ceil
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityMainBinding
import unnamed.MaxAdManager
import unnamed.AdRemovalDialog
import unnamed.MyPageFragment
import unnamed.AlbumFragment
import unnamed.Analytics
import unnamed.AlsongLog
import unnamed.AsyncUtils
import unnamed.AudioPermission
import unnamed.AudioPermissionChecker
import unnamed.BannerAd
import unnamed.Checkable2
import unnamed.CollapsingTitleOwner
import unnamed.OneTimeEvent
import unnamed.ExitAdDialog
import unnamed.ExitDialogFragment
import unnamed.HiltMainActivity
import unnamed.IntentResolution
import unnamed.IntentResolver
import unnamed.LibraryScanLauncher
import unnamed.LocalSongRepository
import unnamed.MainTabEvents
import unnamed.MainTabsFragment
import unnamed.RecommendUpdateStore
import unnamed.MediaLibraryCache
import unnamed.MediaScanFragment
import unnamed.MenuRefreshable
import unnamed.OptionData
import unnamed.PermissionEvents
import unnamed.PlayBarFragment
import unnamed.PlayerHolder
import unnamed.Prefs
import unnamed.RankingSyncManager
import unnamed.SearchFragment
import unnamed.ServiceHolder
import unnamed.SettingsFragment
import unnamed.ToastUtils
import unnamed.UpdateChecker
import unnamed.UpdateDialogs
import unnamed.StoreIntents
import unnamed.UpdateResult
import unnamed.collectWithLifecycle
import unnamed.AlertDialogFactory.buildActivityButtonDialog

/**
 * isReady reports checked, which nothing in this class ever changes, so it always returns true.
 */
class MainActivity : HiltMainActivity(), Checkable2 {
    private lateinit var binding: ActivityMainBinding

    /**
     * Menu resource for the action bar; 0 makes onCreateOptionsMenu leave the menu empty. setMenu
     * and resetMenu change it together with menuSelectedListener and then rebuild the menu.
     */
    private var menuResId: Int = 0
    private var menuSelectedListener: MenuSelectionListener? = null
    /**
     * True from the end of initContent until onDestroy; isAlive exposes it to callers.
     */
    private var isActivityAlive = false
    /**
     * The action bar's overflow button, found by content description after layout. It stays null
     * when the search does not find exactly one match, and setupTransparentActionBar then skips
     * recoloring it.
     */
    private var overflowButton: ImageView? = null

    lateinit var appDependency: OptionData

    /**
     * Holds the running shared-file load, so each new openSharedFile call cancels the previous
     * load before starting its own.
     */
    private var loadSongJob: Job? = null

    /**
     * The update check launched in initContent reads this, so it must be assigned before that
     * coroutine first runs, or the lateinit access throws.
     */
    lateinit var getAppUpdateRequirement: UpdateChecker

    private var adRemovalDialog: AdRemovalDialog? = null
    /**
     * Set once the current intent has gone through handleIntent. It is saved in
     * onSaveInstanceState so a recreated activity does not handle the same intent twice, and
     * onNewIntent resets it.
     */
    private var isInitialIntentHandled = false
    /**
     * Last known permission state. A change from false to true, seen in onStart or in the request
     * callback, runs onPermissionGranted once.
     */
    private var permissionGranted: Boolean = false
    private var checked: Boolean = true

    /**
     * Back handlers in push order. Only the top one receives a back press, and addBackwardHooker
     * never pushes an entry that is already present.
     */
    private val backwardHookers = Stack<BackwardHooker>()

    val viewModel: MainViewModel by viewModels()

    override fun isReady(): Boolean = checked

    override fun initContent(savedInstanceState: Bundle?) {
        // A missing bundle or a missing key both give false, so a fresh activity always handles
        // its launch intent.
        isInitialIntentHandled = savedInstanceState?.getBoolean("isInitialIntentHandled", false) ?: false
        // Counts as granted only when the runtime permission is held and the agreement prefs have
        // been saved.
        permissionGranted = AudioPermissionChecker.isGranted() && !needsPermissionAgreement()
        // A recreated activity gets its tab pages back from the fragment manager; it shows the
        // first one, as a new activity does.
        if (savedInstanceState == null) {
            // New activity: all four pages are added in one transaction, with every page after the
            // first hidden.
            attachFragmentsToContainer(fragments)
        } else {
            // Recreated activity: the pages come back under the tags "mainTab0" to "mainTab3" set
            // by attachFragmentsToContainer. The !! requires each of them to exist. Swapping in
            // the live instances lets showFragmentAt and the offset listener work on the restored
            // pages rather than on the unattached defaults.
            fragments = fragments.indices.map { supportFragmentManager.findFragmentByTag("mainTab$it")!! }
            showFragmentAt(0)
        }
        // Both saved tab positions restart at 0 on every creation, matching the first page shown.
        Prefs.putIntPref(this, "lastSelectedMainTabPosition", 0)
        Prefs.putIntPref(this, "lastSelectedLocalTabPosition", 0)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyEdgeToEdge(binding.root)
        viewModel.initialize()
        observeViewModel()

        setSupportActionBar(binding.toolbar)
        // The play bar has its own container outside the tab pages, so it stays in place while
        // tabs and pushed screens change.
        supportFragmentManager.beginTransaction()
            .replace(R.id.playbar_contents, playBarFragment)
            .commit()
        binding.mainTab.apply {
            setTabMode(TabLayout.MODE_FIXED)
            // Tab order matches the fragments list and the positions named in logTabClick; a new
            // tab needs an entry in all three.
            addTab(newTab().setCustomView(createTabIcon(R.drawable.tab_mymusic_selector)))
            addTab(newTab().setCustomView(createTabIcon(R.drawable.tab_myalbum_selector)))
            addTab(newTab().setCustomView(createTabIcon(R.drawable.tab_filetoss_selector)))
            addTab(newTab().setCustomView(createTabIcon(R.drawable.tab_mypage_selector)))

            tabTextColors = ContextCompat.getColorStateList(this@MainActivity, R.color.tab_selector)
            setSelectedTabIndicatorColor(ContextCompat.getColor(this@MainActivity, R.color.black_fixed))
            setSmoothScrollingEnabled(true)
            // A selection is passed to viewModel.onTabSelected instead of switching pages here;
            // pages change only through showFragmentAt.
            addOnTabSelectedListener(TabSelectionListener(this, this@MainActivity))
        }
        // This listener is removed again in onDestroy.
        binding.appBarLayout.addOnOffsetChangedListener(offsetListener)
        setupClickListeners()
        if (overflowButton == null) {
            val decorView = window.decorView
            // The overflow button exists only after the toolbar has laid out its menu, so the
            // search is posted to run after the current layout pass.
            decorView.post { findOverflowButton(decorView) }
        }
        isActivityAlive = true

        AsyncUtils.runInBackground(object : AsyncUtils.TaskCallback {
            override fun onResult(result: Any?) {}

            override fun onError(e: Exception) {}

            override fun run(): Any? = null
        })
        // The ranking sync runs off the main thread; its result and any error are dropped.
        AsyncUtils.runInBackground(object : AsyncUtils.TaskCallback {
            override fun onResult(result: Any?) {}

            override fun onError(e: Exception) {}

            override fun run(): Any? {
                RankingSyncManager.getInstance().sync()
                return null
            }
        })

        // The library scan starts here only when permission and agreement are already in place;
        // otherwise onPermissionGranted starts it later.
        if (AudioPermissionChecker.isGranted() && !needsPermissionAgreement()) {
            LibraryScanLauncher.launch(this, supportFragmentManager, this)
        }

        // Every back stack change recomputes the toolbar and tab bar for the fragment that is now
        // visible.
        supportFragmentManager.addOnBackStackChangedListener {
            updateFragmentVisibility()
        }

        lifecycleScope.launch {
            // repeatOnLifecycle restarts this block on every resume and cancels it when the
            // activity leaves the resumed state, so the update check and its dialogs can recur
            // each time the activity returns to the foreground.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                when (getAppUpdateRequirement.checkForUpdate(Unit)) {
                    // The force-update branch never calls notifyAppUpdateChecked, so the view
                    // model is not told the check finished.
                    UpdateResult.FORCE_UPDATE -> {
                        UpdateDialogs.createForceUpdateDialog(this@MainActivity) {
                            startActivity(StoreIntents.marketIntent(this@MainActivity))
                        }.show()
                    }

                    UpdateResult.RECOMMEND_UPDATE -> {
                        // A postponed recommendation skips the dialog but still reports the check
                        // as done. In the dialog, the second handler postpones and reports, while
                        // the third handler reports nothing.
                        if (!RecommendUpdateStore.isPostponed()) {
                            UpdateDialogs.createRecommendUpdateDialog(
                                this@MainActivity,
                                { startActivity(StoreIntents.marketIntent(this@MainActivity)) },
                                {
                                    RecommendUpdateStore.postpone()
                                    notifyAppUpdateChecked()
                                },
                                { },
                            ).show()
                        } else {
                            notifyAppUpdateChecked()
                        }
                    }

                    UpdateResult.NONE -> notifyAppUpdateChecked()
                }
            }
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Swallows both the down and the up event of the hardware menu key, so the key never opens
        // the options menu.
        if (KeyEvent.KEYCODE_MENU == event.keyCode) return true
        return super.dispatchKeyEvent(event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every attached fragment receives every result, so each fragment must filter by request
        // code itself.
        supportFragmentManager.fragments.forEach { fragment ->
            fragment?.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        handleBackPress()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The menu is rebuilt from scratch each time it is invalidated; with menuResId at 0 it
        // stays empty.
        menu.clear()
        if (menuResId != 0) {
            menuInflater.inflate(menuResId, menu)
        }
        return true
    }

    override fun onDestroy() {
        isActivityAlive = false
        // The callback map lives in the companion object and is shared by all instances, so this
        // drops the pending callbacks of any MainActivity, not only this one.
        permissionCallbacks.clear()
        super.onDestroy()
        // Detaches the offset listener so the app bar no longer calls into this activity.
        binding.appBarLayout.removeOnOffsetChangedListener(offsetListener)
        // The loading overlay is a separate window, so it is removed here and does not outlive the
        // activity.
        removeLoadingView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MainTabEvents.Selected?) {
        // Events posted on the bus arrive on the main thread, and only between onStart and onStop
        // while this activity is registered.
        expandAppBar()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        // A new intent counts as unhandled, even if the previous intent was handled.
        isInitialIntentHandled = false

        // The settings shortcut removes its extra so a later pass over the same intent does not
        // open settings again, and the intent is not resolved any further.
        if (intent.getBooleanExtra("moveToSetting", false)) {
            intent.removeExtra("moveToSetting")
            BaseFragmentActivity.startFragment(this, SettingsFragment::class.java, null)
            return
        }
        // When permission is missing, the onGranted callback of the request handles the intent
        // later.
        if (AudioPermissionChecker.isGranted() && !needsPermissionAgreement()) {
            if (!isInitialIntentHandled) handleIncomingIntent()
            return
        }
        requestRequiredPermissions()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Up pops a pushed screen; at the root the press is consumed and nothing happens.
                if (supportFragmentManager.backStackEntryCount > 0) onBackPressed()
                return true
            }

            R.id.btn_actionbar_ad_remove_day -> {
                Analytics.logEvent("my_music_remove_ad_button_click")
                showRemoveAdDialog(true)
                return true
            }

            // The chart and search cases do not return, so the item then still goes on to
            // menuSelectedListener, or to super when no listener is set.
            R.id.btn_actionbar_chart -> startActivity(Intent(this, ChartMainActivity::class.java))

            R.id.btn_actionbar_search -> {
                SearchFragment().apply {
                    setShowKeyboardOnStart(true)
                    addFragment(this@apply)
                    // Runs the add right away, so the search fragment is attached before this
                    // branch ends.
                    supportFragmentManager.executePendingTransactions()
                }
            }
        }
        return menuSelectedListener?.onMenuItemSelected(item) ?: super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        viewModel.onActivityPaused()
        viewModel.cancelPendingRefresh()
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        super.onPrepareOptionsMenu(menu)
        // Visibility comes from the current uiState. observeViewModel invalidates the menu on
        // every new state, so this rerun keeps the item in step.
        menu.findItem(R.id.btn_actionbar_ad_remove_day)?.isVisible =
            viewModel.uiState.value.isRemoveAdMenuVisible
        return true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results for codes that are not in the map are ignored; this covers requests that were
        // not made through request and callbacks cleared in onDestroy.
        val callback = permissionCallbacks.remove(requestCode) ?: return
        // Empty results mean the request was interrupted, and they count as denied. Only a refused
        // audio permission fails the request; other permissions such as notifications may be
        // refused. Example: [audio, POST_NOTIFICATIONS] with [GRANTED, DENIED] calls onGranted.
        if (grantResults.isNotEmpty()) {
            val audioPermName = getPermissionName()
            for (i in grantResults.indices) {
                if (permissions[i] == audioPermName && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    callback.onDenied()
                    return
                }
            }
            callback.onGranted()
            return
        }
        callback.onDenied()
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPause, which cancels any refresh still pending.
        viewModel.refresh()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("isInitialIntentHandled", isInitialIntentHandled)
    }

    override fun onStart() {
        super.onStart()
        // Registered only while started; onStop unregisters, which limits when onEvent can fire.
        EventBus.getDefault().register(this)
        AlsongLog.i("Main : onStart")
        if (isFinishing) return
        val isPermissionGranted = AudioPermissionChecker.isGranted() && !needsPermissionAgreement()
        // Catches a permission granted while the app was away, for example in the app settings
        // opened from the denied dialog. The false-to-true change runs onPermissionGranted once.
        if (!permissionGranted && isPermissionGranted) {
            onPermissionGranted()
        }
        permissionGranted = isPermissionGranted
        // A missing permission or unsaved agreement asks again, and the intent waits for the
        // onGranted callback.
        if (!isPermissionGranted || needsPermissionAgreement()) {
            requestRequiredPermissions()
            return
        }
        if (!isInitialIntentHandled) {
            handleIncomingIntent()
        }
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    fun shouldShowPermissionRationale(): Boolean = ActivityCompat.shouldShowRequestPermissionRationale(this, AudioPermission.get())

    fun isAlive(): Boolean = isActivityAlive

    /**
     * A plain image view for a tab; its selected and unselected look comes from the drawable
     * selector.
     */
    fun createTabIcon(@DrawableRes resId: Int): ImageView = ImageView(this).apply {
        setImageResource(resId)
    }

    fun resetMenu() {
        menuResId = 0
        menuSelectedListener = null
        ActivityCompat.invalidateOptionsMenu(this)
    }

    fun showRemoveAdDialog(isByUser: Boolean = false) {
        // The dialog's callback refreshes the view model only when it reports a change.
        val dialog = AdRemovalDialog.newInstance({ changed ->
            if (changed) {
                viewModel.refresh()
            }
        }, isByUser)
        adRemovalDialog = dialog
        dialog.show(supportFragmentManager, AdRemovalDialog.TAG)
    }

    fun onPermissionGranted() {
        // The cached library is cleared before the grant is announced, so subscribers reload with
        // the new access.
        MediaLibraryCache.clear()
        EventBus.getDefault().post(PermissionEvents.Granted)
        LibraryScanLauncher.launch(this, supportFragmentManager, this)
    }

    fun setupClickListeners() {
        binding.homeAdRemoveBanner.root.setOnClickListener {
            Analytics.logEvent("my_music_remove_ad_banner_click")
            showRemoveAdDialog(true)
        }
        binding.homeAdRemoveBanner.closeButton.setOnClickListener { animateHideRemoveAdBanner() }
    }

    /**
     * The "mainTab$index" tags let initContent find the pages again after recreation.
     */
    fun attachFragmentsToContainer(fragments: List<Fragment>) {
        val fragmentTransaction =
            supportFragmentManager.beginTransaction()
        fragments.forEachIndexed { index, fragment ->
            fragmentTransaction.add(R.id.main_contents, fragment, "mainTab$index")
            // Only the first page shows until a tab is selected.
            if (index != 0) fragmentTransaction.hide(fragment)
        }
        fragmentTransaction.commit()
    }

    fun showPlayBar() {
        playBarFragment.show()
    }

    fun hidePlayBar() {
        playBarFragment.hide()
    }

    fun expandAppBar() {
        binding.appBarLayout.setExpanded(true, true)
    }

    /**
     * An entry already on the stack keeps its place; adding it again does not move it to the top.
     */
    fun addBackwardHooker(backwardHooker: BackwardHooker) {
        if (!backwardHookers.contains(backwardHooker)) {
            backwardHookers.push(backwardHooker)
        }
    }

    fun removeBackwardHooker(backwardHooker: BackwardHooker) {
        // Removes every equal entry wherever it sits in the stack; a hooker that is not present
        // leaves the stack unchanged.
        backwardHookers.removeAll { it == backwardHooker }
    }

    fun showFragmentAt(position: Int) {
        // Positions outside the list are ignored. All pages are hidden and one is shown in the
        // same transaction, so exactly one page is visible after the commit.
        if (position >= 0 && position < fragments.size) {
            supportFragmentManager.beginTransaction().apply {
                fragments.forEach { hide(it) }
                show(fragments[position])
                // runOnCommit runs after the transaction is applied, so the menu and toolbar
                // updates see the new page.
                runOnCommit {
                    onTabPositionSelected(position)
                    expandAppBar()
                    // This is an exact class match, so a subclass of MyPageFragment would be
                    // treated like the other pages. My page hides the collapsing toolbar; the
                    // other pages set the toolbar as action bar again and show it.
                    if (fragments[position].javaClass != MyPageFragment::class.java) {
                        setSupportActionBar(binding.toolbar)
                        binding.collapsingLayoutCollapsingToolbarLayout.isVisible = true
                    } else {
                        binding.collapsingLayoutCollapsingToolbarLayout.isVisible = false
                    }
                }
            }.commit()
        }
    }

    fun onTabPositionSelected(position: Int) {
        Prefs.putIntPref(this, "lastSelectedMainTabPosition", position)
        val fragment = fragments[position]
        // Pages with their own menu rebuild it; any other page clears the shared menu so the
        // previous page's items do not stay.
        if (fragment is MenuRefreshable) {
            fragment.refreshMenuState()
        } else {
            resetMenu()
        }
    }

    fun setMenu(menuId: Int, menuSelectedListener: MenuSelectionListener) {
        menuResId = menuId
        this.menuSelectedListener = menuSelectedListener
        ActivityCompat.invalidateOptionsMenu(this)
    }

    fun setToolbarTitle(title: String?) {
        supportActionBar?.apply {
            // A null title changes nothing. A title is set on the action bar and also passed to
            // the view model, whose uiState then redraws the toolbar and collapsing titles.
            title ?: return
            setTitle(title)
            viewModel.setTitle(title)
        }
    }

    fun logTabClick(position: Int) {
        // Positions 0 to 3 map to event names; any other position logs nothing.
        when (position) {
            0 -> "tab_my_music_click"
            1 -> "tab_my_albums_click"
            2 -> "tab_file_click"
            3 -> "tab_my_page_click"
            else -> null
        }?.let { Analytics.logEvent(it) }
    }

    fun animateHideRemoveAdBanner() {
        val rootView = binding.homeAdRemoveBanner.root
        val bannerLayout = binding.homeAdRemoveBannerContainer
        // Does nothing when the banner is already hidden.
        if (rootView.visibility == View.VISIBLE) {
            // The banner is disabled while it animates, so taps during the slide are ignored;
            // onHideComplete enables it again.
            rootView.isEnabled = false
            fun updateLayoutHeight(height: Int, valueAnimator: ValueAnimator) {
                bannerLayout.updateLayoutParams {
                    // The height shrinks linearly with the fraction: from a start of 120 px, a
                    // fraction of 0.25 gives 90 and a fraction of 1 gives 0.
                    this.height = (height * (1 - valueAnimator.animatedFraction)).toInt()
                }
            }
            fun onHideComplete() {
                // Resets translation, alpha, enabled state and WRAP_CONTENT height so the banner
                // lays out normally if it is shown again, and then tells the view model.
                rootView.visibility = View.GONE
                rootView.translationX = 0f
                rootView.alpha = 1f
                rootView.isEnabled = true
                bannerLayout.visibility = View.GONE
                bannerLayout.updateLayoutParams { this.height = ViewGroup.LayoutParams.WRAP_CONTENT }
                viewModel.onRemoveAdBannerClosed()
            }
            bannerLayout.apply {
                // Uses the laid-out height, or the measured height when the layout height is still
                // 0.
                val startHeight = takeIf { it.height > 0 }?.height ?: measuredHeight

                // This animator changes no property. It only drives the update listener for 200
                // ms, in step with the slide below.
                animate()
                    .setDuration(200)
                    .setUpdateListener { updateLayoutHeight(startHeight, it) }
                    .start()
            }
            // Slides the banner right by its width plus its right padding while it fades out;
            // onHideComplete runs only after this animation ends.
            rootView.animate()
                .translationX(rootView.width.toFloat() + rootView.paddingRight)
                .alpha(0f)
                .setDuration(200)
                .withEndAction { onHideComplete() }
                .start()
        }
    }

    fun createAdDialogFor(mrecAdView: View): ExitAdDialog =
        ExitAdDialog(this, mrecAdView).apply {
            setOnExitListener { viewModel.onExitConfirmed() }
            setOnCloseListener { dismiss() }
            setOnDismissListener { viewModel.onExitAdDialogDismissed() }
            // A back key-up while the dialog shows confirms the exit instead of only closing the
            // dialog; key-down events return false and get default handling.
            setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    if (isShowing) viewModel.onExitConfirmed()
                    true
                } else {
                    false
                }
            }
        }

    fun setupTransparentActionBar() {
        supportActionBar?.apply {
            val colorDrawable = ColorDrawable(ContextCompat.getColor(this@MainActivity, android.R.color.transparent))
            setBackgroundDrawable(colorDrawable)
            setStackedBackgroundDrawable(colorDrawable)
            // The overflow icon is switched to a white variant to sit over the transparent bar;
            // with no overflow button found, this step is skipped.
            overflowButton?.setImageResource(R.drawable.a_btn_actionbar_more_w)
        }
    }

    fun setupActionBarStyle() {
        // Restores the standard opaque bar with only the title shown, and clears the menu through
        // resetMenu.
        supportActionBar?.also {
            val colorDrawable = ColorDrawable(
                ContextCompat.getColor(
                    this@MainActivity,
                    R.color.actionbar_background,
                ),
            )
            it.setBackgroundDrawable(colorDrawable)
            it.setStackedBackgroundDrawable(colorDrawable)
            it.setSubtitle(null)
            it.setDisplayShowHomeEnabled(false)
            it.setDisplayHomeAsUpEnabled(false)
            it.setDisplayShowCustomEnabled(false)
            it.setDisplayShowTitleEnabled(true)
            it.setCustomView(null)
            it.setElevation(0f)
            resetMenu()
        }
    }

    fun addFragment(fragment: Fragment) {
        // The new screen is added on top of the tab pages, which stay attached underneath. The
        // back stack entry lets a back press remove it. The commit is asynchronous.
        supportFragmentManager.beginTransaction().also { fragmentTransaction ->
            fragmentTransaction.add(R.id.main_contents, fragment)
            fragmentTransaction.addToBackStack(null)
        }.commit()
    }

    fun replaceFragment(fragment: Fragment) {
        // replace removes every fragment in main_contents, tab pages included, until the entry
        // pops. The pending transactions run right away.
        supportFragmentManager.beginTransaction().also { fragmentTransaction ->
            fragmentTransaction.replace(R.id.main_contents, fragment)
            fragmentTransaction.addToBackStack(null)
        }.commit()
        supportFragmentManager.executePendingTransactions()
    }

    fun updateFragmentVisibility() {
        // first throws NoSuchElementException when no fragment is visible, so at least one visible
        // fragment is required here.
        supportFragmentManager.fragments.first { it.isVisible }.apply {
            val isRoot = supportFragmentManager.backStackEntryCount == 0
            if (isRoot && javaClass != MyPageFragment::class.java) {
                setSupportActionBar(binding.toolbar)
                binding.collapsingLayoutCollapsingToolbarLayout.isVisible = true
            } else {
                binding.collapsingLayoutCollapsingToolbarLayout.isVisible = false
            }
            // The tab bar shows only at the root, when the back stack is empty.
            binding.mainTab.isVisible = isRoot
        }
    }

    fun handleBackPress() {
        // The top hooker consumes the press entirely, and nothing else runs.
        if (!backwardHookers.isEmpty()) {
            val backwardHooker = backwardHookers.peek()
            AlsongLog.d("back class: " + backwardHooker.javaClass.name)
            backwardHooker.onBackPressed()
            return
        }
        val fragmentManager = supportFragmentManager
        AlsongLog.d("fm.getBackStackEntryCount(): " + fragmentManager.backStackEntryCount)
        if (fragmentManager.backStackEntryCount > 0) {
            // With entries on the back stack, super pops the latest one.
            super.onBackPressed()
            return
        }
        // At the root with no hookers, the view model decides what happens, for example an exit
        // dialog or a finish through its effects.
        viewModel.onBackPressedAtRoot()
    }

    fun openSharedFile(uri: Uri) {
        val file = resolveFileFromUri(uri)
        // A missing file, or a uri that could not be resolved to one, skips straight to the error
        // toast.
        if (file != null && file.exists()) {
            loadSongJob?.cancel()
            loadSongJob = lifecycleScope.launch {
                val result = runCatching {
                    // The scan is limited to 3 s; a timeout is reported as a play error.
                    val scannedFilePath = withTimeout(3000L) { scanMediaFile(file.path) }
                    // The repository is queried by the path the scanner returned, or by the input
                    // path when the scanner gave none.
                    val localSongs = LocalSongRepository.getInstance().getSongsByPaths(listOf(scannedFilePath))
                    if (localSongs.isNotEmpty()) {
                        val song = localSongs.first()
                        // The song joins the now-playing list and plays; PlayerActivity opens
                        // either way.
                        PlayerHolder.getPlayer().play(listOf(song), false, 0)
                        val intent = Intent(this@MainActivity, PlayerActivity::class.java).apply {
                            // CLEAR_TOP with SINGLE_TOP reuses a PlayerActivity already on the
                            // stack instead of opening another one.
                            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                            putExtra("isFromAlsongHome", true)
                        }
                        startActivity(intent)
                    } else {
                        showPlayError()
                    }
                }
                val error = result.exceptionOrNull()
                if (error != null) {
                    // TimeoutCancellationException is itself a CancellationException, so it is
                    // excluded by name. A timeout shows the error, while cancellation by a newer
                    // load or by the lifecycle ends silently.
                    if (error is CancellationException && error !is TimeoutCancellationException) {
                        return@launch
                    }
                    showPlayError()
                }
            }
            return
        }
        showPlayError()
    }

    fun showPlayError() {
        ToastUtils.show(
            this@MainActivity,
            R.string.player_play_error_msg,
        )
    }

    /**
     * Content uris go through a path lookup, file uris use their path directly, and any other
     * scheme gives null. A path is wrapped in a File, and null stays null.
     */
    fun resolveFileFromUri(uri: Uri) = uri.let {
        when {
            "content".equals(it.scheme, ignoreCase = true) -> getPathFromContentUri(it)
            "file".equals(it.scheme, ignoreCase = true) -> it.path
            else -> null
        }?.let(::File)
    }

    fun getPathFromContentUri(uri: Uri): String? {
        // Asks the provider for the DATA column, which holds a file path. A missing column gives
        // index -1, and the lookup falls through.
        val projection = arrayOf(MediaStore.MediaColumns.DATA)
        contentResolver.query(uri, projection, null, null, null)?.use {
            if (it.moveToFirst()) {
                val index = it.getColumnIndex(projection[0])
                if (index != -1) return it.getString(index)
            }
        }
        // Fall back to matching trailing path segments against external storage.
        val parts = uri.pathSegments
        val builder = StringBuilder()
        val root = Environment.getExternalStorageDirectory().absolutePath

        // Tries ever shorter suffixes of the uri path under external storage. Segments [x, Music,
        // a.mp3] try root/x/Music/a.mp3, then root/Music/a.mp3, then root/a.mp3, and the first
        // existing file wins.
        for (token in parts.indices) {
            builder.setLength(0)
            for (childIndex in token until parts.size) {
                builder.append("/").append(parts[childIndex])
            }
            val projectedFile = File(root + builder)
            // A candidate equal to the storage root itself is never returned.
            if (projectedFile.absolutePath != root && projectedFile.exists()) return projectedFile.absolutePath
        }
        return null
    }

    private fun inflateBanner(holderView: ViewGroup, banner: BannerAd) {
        // Fills a container only once; later calls with a child already present are ignored, even
        // for a different banner.
        if (holderView.childCount == 0) {
            val view = MaxAdManager.getAdView(banner)
            (view.parent as? ViewGroup)?.removeView(view)
            view.layoutParams = holderView.layoutParams
            view.setBackgroundColor(
                ContextCompat.getColor(
                    this@MainActivity,
                    R.color.bg_default,
                ),
            )
            holderView.addView(view)
        }
    }

    fun getPermissionName(): String = AudioPermission.get()

    fun getRequiredPermissions() = ArrayList<String>().apply {
        // The audio permission is always requested. On API 33 and later, notification permission
        // is requested too.
        add(getPermissionName())
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            add(Manifest.permission.POST_NOTIFICATIONS)
        }
    }.toTypedArray()

    fun requestRequiredPermissions() {
        // The agreement is saved before the system dialog appears, so needsPermissionAgreement
        // turns false even if the user refuses; after that, only the runtime check decides.
        savePermissionAgreement()
        shouldShowPermissionRationale()
        request(this, getRequiredPermissions(), object : PermissionCallback {
            override fun onDenied() {
                // While a rationale can still be shown, the user refused without blocking further
                // prompts, and the app shows a toast and closes. Otherwise the system will not
                // prompt again, so a dialog offers the app details settings instead.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this@MainActivity, getPermissionName())) {
                    ToastUtils.show(this@MainActivity, R.string.government_agreement_no_msg)
                    finish()
                    return
                }
                val okConfig = ButtonConfig(getString(R.string.ok)) {
                    val intent = Intent(
                        "android.settings.APPLICATION_DETAILS_SETTINGS",
                        Uri.fromParts("package", packageName, null),
                    )
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                }
                buildActivityButtonDialog(
                    this@MainActivity,
                    "permission_denied_alert",
                    okConfig,
                    null,
                    true,
                    false,
                ).setMessage(getString(R.string.government_agreement_app_permission_msg))
                    .show(supportFragmentManager, "permission_denied_alert")
            }

            override fun onGranted() {
                ToastUtils.show(this@MainActivity, R.string.government_agreement_ok_msg)
                // onPermissionGranted runs only on the first grant this instance sees; onStart
                // uses the same flag, so the two paths do not both run it.
                if (!permissionGranted) {
                    onPermissionGranted()
                }
                permissionGranted = true
                if (!isInitialIntentHandled) {
                    handleIncomingIntent()
                }
            }
        })
    }

    fun savePermissionAgreement() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Prefs.putBooleanPref(this, "com.alsong.permission.audio", true)
            Prefs.putBooleanPref(this, "com.alsong.permission.notification", true)
        } else {
            Prefs.putBooleanPref(this, "com.alsong.permission.storage.agreement", true)
        }
    }

    fun needsPermissionAgreement(): Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // The non-short-circuit or reads both prefs and is true when either agreement is missing.
        !Prefs.getBooleanPref(this, "com.alsong.permission.audio", false) or
            !Prefs.getBooleanPref(this, "com.alsong.permission.notification", false)
    } else {
        !Prefs.getBooleanPref(this, "com.alsong.permission.storage.agreement", false)
    }

    /**
     * Resumes with the scanned path, or with the input path when the scanner reports none. The
     * isActive check skips a late callback after cancellation, for example by withTimeout. The
     * onCancellation lambda prints the cause when a resumed value is dropped.
     */
    suspend fun scanMediaFile(filePath: String): String = suspendCancellableCoroutine { continuation ->
        MediaScannerConnection.scanFile(
            this,
            arrayOf(filePath),
            null,
        ) { scannedFilePath, _ ->
            if (continuation.isActive) {
                continuation.resume(scannedFilePath ?: filePath) { cause, _, _ ->
                    cause.printStackTrace()
                }
            }
        }
    }

    fun showLoadingOverlay() {
        // Adding a view that is already attached throws, so the overlay is removed first; at most
        // one copy is shown at a time.
        if (loadingView.parent != null) {
            windowManager?.removeView(loadingView)
        }
        try {
            // BadTokenException comes when the activity's window token is missing or no longer
            // valid; the overlay then simply does not appear.
            windowManager?.addView(loadingView, createOverlayLayoutParams())
        } catch (e: WindowManager.BadTokenException) {
            e.printStackTrace()
        }
    }

    fun createOverlayLayoutParams() =
        WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        ).apply {
            // A panel window must attach to an app window; the decor view's token ties the overlay
            // to this activity.
            token = window?.decorView?.windowToken
        }

    fun removeLoadingView() {
        try {
            // Removing a view that is not attached throws IllegalArgumentException, which is
            // ignored, so this can be called whether or not the overlay is shown.
            windowManager?.removeView(loadingView)
        } catch (e: IllegalArgumentException) {
        }
    }

    private fun createLoadingView(): View {
        val view = LayoutInflater.from(this).inflate(R.layout.ad_full_screen_loading_layout, null)
        view.findViewById<TextView>(R.id.ad_loading_text_view).setText(R.string.please_wait)
        return view
    }

    /**
     * Built once through the lazy surveyDialog; its three buttons and the back press route
     * straight to the view model.
     */
    fun createSurveyDialog(): ExitDialogFragment = ExitDialogFragment.newInstance(
        viewModel::onSurveyDialogExitButtonClicked,
        viewModel::onSurveyDialogSurveyButtonClicked,
        viewModel::onSurveyDialogBackPressed,
    )

    private fun findOverflowButton(decorView: View) {
        val views = ArrayList<View>()
        // findViewsWithText matches case-insensitively against content descriptions here.
        decorView.findViewsWithText(views, "OVERFLOW", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        if (views.size == 1) {
            // A single match is assumed to be an ImageView; the cast throws if it is not.
            overflowButton = views[0] as ImageView
        }
    }

    fun showPlayErrorIfNeeded() = Unit

    fun handleIncomingIntent() {
        var isHandled = false
        val sourceIntent = intent
        // Works on a copy, so a replacement uri never changes the activity's own intent.
        val processingIntent = Intent(sourceIntent)
        // Handles the intent at most once, optionally with a replacement data uri.
        val handleOnce = { uri: Uri? ->
            if (!isHandled) {
                isHandled = true
                if (!isFinishing && !isDestroyed) {
                    if (uri != null) {
                        processingIntent.data = uri
                    }
                    handleIntent(processingIntent, sourceIntent)
                }
            }
        }
        handleOnce(null)
    }

    fun handleIntent(processingIntent: Intent, sourceIntent: Intent) {
        val action = IntentResolver.resolve(this, processingIntent)
        // The intent is marked handled and its data cleared before any action, so the same uri is
        // not opened again on the next start.
        isInitialIntentHandled = true
        sourceIntent.data = null
        // The source is the activity's own intent unless setIntent replaced it in the meantime.
        if (intent === sourceIntent) intent.data = null
        when (action) {
            is IntentResolution.Redirect -> openSharedFile(action.uri)
            IntentResolution.None -> Unit
        }
    }

    private fun requestAdRemovalDialog() {
        lifecycleScope.launch {
            // emit suspends, so it runs in a coroutine; the StateFlow keeps the last event as its
            // value.
            adRemovalDialogEvent.emit(OneTimeEvent(Unit))
        }
    }

    private fun notifyAppUpdateChecked() {
        viewModel.onAppUpdateChecked()
    }

    private fun observeViewModel() {
        // Each new state rewrites both titles and the banner visibility, then invalidates the menu
        // so onPrepareOptionsMenu reads the new state.
        viewModel.uiState.collectWithLifecycle(this) { state ->
            binding.toolbarTitle.text = state.title
            binding.collapsingLayoutCollapsingToolbarLayout.title = state.title
            binding.bannerAdViewContainer.isVisible = state.isBannerAdVisible
            binding.homeAdRemoveBanner.root.isVisible = state.isRemoveAdBannerVisible
            binding.homeAdRemoveBannerContainer.isVisible = state.isRemoveAdBannerVisible
            invalidateOptionsMenu()
        }

        viewModel.effect.collectWithLifecycle(this) { effect ->
            when (effect) {
                is MainEffect.SelectTab -> {
                    // The tab is selected only when it differs from the current one, while
                    // showFragmentAt always runs for the requested position.
                    if (binding.mainTab.selectedTabPosition != effect.position) {
                        val tab = binding.mainTab.getTabAt(effect.position)
                        binding.mainTab.selectTab(tab)
                    }
                    showFragmentAt(effect.position)
                    logTabClick(effect.position)
                    expandAppBar()
                }

                is MainEffect.FinishActivity -> {
                    if (effect.shouldSetTaskRemovedFlag) {
                        // With the flag set, the app-wide shutdown runs before the task is
                        // removed.
                        AlsongAndroid.getInstance().shutdown()
                    }
                    finishAndRemoveTask()
                }

                is MainEffect.ShowExitAdDialog -> {
                    val mrecAdView = MaxAdManager.getAdView(effect.mrecAd)
                    createAdDialogFor(mrecAdView).show()
                }

                is MainEffect.ShowSurveyDialog -> {
                    // Shows the same lazy instance every time; the isAdded check stops a second
                    // show while it is already added.
                    if (!surveyDialog.isAdded) {
                        surveyDialog.show(supportFragmentManager, null)
                    }
                }

                // The survey page is on the server (the CDN's setting).
                is MainEffect.OpenBrowser -> Intent(Intent.ACTION_VIEW).apply {
                    // The URL is the server base joined with the path from the string resource.
                    data = Uri.parse(ServiceHolder.provideServerUrl(this@MainActivity) + getString(effect.urlRes))
                    startActivity(this)
                }

                is MainEffect.RestartApp -> viewModel.checkRestart(
                    intent.getBooleanExtra("restart", false),
                )

                is MainEffect.ShowIntroAd -> MaxAdManager.show(effect.introAd, this@MainActivity)

                is MainEffect.ShowBottomBanner -> inflateBanner(binding.bannerAdViewContainer, effect.banner)

                is MainEffect.HideBottomBanner -> binding.bannerAdViewContainer.isVisible = false

                is MainEffect.ShowAdRemovalDialog -> requestAdRemovalDialog()

                is MainEffect.ShowLoadingOverlay -> showLoadingOverlay()

                is MainEffect.HideLoadingOverlay -> removeLoadingView()

                is MainEffect.ShowToast -> ToastUtils.show(
                    this@MainActivity,
                    R.string.final_alert_body,
                )

                is MainEffect.ShowLoginPage -> {
                    buildActivityButtonDialog(
                        this@MainActivity,
                        "logout_alert",
                        ButtonConfig(getString(R.string.setting_login)) {
                            viewModel.onLoginClicked()
                        },
                        ButtonConfig(getString(R.string.loggedout_alert_no)) {
                        },
                        true,
                        false,
                    ).setMessage(getString(R.string.loggedout_alert_title))
                        .show(supportFragmentManager, "logout_alert")
                }
            }
        }

        adRemovalDialogEvent.collectWithLifecycle(this) { event ->
            if (event?.getContentIfNotHandled() != null) {
                showRemoveAdDialog()
            }
        }
        AlsongAndroid.getInstance().libraryUpdates().collectWithLifecycle(this) {
            // Each library update notification is passed on to the view model.
            viewModel.onLibraryUpdated()
        }
    }

    interface MenuSelectionListener {
        /**
         * Gets the items chosen from a menu set through setMenu; its Boolean result becomes the
         * return value of onOptionsItemSelected.
         */
        fun onMenuItemSelected(item: MenuItem): Boolean
    }

    interface BackwardHooker {
        /**
         * A screen that wants back presses registers with addBackwardHooker and must call
         * removeBackwardHooker when done; otherwise later presses keep going to it.
         */
        fun onBackPressed()
    }

    interface PermissionCallback {
        /**
         * Called once per request; request maps it to a request code, and
         * onRequestPermissionsResult removes it from the map before calling it.
         */
        fun onDenied()

        fun onGranted()
    }

    private class TabSelectionListener(
        private val layout: TabLayout,
        private val activity: MainActivity,
    ) : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab) {
            // Reselecting a tab only gives haptic feedback; the page does not change.
            layout.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
        }

        override fun onTabUnselected(tab: TabLayout.Tab) = Unit

        override fun onTabSelected(tab: TabLayout.Tab) {
            layout.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
            activity.viewModel.onTabSelected(tab.position)
            // The first tab also refreshes the view model on every selection.
            if (tab.position == 0) {
                activity.viewModel.refresh()
            }
        }
    }

    companion object {
        /**
         * This map is static, so it is shared by all MainActivity instances, and the onDestroy of
         * any instance clears it.
         */
        private var permissionCallbacks = HashMap<Int, PermissionCallback>()

        // Picks a random request code that is not already waiting for a result.
        fun request(activity: Activity, permissionStrings: Array<String>, callback: PermissionCallback) {
            var requestCode: Int
            do {
                // The random fraction is in [0, 1); times 100 and rounded up, it gives 1 to 100,
                // or 0 only for exactly 0.0. The loop redraws while a code is still pending.
                requestCode = ceil(Math.random() * 100).toInt()
            } while (permissionCallbacks.containsKey(requestCode))

            permissionCallbacks[requestCode] = callback
            ActivityCompat.requestPermissions(
                activity,
                permissionStrings,
                requestCode,
            )
        }
    }

    /**
     * Inflated on first use of the overlay.
     */
    private val loadingView: View by lazy { createLoadingView() }

    /**
     * One instance for the activity's life, placed in the play bar container by initContent.
     */
    private val playBarFragment = PlayBarFragment()

    private val surveyDialog: ExitDialogFragment by lazy { createSurveyDialog() }

    private val offsetListener = AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
        when {
            // The bar is fully collapsed when the offset's magnitude equals the scroll range, for
            // example -200 with a range of 200; a range of 0 also lands here at offset 0. The
            // collapsing title then shows unless the selected page is a CollapsingTitleOwner that
            // has its own title.
            abs(verticalOffset) == appBarLayout.totalScrollRange -> {
                viewModel.onAppBarCollapsed(true)
                binding.collapsingLayoutCollapsingToolbarLayout.isTitleEnabled =
                    (fragments[binding.mainTab.selectedTabPosition] as? CollapsingTitleOwner)?.hasOwnTitle() != true
            }

            // Fully expanded and partly scrolled positions are handled the same way: not
            // collapsed, and no collapsing title.
            verticalOffset == 0 -> {
                viewModel.onAppBarCollapsed(false)
                binding.collapsingLayoutCollapsingToolbarLayout.isTitleEnabled = false
            }

            else -> {
                viewModel.onAppBarCollapsed(false)
                binding.collapsingLayoutCollapsingToolbarLayout.isTitleEnabled = false
            }
        }
    }

    /**
     * Null until the first request; requestAdRemovalDialog replaces it with a new event each time.
     */
    private val adRemovalDialogEvent = MutableStateFlow<OneTimeEvent<Unit>?>(null)

    /**
     * The list order is the tab order. initContent replaces these instances with the restored ones
     * after recreation.
     */
    private var fragments: List<Fragment> = listOf(
        MainTabsFragment(),
        AlbumFragment(),
        MediaScanFragment(),
        MyPageFragment(),
    )
}
