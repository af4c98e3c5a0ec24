/*
 * Turns settings and media-scan screen events into one-shot effects and intents for a
 * BaseViewModel holding MediaScanState. Most click handlers emit an effect directly, while scan
 * start, stop and toggle calls go through sendIntent to handleIntent. handleIntent runs each
 * intent in its own coroutine in viewModelScope and reads currentState there. In this class only
 * the scanning flag and the error flag of the state are updated. The paid-user check and the
 * network check are injected and called inside coroutines.
 */
package unnamed

import androidx.annotation.StringRes
import androidx.lifecycle.viewModelScope
import com.dorvira.alsong.R
import kotlinx.coroutines.launch

class MediaScanViewModel(
    private val isPaidUser: IsPaidUserUseCase,
    private val isNetworkConnected: NetworkRequestHandler
) :
    BaseViewModel<MediaScanState, SettingsEffect, MediaScanIntent>(MediaScanState()) {
    fun selectFirstPosition(lastSelectedPosition: Int) {
        emitEffect(SettingsEffect.ShowLanguageSettingDialog(lastSelectedPosition))
    }

    fun selectSecondPosition(lastSelectedPosition: Int) {
        emitEffect(SettingsEffect.ShowListeningLogDialog(lastSelectedPosition))
    }

    fun selectThirdPosition(lastSelectedPosition: Int) {
        emitEffect(SettingsEffect.ShowLockScreenThemeDialog(lastSelectedPosition))
    }

    fun onFirstActionClick() = emitEffect(SettingsEffect.NavigateAbout.INSTANCE)
    fun onSecondActionClick() = emitEffect(SettingsEffect.NavigatePlaylist.INSTANCE)

    fun showNicknameDialog(currentNickname: String) =
        emitEffect(SettingsEffect.ShowNicknameEditDialog(currentNickname))

    fun showMessage(@StringRes messageRes: Int) =
        emitEffect(SettingsEffect.ShowToast(messageRes))

    fun onScanningToggled(isMediaScanningNow: Boolean) =
        sendIntent(MediaScanIntent.ToggleScanning(isMediaScanningNow))

    override fun handleIntent(intent: MediaScanIntent) {
        viewModelScope.launch {
            when (intent) {
                MediaScanIntent.StartScan -> {
                    // A StartScan that arrives while a scan is running only shows a wait toast and
                    // does not navigate.
                    if (currentState.isMediaScanning) {
                        emitEffect(SettingsEffect.ShowToast(R.string.media_scanning_notice_scanning_wait))
                    } else {
                        emitEffect(SettingsEffect.NavigateNotice.INSTANCE)
                    }
                }

                is MediaScanIntent.ToggleScanning -> {
                    // Returns early when the flag already matches, e.g. a true while
                    // isMediaScanning is already true, so repeated toggles with the same value
                    // leave state untouched.
                    if (intent.isMediaScanningNow == currentState.isMediaScanning) return@launch
                    updateState { it.copy(isMediaScanning = intent.isMediaScanningNow) }
                }

                MediaScanIntent.StopScan -> {
                    // hasError becomes the inverse of the paid check: a paid user clears it, while
                    // an unpaid user or any thrown exception sets it.
                    runCatching { isPaidUser(Unit) }
                        .onSuccess { isPaid ->
                            updateState { it.copy(hasError = !isPaid) }
                        }
                        .onFailure { e ->
                            updateState { it.copy(hasError = true) }
                            e.printStackTrace()
                        }
                }
            }
        }
    }

    fun onBackClick() = emitEffect(SettingsEffect.BackNavigation.INSTANCE)

    fun onHomeClick() = emitEffect(SettingsEffect.NavigateHome.INSTANCE)

    fun onSearchClick() = emitEffect(SettingsEffect.NavigateSearch.INSTANCE)

    /**
     * Passes null as the title resource, whereas onPrivacyInfoClick supplies one with its URL.
     */
    fun onNoticeServerClick() =
        emitEffect(SettingsEffect.NavToWebView(null, R.string.notice_server_notice_url))

    fun onSettingsClick() = emitEffect(SettingsEffect.NavigateSettings.INSTANCE)
    fun onPrivacyInfoClick() = emitEffect(
        SettingsEffect.NavToWebView(
            R.string.setting_privacy_info,
            R.string.notice_server_privacy_url
        )
    )

    fun onSubscribeClick() {
        viewModelScope.launch {
            // The analytics event is logged only on the connected branch, before the login
            // navigation is emitted.
            if (isNetworkConnected(DataType.DATA_TYPE_UNDEFINED)) {
                Analytics.logEvent("iap_setting_subscribe_click")
                emitEffect(SettingsEffect.NavigateLogin.INSTANCE)
            } else {
                emitEffect(SettingsEffect.NavigateArtist.INSTANCE)
            }
        }
    }

    fun onCheckedChanged(isChecked: Boolean) {
        // Each change emits exactly one effect: checked leads to download, unchecked to help.
        if (isChecked) emitEffect(SettingsEffect.NavigateDownload.INSTANCE)
        else emitEffect(SettingsEffect.NavigateHelp.INSTANCE)
    }

    fun onFaqClick() = emitEffect(SettingsEffect.OpenBrowser(R.string.media_scanning_faq_url))
    fun onScanStartClick() = sendIntent(MediaScanIntent.StartScan)
    fun onScanStopClick() = sendIntent(MediaScanIntent.StopScan)
    fun requestAppRestart() = emitEffect(SettingsEffect.NavigateProfile.INSTANCE)
}
