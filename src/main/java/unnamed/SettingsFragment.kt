/*
 * Shows a settings screen built from a preference XML and placed inside an inflated layout, below
 * a fake action bar. Row clicks and switch changes either go to a view model or are written
 * straight to Prefs. The view model answers through a state flow, which toggles the ad-removal row
 * and the full-scan row, and through an effects flow, which collectAction turns into dialogs,
 * fragments, activities, or service start and stop calls. The order of setup is fixed: onCreate
 * registers with EventBus, onCreateView binds the rows, and onViewCreated starts the observers and
 * then builds the dialogs once. Media scans report back through MediaScanCallback or through an
 * EventBus scan-complete event.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat
import com.dorvira.alsong.AlsongAndroid
import com.dorvira.alsong.R
import com.dorvira.alsong.common.BaseFragmentActivity
import com.dorvira.alsong.dialog.ButtonConfig
import com.dorvira.alsong.dialog.InputConfig
import com.dorvira.alsong.service.HeadsetService
import com.dorvira.alsong.setting.CompanyInfoPreference
import com.dorvira.alsong.setting.OpenLicenseActivity
import com.dorvira.alsong.setting.SingleLinePreference
import com.dorvira.alsong.setting.SpinnerLikePreference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale

class SettingsFragment : BaseSettingsFragment()
{
    // ====================================================================== View Binding ===
    private var binding: SettingBinding? = null

    /**
     * The list view made by the base class; onCreateView moves it into the binding root.
     */
    private lateinit var preferenceView: LinearLayout



    // ===================================================================== UI Components ===
    private var mediaScanAllPreference: Preference? = null
    /**
     * Held so showSheetDialog can tell whether a sheet is already added.
     */
    private var sheetDialog: SubscriptionDialog? = null
    private var pendingSetting: PendingSetting? = null

    // ====================================================================== Dialog Views ===
    private lateinit var lockScreenThemeDialog: SingleChoiceDialog
    private lateinit var languageSettingDialog: SingleChoiceDialog
    private lateinit var listeningLogDialog: SingleChoiceDialog
    private lateinit var mediaScanConfirmDialog: ConfirmDialog
    private lateinit var mediaScannerFolderListDialog: ConfirmDialog
    private lateinit var mediaScanDialog: ListDialog
    private lateinit var nicknameDialog: DialogBuilder

    /**
     * A new instance is passed both to the full-scan button and to the folder dialog. start and
     * onComplete post the scanning-flag change through a Handler on the calling thread's looper,
     * while the messages go to the view model directly.
     */
    inner class MediaScanCallback : MediaScanner.Listener
    {
        override fun start()
        {
            AlsongLog.debug("Media scan start!!!!")
            Handler().post { getViewModel().onScanningToggled(true) }
            getViewModel().showMessage(R.string.media_scanning_notice_start)
        }


        // The progress value is only logged; the same scanning message is shown on every update.
        override fun onProgress(progress: Int?)
        {
            AlsongLog.debug("Media scan progress : " + progress)
            getViewModel().showMessage(R.string.media_scanning_notice_scanning)
        }


        override fun onComplete(result: MediaScanner.Result)
        {
            AlsongLog.debug("Media scan SUCCESS")
            Handler().post { getViewModel().onScanningToggled(false) }
            getViewModel().showMessage(R.string.media_scanning_notice_completed)
        }
    }

    // ================================================================== LifeCycle Hooks ===

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?)
    {
        // On API 33 (TIRAMISU) and above a separate preference XML is loaded; the early return
        // keeps the older file from being loaded as well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            setPreferencesFromResource(R.xml.preferences_above_os13, rootKey)
            return
        }
        setPreferencesFromResource(R.xml.preferences, rootKey)
    }

    override fun onCreate(paramBundle: Bundle?)
    {
        super.onCreate(paramBundle)
        // Registered here and unregistered in onDestroy, so scan-complete events reach the
        // fragment for its whole life, including while its view is gone.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View
    {
        // The base class returns the preference list root; the cast throws if that root is not a
        // LinearLayout.
        preferenceView = super.onCreateView(inflater, container, savedInstanceState) as LinearLayout

        // Inflated without attaching to the container, because the fragment attaches whatever root
        // this method returns.
        binding = SettingBinding.inflate(inflater, container, false)
        getBinding().root.addView(preferenceView)

        // The cast throws unless the list view carries RelativeLayout.LayoutParams; the BELOW rule
        // then puts the list under the fake_actionbar view instead of on top of it.
        val layoutParams = preferenceView.layoutParams as RelativeLayout.LayoutParams
        layoutParams.addRule(RelativeLayout.BELOW, R.id.fake_actionbar)

        // A null divider removes the lines between preference rows.
        setDivider(null)


        // ===== Action Bar =====
        getBinding().actionBarBackImageView.setOnClickListener { getViewModel().onBackClick() }

        // ===== Menus Action Listener =====
        bindRemoveAdsPreference()
        bindDirectoryFilterPreference()
        bindMediaScanPreference()
        bindLockscreenPreference()
        // Each generic switch takes the row key resource, the Prefs key its value is stored under,
        // and the default used when nothing is stored yet.
        bindSwitchPreference(R.string.key_using_lockscreen, "lockscreenUse", true)
        bindHeadsetPreferences()
        bindSwitchPreference(R.string.key_network, "use3g", false)
        bindSwitchPreference(R.string.key_preventScreen, "preventScreenOffOption", true)
        bindLyricNicknamePreference()
        bindListeningLogPreference()
        bindStaticPreferences()
        // The bind calls use only findPreference, Prefs and the view model, so they can run before
        // the view lifecycle owner exists; state observation waits for onViewCreated.
        bindMediationDebugger()

        return getBinding().root
    }

    override fun onDestroy()
    {
        // Unregistering here pairs with the registration in onCreate, so no events are delivered
        // to a destroyed fragment.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
        // Dropping the binding lets the view tree be freed while the fragment itself lives on.
        binding = null
    }

    /**
     * EventBus delivers this on the main thread; the event's contents are never read, only its
     * arrival matters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: MediaScanner.ScanCompleteEvent?)
    {
        getViewModel().onScanningToggled(false)
    }

    override fun onResume()
    {
        super.onResume()
        // Called on every resume, including the first.
        getViewModel().onScanStopClick()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        Analytics.logEvent("setting_page_view")

        // The dialog fields are lateinit and are only assigned in createDialogs, so effects that
        // show a dialog depend on that call having run.
        observeUiState()
        createDialogs()
    }

    // ====================================================================== Lazy Getter ===

    private val viewModel: MediaScanViewModel by viewModels()
    @JvmName("mediaScanViewModel") private fun getViewModel(): MediaScanViewModel = viewModel

    // ======================================================== Private Method: View init ===

    private fun observeUiState()
    {
        // Each state emission updates both rows: the ad-removal row is visible only while hasError
        // is true, and the full-scan row's view is disabled while isMediaScanning is true.
        getViewModel().state.collectWithLifecycle(viewLifecycleOwner) {
            findPreference<Preference>(getString(R.string.key_setting_ad_remove_banner))?.isVisible = it.hasError
            mediaScanAllPreference?.shouldDisableView = it.isMediaScanning
        }

        // Each effect is passed to collectAction, collected against the view lifecycle owner.
        getViewModel().effects.collectWithLifecycle(viewLifecycleOwner) {
            collectAction(it)
        }
    }

    private fun collectAction(event: SettingsEffect)
    {
        // Object effects are matched by equality with their INSTANCE singletons; data effects are
        // matched by type with is, which gives access to their fields.
        when (event)
        {
            SettingsEffect.NavigateLogin.INSTANCE -> openAdBlockingActivity()
            SettingsEffect.NavigateArtist.INSTANCE -> showSheetDialog()

            is SettingsEffect.ShowToast -> ToastUtils.show(LocaleContextHelper.wrapContext(requireContext()), event.messageRes)
            SettingsEffect.BackNavigation.INSTANCE -> requireActivity().onBackPressed()

            // Starts the headset service through ContextCompat, which uses the foreground-start
            // call on API levels that require it.
            SettingsEffect.NavigateDownload.INSTANCE ->
            {
                val intent = Intent(requireContext(), HeadsetService::class.java)
                ContextCompat.startForegroundService(requireContext(), intent)
            }
            // Stops the same service through the application context.
            SettingsEffect.NavigateHelp.INSTANCE ->
            {
                val intent = Intent(requireContext(), HeadsetService::class.java)
                requireContext().applicationContext.stopService(intent)
            }
            // The list dialog built in createDialogs; its two items lead to onFirstActionClick and
            // onSecondActionClick.
            SettingsEffect.NavigateNotice.INSTANCE -> mediaScanDialog.setTitle(getString(R.string.media_scanning_setting_title))
                .show(childFragmentManager, "media_scan_dialog")

            is SettingsEffect.ShowLockScreenThemeDialog -> lockScreenThemeDialog.withPosition(event.lastSelectedPosition)
                .show(childFragmentManager, "lockscreen_theme_dialog")

            // The safe cast means nothing is shown when the host activity is not a
            // BaseFragmentActivity.
            SettingsEffect.NavigateHome.INSTANCE -> (requireActivity() as? BaseFragmentActivity)?.showFragment(DetailFragment())
            SettingsEffect.NavigateSearch.INSTANCE -> FeedbackEmailSender.instance.sendFeedbackEmail(requireActivity())
            SettingsEffect.NavigateSettings.INSTANCE -> startActivity(
                Intent(
                    requireContext(),
                    OpenLicenseActivity::class.java
                )
            )

            is SettingsEffect.ShowLanguageSettingDialog ->
            {
                languageSettingDialog.withPosition(event.lastSelectedPosition)
                    .show(
                        childFragmentManager,
                        "language_setting_dialog"
                    )
            }
            is SettingsEffect.ShowNicknameEditDialog -> nicknameDialog.setTitle(getString(R.string.nickname_edit_title))
                .setMessage(getString(R.string.nickname_edit_content))
                .setDefaultInput(event.currentNickname)
                .show(childFragmentManager, "nickname_dialog")

            is SettingsEffect.ShowListeningLogDialog -> listeningLogDialog.withPosition(event.lastSelectedPosition)
                .show(childFragmentManager, "listening_log_dialog")

            // The notice and privacy pages are on the server (the CDN's setting).
            is SettingsEffect.NavToWebView -> (requireActivity() as? BaseFragmentActivity)?.showFragment(
                WebViewFragment.newInstance(
                    event.titleRes?.let(::getString),
                    ServiceHolder.provideServerUrl(requireContext()) + getString(event.urlRes)
                )
            )
            // The FAQ page is on the server too.
            is SettingsEffect.OpenBrowser ->
            {
                // Opens the URL in any app that handles ACTION_VIEW; if no such app exists, the
                // exception is only printed and nothing is shown to the user.
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(ServiceHolder.provideServerUrl(requireContext()) + getString(event.urlRes))
                try
                {
                    startActivity(intent)
                }
                catch (e: ActivityNotFoundException)
                {
                    e.printStackTrace()
                }
            }
            // The content is inflated from the binding's inflate reference; once it is created,
            // its detail link is wired to onFaqClick through bindConfirmClick.
            SettingsEffect.NavigateAbout.INSTANCE -> mediaScanConfirmDialog.setTitle(getString(R.string.media_scanning_full_dialog_title))
                .setContentInflater(MediaScanningSettingBinding::inflate)
                .setOnContentCreated { it.bindConfirmClick() }
                .show(childFragmentManager, "media_scan_confirm_dialog")

            SettingsEffect.NavigatePlaylist.INSTANCE ->
                mediaScannerFolderListDialog.show(childFragmentManager, "media_scanner_folder_dialog")

            // Relaunches the app: the package's own launch intent is started with flags that clear
            // the current task and start a new one. NEW_TASK is needed because the start goes
            // through the application context rather than an activity.
            SettingsEffect.NavigateProfile.INSTANCE ->
            {
                val i: Intent? =
                    requireContext().applicationContext.packageManager.getLaunchIntentForPackage(requireContext().applicationContext.packageName)
                // When no launch intent is found, no flags are added.
                if (i != null)
                { i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK) }
                requireContext().applicationContext.startActivity(i)
            }
        }
    }

    /**
     * An extension on the dialog's content binding, so the link's click reaches this fragment's
     * view model.
     */
    private fun MediaScanningSettingBinding.bindConfirmClick()
    {
        detailLink.setOnClickListener { getViewModel().onFaqClick() }
    }

    private fun createDialogs()
    {
        // Stores the picked index under "lockscreenTheme"; bindLockscreenPreference reads it back
        // and resets values above 1 to 0.
        AlertDialogFactory.buildFragmentSingleChoiceDialog(this, "lockscreen_theme_dialog", resources.getStringArray(R.array.lockscreen_theme_array).toList()) {
            Prefs.putIntPref(requireContext(), "lockscreenTheme", it)
        }
            .also { lockScreenThemeDialog = it }
        // The mapping from index to language code is the reverse of languagePosition: 1 gives
        // "en", 2 gives "vi", and 0 or any other index gives "ko".
        AlertDialogFactory.buildFragmentSingleChoiceDialog(this, "language_setting_dialog", resources.getStringArray(R.array.language_setting_array).toList()) {
            changeLanguage(
                when (it)
                {
                    1    -> "en"
                    2    -> "vi"
                    else -> "ko"
                }
            )
        }
            .also { languageSettingDialog = it }
        // Each item maps to a stored duration: index 0 stores 7 * 24 * 3,600,000 = 604,800,000,
        // and any other index stores 30 * 24 * 3,600,000 = 2,592,000,000.
        AlertDialogFactory.buildFragmentSingleChoiceDialog(
            this,
            "listening_log_dialog",
            listOf(
                getString(R.string.setting_sort_listening_term_1week),
                getString(R.string.setting_sort_listening_term_1month),
            )
        ) {
            // The L suffix makes the final multiplication Long. 720 * 3,600,000 is 2,592,000,000,
            // which is above Int's maximum of 2,147,483,647, so an Int product would overflow.
            val durationOption = when (it)
            {
                0    -> 7 * 24 * 3_600_000L // Week
                else -> 30 * 24 * 3_600_000L // Month
            }
            Prefs.putLongPref(
                requireContext(),
                "listeningLogAliveTimeLong",
                durationOption
            )
            // After saving, the row label is refreshed at once; getListeningTermResId returns a
            // label for both values this dialog can store.
            val preference = findPreference<SpinnerLikePreference>(getString(R.string.key_listening_count_date))
            getListeningTermResId(durationOption)?.let { resId ->
                preference?.setSpinnerText(ContextCompat.getString(requireContext(), resId))
            }
        }
            .also { listeningLogDialog = it }
        // Execute starts a full scan on the application instance with a fresh callback; Cancel has
        // no action.
        AlertDialogFactory.buildFragmentButtonDialog(
            this,
            "media_scan_confirm_dialog",
            ButtonConfig(getString(R.string.execute)) {
                MediaScanner.scan(AlsongAndroid.instance, MediaScanCallback())
            },
            ButtonConfig(getString(R.string.cancel))
        )
            .also { mediaScanConfirmDialog = it }
        // The folder dialog gets its own callback, so a folder scan drives the same scanning flag
        // and messages.
        mediaScannerFolderListDialog = MediaScanFolderDialog(this, MediaScanCallback()).createDialog()
        AlertDialogFactory.buildFragmentListDialog(
            this,
            "media_scan_dialog",
            listOf(
                getString(R.string.media_scanning_full),
                getString(R.string.media_scanning_directory),
            )
        ) {
            // Indices other than 0 and 1 do nothing.
            when (it)
            {
                0 -> getViewModel().onFirstActionClick()
                1 -> getViewModel().onSecondActionClick()
            }
        }.also { mediaScanDialog = it }
        // The OK action receives the entered text, which may be null.
        AlertDialogFactory.buildFragmentInputDialog(
            this,
            "nickname_dialog",
            InputConfig(getString(R.string.nickname_edit_hint), 1, 50),
            ButtonConfig(getString(R.string.ok)) {
                val nickname = it ?: ""
                // Empty or whitespace-only text is dropped without saving. Otherwise the untrimmed
                // text is stored and shown as the row summary; for example, " ab " is kept with
                // its spaces.
                if (nickname.trim().isNotEmpty())
                {
                    Prefs.putStringPref(
                        requireContext(),
                        "lyricEditNickname",
                        nickname
                    )
                    findPreference<Preference>(getString(R.string.key_lyric_edit_nickname))
                        ?.run { summary = nickname }
                }
            }
        ).also { nicknameDialog = it }
    }

    /**
     * Opens the ad-removal fragment through BaseFragmentActivity.startFragment, with
     * enableAdOnForeground set to false in its arguments.
     */
    private fun openAdBlockingActivity() = BaseFragmentActivity
        .startFragment(requireActivity(), AdRemoveFragment::class.java, Bundle().apply {
            putBoolean("enableAdOnForeground", false)
        })

    private fun showSheetDialog()
    {
        // A new sheet is built only when none exists or the last one is no longer added, so
        // repeated taps do not stack sheets.
        if (sheetDialog?.isAdded != true)
        {
            sheetDialog = SubscriptionDialog().apply {
                // The host is this fragment's activity (inside apply, a bare requireActivity()
                // would ask the new, not yet attached dialog).
                show(
                    this@SettingsFragment.requireActivity().supportFragmentManager,
                    SubscriptionDialog.TAG
                )
            }
        }
    }

    private fun bindDirectoryFilterPreference()
    {
        // Returning false from a click listener leaves the click unhandled, so androidx continues
        // with the row's default handling; every click listener in this class returns false.
        findPreference<Preference>(getString(R.string.key_setting_directory_filter))?.setOnPreferenceClickListener {
            Analytics.logEvent("set_music_folder_click")
            getViewModel().onHomeClick()
            false
        }
    }

    private fun bindHeadsetPreferences()
    {
        // Stored under "plugInPlay" with a default of false, and a value that is not a Boolean is
        // treated as false. Of the two headset switches, only this one notifies the view model
        // through onCheckedChanged.
        findPreference<SwitchPreferenceCompat>(getString(R.string.key_setting_play_when_headset_in))
            ?.run {
                isChecked = Prefs.getBooleanPref(requireContext(), "plugInPlay", false)
                setOnPreferenceChangeListener { _, newValue ->
                    val value = newValue as? Boolean ?: false
                    Prefs.putBooleanPref(requireContext(), "plugInPlay", value)
                    isChecked = value
                    getViewModel().onCheckedChanged(value)
                    // Returning false tells androidx not to store the new value under the
                    // preference's own key. The value is kept under "plugInPlay" instead, and the
                    // switch state is set by hand through isChecked.
                    false
                }
            }

        // Stored under "plugOffPause", which defaults to true when nothing is stored.
        findPreference<SwitchPreferenceCompat>(getString(R.string.key_setting_stop_when_headset_out))
            ?.run {
                isChecked = Prefs.getBooleanPref(requireContext(), "plugOffPause", true)
                setOnPreferenceChangeListener { _, newValue ->
                    val value = newValue as? Boolean ?: false
                    Prefs.putBooleanPref(requireContext(), "plugOffPause", value)
                    isChecked = value
                    Prefs.putBooleanPref(requireContext(), "plugOffPause", value)
                    false
                }
            }
    }

    private fun bindLockscreenPreference()
    {
        findPreference<Preference>(getString(R.string.key_lockscreen_theme))?.setOnPreferenceClickListener {
            var themeNum = Prefs.getIntPref(requireContext(), "lockscreenTheme", 0)
            // Only themes 0 and 1 pass through unchanged: a stored 3, for example, is sent as 0. A
            // negative value is passed on as it is.
            if (themeNum > 1)
            {
                themeNum = 0
            }
            getViewModel().selectThirdPosition(themeNum)
            false
        }
    }

    private fun bindLyricNicknamePreference()
    {
        val lyricNickname = findPreference<Preference>(getString(R.string.key_lyric_edit_nickname))
        // A click sends the stored nickname, or an empty string if none is stored, to the view
        // model for the edit dialog.
        lyricNickname?.setOnPreferenceClickListener {
            getViewModel().showNicknameDialog(Prefs.getStringPref(requireContext(), "lyricEditNickname") ?: "")
            false
        }
        // The summary is replaced only when a stored nickname of at least one character exists.
        Prefs.getStringPref(requireContext(), "lyricEditNickname")
            ?.takeIf { it.length >= 1 }
            ?.let { str -> lyricNickname?.summary = str }
    }

    private fun bindMediaScanPreference()
    {
        mediaScanAllPreference = findPreference<Preference>(getString(R.string.key_library_media_scanner_all))

        // Scans can outlive this view, so when one is already running, the scanning flag and its
        // message are set again for the new view.
        if (MediaScanner.runningScanCount() > 0)
        {
            getViewModel().onScanningToggled(true)
            getViewModel().showMessage(R.string.media_scanning_notice_scanning)
        }
        mediaScanAllPreference?.setOnPreferenceClickListener {
            Analytics.logEvent("scan_music_click")
            getViewModel().onScanStartClick()
            false
        }
    }

    private fun bindMediationDebugger()
    {
        findPreference<SingleLinePreference>(getString(R.string.key_mediation_debugger))?.let {
            // The row is always hidden here; its click listener is still registered and calls
            // MaxAdManager.showDebugger.
            it.isVisible = false
            it.setOnPreferenceClickListener {
                MaxAdManager.showDebugger(requireContext())
                false
            }
        }
    }

    /**
     * The switch starts from the Prefs value under preferenceKey. A change is written there and
     * mirrored into isChecked, and the false return keeps androidx from also storing it under the
     * row's own key.
     */
    private fun bindSwitchPreference(settingKeyResource: Int, preferenceKey: String, defaultValue: Boolean)
    {
        val switchPreference = findPreference<SwitchPreferenceCompat>(getString(settingKeyResource))
        switchPreference?.isChecked = (Prefs.getBooleanPref(requireContext(), preferenceKey, defaultValue))

        switchPreference?.setOnPreferenceChangeListener { _, newValue ->
            val newValueBoolean = newValue as? Boolean
            newValueBoolean?.let {
                Prefs.putBooleanPref(requireContext(), preferenceKey, it)
                switchPreference?.isChecked = it
            }
            false
        }
    }

    private fun bindListeningLogPreference()
    {
        val preference = findPreference<SpinnerLikePreference>(getString(R.string.key_listening_count_date))
        // The label comes from the stored duration, which defaults to the month value. A stored
        // value matching neither product, such as 86,400,000, gets no label set here.
        val sortString =
            getListeningTermResId(
                Prefs.getLongPref(
                    requireContext(),
                    "listeningLogAliveTimeLong",
                    30 * 24 * 3_600_000L
                )
            )
        sortString?.let { resId ->
            preference?.setSpinnerText(ContextCompat.getString(requireContext(), resId))
        }
        preference?.setOnPreferenceClickListener {
            val sortValue = Prefs.getLongPref(
                requireContext(),
                "listeningLogAliveTimeLong",
                30 * 24 * 3_600_000L
            )
            // Maps the stored duration to a dialog position: the week value gives 0, while the
            // month value or any other value gives 1.
            getViewModel().selectSecondPosition(
                when (sortValue)
                {
                    7 * 24 * 3_600_000L  -> 0 // Week
                    30 * 24 * 3_600_000L -> 1 // Month
                    else                 -> 1
                }
            )

            false
        }
    }

    /**
     * Matches the exact two products written by the listening-log dialog; any other value yields
     * null.
     */
    private fun getListeningTermResId(termSeconds: Long): Int?
    {
        return when (termSeconds)
        {
            30 * 24 * 3_600_000L -> R.string.setting_sort_listening_term_1month
            7 * 24 * 3_600_000L  -> R.string.setting_sort_listening_term_1week
            else                 -> null
        }
    }

    /**
     * The choice is written to "languageSetting" first. Then the context helpers are refreshed,
     * LanguageChanged is posted on EventBus, a message is shown, and an app restart is requested
     * from the view model.
     */
    private fun changeLanguage(language: String)
    {
        Prefs.putStringPref(requireContext(), "languageSetting", language)
        LocaleContextHelper.wrapContext(requireContext())
        AppContextProvider.update()
        EventBus.getDefault().post(SettingEvent.LanguageChanged)
        getViewModel().showMessage(R.string.setting_change_language_message)
        getViewModel().requestAppRestart()
    }

    private fun bindStaticPreferences()
    {
        // ===== Notice =====
        findPreference<Preference>(getString(R.string.key_notice_title))?.setOnPreferenceClickListener {
            getViewModel().onNoticeServerClick()
            false
        }

        // ===== Ask =====
        findPreference<Preference>(getString(R.string.key_ask_title))?.setOnPreferenceClickListener {
            getViewModel().onSearchClick()
            false
        }

        // ===== Privacy =====
        findPreference<SingleLinePreference>(getString(R.string.key_privacy_info))?.setOnPreferenceClickListener {
            getViewModel().onPrivacyInfoClick()
            false
        }

        findPreference<Preference>(getString(R.string.key_open_license_info))?.setOnPreferenceClickListener {
            getViewModel().onSettingsClick()
            false
        }

        // The row shows the language in use; a tap opens the dialog on it.
        findPreference<SpinnerLikePreference>(getString(R.string.key_change_language))
            ?.also { it.setSpinnerText(resources.getStringArray(R.array.language_setting_array)[languagePosition()]) }
            ?.setOnPreferenceClickListener {
                // The row label uses the array entry at languagePosition, so the array order must
                // be ko, en, vi. The position is read again at click time, so it reflects the
                // latest stored choice.
                getViewModel().selectFirstPosition(languagePosition())
                false
            }

        // ===== Version Info =====
        findPreference<SingleLinePreference>(getString(R.string.key_version_info))
            ?.let {
                // The version name is inserted into the setting_version format; a missing package
                // or a null version name gives "unknown".
                it.setDescription(String.format(getString(R.string.setting_version), getAppVersionName()))
                // The version and company rows are left without a click listener of their own.
                it.setOnPreferenceClickListener(null)
            }

        // ===== Company Info =====
        findPreference<CompanyInfoPreference>(getString(R.string.key_company_info))
            ?.let {
                // The company row gets the home page URL from resources and a fixed support email.
                it.setUrl(getString(R.string.home_page_url))
                it.setEmail("support@company.example")
                it.setOnPreferenceClickListener(null)
            }

    }

    private fun languagePosition(): Int
    {
        // When nothing is stored, the device locale's language is used; for example, a device set
        // to "fr" maps to 0, the same as "ko".
        val language = Prefs.getStringPrefOrDefault(
            requireContext(), "languageSetting",
            Locale.getDefault().language
        )
        return when (language)
        {
            "ko" -> 0
            "en" -> 1
            "vi" -> 2
            else -> 0
        }
    }

    /**
     * The row's visibility is driven by state in observeUiState; a click calls onSubscribeClick.
     */
    private fun bindRemoveAdsPreference()
    {
        findPreference<Preference>(getString(R.string.key_setting_ad_remove_banner))?.setOnPreferenceClickListener {
            getViewModel().onSubscribeClick()
            false
        }
    }

    /**
     * getPackageInfo with flags 0 reads only the basic package info; a NameNotFoundException is
     * logged and turned into "unknown".
     */
    private fun getAppVersionName(): String
    {
        val version: String?
        try
        {
            version = requireActivity().packageManager.getPackageInfo(requireActivity().packageName, 0).versionName
        }
        catch (e: PackageManager.NameNotFoundException)
        {
            AlsongLog.error("Cannot find version name", e)
            return "unknown"
        }

        return version ?: "unknown"
    }

    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws a
     * NullPointerException.
     */
    private fun getBinding(): SettingBinding
    { return binding!! }

    companion object
}
