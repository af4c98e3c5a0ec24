/*
 * Builds the "more" page of the main screen: account info, app version, links to notice, terms,
 * license, FAQ and contact screens, the offerwall hide-restore button, and switches for the
 * notification bar, cash pop and the Haru notification options. onCreateView inflates the layout,
 * and onViewCreated binds the account rows and click handlers and picks one of two notification
 * setups by isHaruWeatherApp. onResume reloads the hidden offerwall items and, after a trip to the
 * system overlay settings, re-syncs the cash pop switch. The switches read and write flags in
 * PrefRepository, and the page shares the isLandingCheckPermission and isRefreshOfferwallList
 * flags with parentActivity. Every helper here goes through requireView(), so none of it may run
 * before the view exists or after it is destroyed; the receive* callbacks only re-read stored
 * state into the views.
 */
package com.zenrovel.sdk.cashbutton.ui.more

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.common.ZenviTecBenefitHelper
import com.zenrovel.sdk.cashbutton.core.common.ChannelTalkHelper
import com.zenrovel.sdk.cashbutton.core.common.MessageDialogHelper
import com.zenrovel.sdk.cashbutton.core.common.NotifyHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.UserProviderType
import com.zenrovel.sdk.cashbutton.core.entity.base.WindowStyleType
import com.zenrovel.sdk.cashbutton.core.entity.parcel.WindowStyleParcel
import com.zenrovel.sdk.cashbutton.core.extension.showToast
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.service.CashNotifyService
import com.zenrovel.sdk.cashbutton.core.widget.HeaderBaseView
import com.zenrovel.sdk.cashbutton.ui.account.register.AccountRegisterActivity
import com.zenrovel.sdk.cashbutton.ui.contact.ContactListActivity
import com.zenrovel.sdk.cashbutton.ui.faq.FaqActivity
import com.zenrovel.sdk.cashbutton.ui.license.LicenseActivity
import com.zenrovel.sdk.cashbutton.ui.main.MainBaseFragment
import com.zenrovel.sdk.cashbutton.ui.notice.NoticeListActivity
import com.zenrovel.sdk.cashbutton.ui.profile.ProfileActivity
import com.zenrovel.sdk.cashbutton.ui.terms.TermsListActivity

internal class MoreMainFragment : MainBaseFragment(), View.OnClickListener {

    companion object {
        const val NAME = "MoreMainFragment"
        const val CODE = "00000"

        /**
         * Factory with no arguments; the fragment takes no bundle and reads all its state from
         * PrefRepository and parentActivity.
         */
        fun createInstance(): MoreMainFragment {
            return MoreMainFragment()
        }
    }

    /**
     * In-memory copy of PrefRepository.OfferWall.hiddenItems, reloaded on every onResume and
     * emptied by the restore button; whether it is empty picks both the restore button background
     * and which toast onClick shows.
     */
    private var hiddenItems: Array<String> = arrayOf()

    /**
     * One listener serves every clickable row; each branch opens a screen from parentActivity,
     * except the restore button, which changes stored state in place.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.avt_cp_mmf_tv_notice -> {
                NoticeListActivity.start(parentActivity)
            }
            R.id.avt_cp_mmf_tv_terms -> {
                TermsListActivity.start(parentActivity)
            }
            R.id.avt_cp_mmf_tv_license -> {
                LicenseActivity.start(parentActivity)
            }
            R.id.avt_cp_mmf_tv_faq -> {
                FaqActivity.start(parentActivity)
            }
            R.id.avt_cp_mmf_tv_contact_reward -> {
                ContactListActivity.start(parentActivity)
            }
            R.id.avt_cp_mmf_tv_linked_my_profile -> {
                ProfileActivity.start(parentActivity, WindowStyleParcel(WindowStyleType.NORMAL))
            }
            // Both the guest authenticate row and the guest name row open the same registration
            // screen with false.
            R.id.avt_cp_mmf_tv_account_guest_authenticate -> {
                AccountRegisterActivity.start(parentActivity, false)
            }
            R.id.avt_cp_mmf_tv_account_guest_name -> {
                AccountRegisterActivity.start(parentActivity, false)
            }
            R.id.avt_cp_mmf_tv_suggestion -> {
                ChannelTalkHelper.open(parentActivity)
            }
            R.id.avt_cp_mmf_tv_contact_cash_button -> {
                val browseIntent = Intent(Intent.ACTION_VIEW).also {
                    // The address is Envelope.baseUrl with the string resource appended, so the
                    // resource holds only the path after that base.
                    it.data = Uri.parse(Envelope.baseUrl + getString(R.string.zenrovel_link_cash_button_contact))
                }
                startActivity(browseIntent)
            }
            R.id.avt_cp_mmf_bt_hide_offerwall_restore -> {
                // For example, with three hidden items the array is emptied, the empty list is
                // stored, the button switches to its empty background, parentActivity is told to
                // refresh the offerwall list, and a restore toast shows; with none hidden only the
                // "nothing to restore" toast shows and nothing is stored.
                if (hiddenItems.isNotEmpty()) {
                    hiddenItems = arrayOf()
                    PrefRepository.OfferWall.hiddenItems = hiddenItems
                    hiddendOfferwallRestoreButtonConditionCheck()
                    // Set after the stored list is cleared, so that whatever refreshes the
                    // offerwall list reads the emptied list.
                    parentActivity.isRefreshOfferwallList = true
                    parentActivity.showToast(R.string.zenrovel_string_offerwall_hide_restore_toast)
                } else {
                    parentActivity.showToast(R.string.zenrovel_string_offerwall_hide_restore_nothing_toast)

                }
            }
        }
    }

    private var haruNotificationReceiverStatus = HaruNotificationSettingStatus.NONE

    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with no parent, which is why InflateParams is suppressed; layout params on the
        // layout's root are therefore not applied from a parent here.
        return inflater.inflate(R.layout.avtcb_ly_main_more_fragment, null)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // This flag is set in checkOverLayPermissionForPop when the user was sent to the system
        // overlay settings. On return, the cash pop switch is re-synced with the permission
        // actually granted. The flag is cleared here, so later resumes do not repeat this.
        if (parentActivity.isLandingCheckPermission) {
            // When the activity is finishing, the flag is left set and the switch is not touched.
            if (!parentActivity.isFinishing) {
                LogTracer.i {
                    "MoreMainFragment -> onResume -> isLandingPermissionSetting : ${parentActivity.isLandingCheckPermission} hasPermission : ${
                        ZenviTecBenefitHelper.hasOverlayPermissionForCashPop(
                            parentActivity
                        )
                    }"
                }
                parentActivity.isLandingCheckPermission = false
                // Changing isChecked from code fires the switch's change listener whenever the
                // value actually changes, just as a user toggle would.
                requireView().findViewById<SwitchCompat>(R.id.avt_cp_mmf_switch_cashpop_service).isChecked =
                    ZenviTecBenefitHelper.hasOverlayPermissionForCashPop(parentActivity)
            }
        }


        // Reloaded on each resume rather than once, so the restore button background follows the
        // stored list every time the page comes back.
        hiddenItems = PrefRepository.OfferWall.hiddenItems
        hiddendOfferwallRestoreButtonConditionCheck()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs first because it needs the inflated view through requireView() and attaches the
        // switch listeners before any clicks are wired.
        viewBaseProfileBind()

        // set : app_version
        requireView().findViewById<TextView>(R.id.avt_cp_mmf_tv_version_name).text =
            "V1.4.7.43"

        requireView().findViewById<TextView>(R.id.avt_cp_mmf_tv_account_guest_name)
            .setOnClickListener(this)
        requireView().findViewById<AppCompatTextView>(R.id.avt_cp_mmf_tv_account_guest_authenticate)
            .setOnClickListener(this)
        requireView().findViewById<AppCompatTextView>(R.id.avt_cp_mmf_tv_notice)
            .setOnClickListener(this)
        requireView().findViewById<AppCompatTextView>(R.id.avt_cp_mmf_tv_terms)
            .setOnClickListener(this)
        requireView().findViewById<AppCompatTextView>(R.id.avt_cp_mmf_tv_license)
            .setOnClickListener(this)
        requireView().findViewById<AppCompatTextView>(R.id.avt_cp_mmf_tv_faq)
            .setOnClickListener(this)
        requireView().findViewById<AppCompatTextView>(R.id.avt_cp_mmf_tv_contact_reward)
            .setOnClickListener(this)
        requireView().findViewById<AppCompatTextView>(R.id.avt_cp_mmf_tv_suggestion)
            .setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.avt_cp_mmf_tv_linked_my_profile)
            .setOnClickListener(this)
        requireView().findViewById<AppCompatTextView>(R.id.avt_cp_mmf_tv_contact_cash_button)
            .setOnClickListener(this)
        requireView().findViewById<Button>(R.id.avt_cp_mmf_bt_hide_offerwall_restore)
            .setOnClickListener(this)

        // The header's close action is forwarded to the host activity.
        requireView().findViewById<HeaderBaseView>(R.id.avt_cp_mmf_header).actionClose {
            parentActivity.actionClose()
        }
    }

    enum class HaruNotificationSettingStatus {
        USE_CASH, USE_CASH_NOTIFY, USE_CASH_POP, NONE
    }


    /**
     * Runs the cash pop overlay permission check and applies its result. The callback gives the
     * resulting switch state and whether the user was sent to the system settings; in that case
     * the flag is stored on parentActivity, start and stop are skipped, and onResume later
     * re-syncs the switch with the permission actually granted.
     */
    fun checkOverLayPermissionForPop() {
        ZenviTecBenefitHelper.checkPermissionCashPop(parentActivity) { checked, isLandingPermissionSetting ->
            LogTracer.i { "MoreMainFragment -> checkPermissionCashPop -> isLandingPermissionSetting : $isLandingPermissionSetting hasPermission : ${ZenviTecBenefitHelper.hasOverlayPermissionForCashPop(parentActivity)} == $checked" }

            parentActivity.isLandingCheckPermission = isLandingPermissionSetting

            requireView().findViewById<SwitchCompat>(R.id.avt_cp_mmf_switch_cashpop_service).isChecked =
                checked

            // In the Haru app, granting cash pop also turns the Haru notify switch on; revoking
            // leaves that switch as it is.
            if (AppConstants.Setting.AppInfo.isHaruWeatherApp) {
                if (checked) {
                    requireView().findViewById<SwitchCompat>(R.id.avt_cp_mmf_switch_haru_notify_service).isChecked =
                        true
                }
            }

            // Start or stop happens only when the answer is known now, for example when the
            // permission was already held or was refused without leaving the app.
            if (!isLandingPermissionSetting) {
                if (checked) {
                    ZenviTecBenefitHelper.startCashPop(parentActivity)
                } else {
                    ZenviTecBenefitHelper.stopCashPop(parentActivity)
                }
            }

        }
    }

    /**
     * The button stays clickable in both states; only its background shows whether anything is
     * hidden, and onClick handles the empty case with a toast.
     */
    private fun hiddendOfferwallRestoreButtonConditionCheck() {
        requireView().findViewById<Button>(R.id.avt_cp_mmf_bt_hide_offerwall_restore)
            .setBackgroundResource(
                if (hiddenItems.isNotEmpty()) R.drawable.avtcb_shp_rt_0091ea_r4
                else R.drawable.avtcb_shp_rt_ced4db_r4
            )
    }

    /**
     * Shows the guest or the member account block by provider type, shows the cash pop row only
     * when usePopPopBox is set, then binds one of two notification setups. Called from
     * onViewCreated and again from receiveProfileUpdate, so the switch listeners are re-attached
     * each time, each replacing the one before it.
     */
    private fun viewBaseProfileBind() {
        when (PrefRepository.Account.providerType) {
            UserProviderType.GUEST -> {
                requireView().findViewById<LinearLayout>(R.id.avt_cp_mmf_ly_account_guest)
                    .toVisible(true)
                requireView().findViewById<LinearLayout>(R.id.avt_cp_mmf_ly_account_member)
                    .toVisible(false)
            }
            // Only RECOVERY counts as a member here and shows the stored nickname; any other
            // provider type leaves both blocks as they are.
            UserProviderType.RECOVERY -> {
                requireView().findViewById<LinearLayout>(R.id.avt_cp_mmf_ly_account_guest)
                    .toVisible(false)
                requireView().findViewById<LinearLayout>(R.id.avt_cp_mmf_ly_account_member)
                    .toVisible(true)
                requireView().findViewById<TextView>(R.id.avt_cp_mmf_tv_account_member_nickname).text =
                    PrefRepository.Account.nickname
            }
            else -> {}
        }

        requireView().findViewById<LinearLayout>(R.id.avt_cp_mmf_ly_cashpop_service)
            .toVisible(AppConstants.Setting.PopPopBox.usePopPopBox)

        // Each binder shows its own rows and hides the other's, so only one set of notification
        // switches is visible.
        if (AppConstants.Setting.AppInfo.isHaruWeatherApp) {
            viewBindNotificationForHaruWeather()
        } else {
            viewBindNotification()
        }
    }

    /**
     * Non-Haru setup: a notification bar switch and a cash pop switch, where cash pop depends on
     * the notification bar being allowed.
     */
    private fun viewBindNotification() {
        LogTracer.i { "MoreMainFragment -> viewBindNotification()" }
        // 알림 및 캐시버즈 설정

        requireView().findViewById<LinearLayout>(R.id.avt_cp_mmf_ly_notify_service).toVisible(true)
        requireView().findViewById<LinearLayout>(R.id.avt_cp_mmf_ly_haru_notify_service)
            .toVisible(false)
        requireView().findViewById<LinearLayout>(R.id.avt_cp_mmf_ly_haru_full_notify_service)
            .toVisible(false)


        // The stored state is applied before the listener is attached, so on the first bind the
        // initial value does not trigger a start or stop.
        requireView().findViewById<SwitchCompat>(R.id.avt_cp_mmf_switch_notify_service).isChecked =
            PrefRepository.Account.allowNotificationBar
        requireView().findViewById<SwitchCompat>(R.id.avt_cp_mmf_switch_notify_service)
            .setOnCheckedChangeListener { _, checked ->
                if (!checked) {
                    // With cash pop still on, turning the bar off needs a confirmation: confirm
                    // stops the service and unchecks the cash pop switch, whose own listener then
                    // stops cash pop; cancel puts the bar switch back on.
                    if (PrefRepository.Account.allowCashPopNotificationBar) {
                        MessageDialogHelper.determine(
                            parentActivity,
                            getString(R.string.zenrovel_string_cashpop_service_trun_off_message),
                            R.string.zenrovel_string_button_confirm,
                            R.string.zenrovel_string_button_cancel,
                            {
                                CashNotifyService.stop(parentActivity)
                                requireView().findViewById<SwitchCompat>(R.id.avt_cp_mmf_switch_cashpop_service).isChecked =
                                    false
                            },
                            {
                                requireView().findViewById<SwitchCompat>(R.id.avt_cp_mmf_switch_notify_service).isChecked =
                                    true
                            }).show()
                    } else {
                        CashNotifyService.stop(parentActivity)
                    }
                } else {
                    // Turning the switch on starts CashNotifyService directly, without a dialog.
                    CashNotifyService.start(parentActivity)
                }
            }
        requireView().findViewById<SwitchCompat>(R.id.avt_cp_mmf_switch_cashpop_service).isChecked =
            PrefRepository.Account.allowCashPopNotificationBar
        requireView().findViewById<SwitchCompat>(R.id.avt_cp_mmf_switch_cashpop_service)
            .setOnCheckedChangeListener { _, checked ->
                if (checked) {
                    // The helper's callback runs only when it calls back; the code then re-reads
                    // allowNotificationBar, since the check may have changed it.
                    NotifyHelper.checkAllowNotificationToCashPop(parentActivity) {
                        // Written only when the stored value differs, so the bar switch's listener
                        // fires only for a real change.
                        if (requireView().findViewById<SwitchCompat>(R.id.avt_cp_mmf_switch_notify_service).isChecked != PrefRepository.Account.allowNotificationBar) {
                            requireView().findViewById<SwitchCompat>(R.id.avt_cp_mmf_switch_notify_service).isChecked =
                                PrefRepository.Account.allowNotificationBar
                        }
                        // For example, if the bar is still not allowed after the check, the cash
                        // pop switch is set back to off, which fires this listener again with
                        // false and stops cash pop.
                        if (PrefRepository.Account.allowNotificationBar) {
                            checkOverLayPermissionForPop()
                        } else {
                            requireView().findViewById<SwitchCompat>(R.id.avt_cp_mmf_switch_cashpop_service).isChecked =
                                false
                        }
                    }
                } else {
                    LogTracer.i { "MoreMainFragment -> checkPermissionCashPop !checked" }
                    ZenviTecBenefitHelper.stopCashPop(parentActivity)
                }
            }
    }

    /**
     * Haru setup: three switches, each routed through its own NotifyHelper check, and each one is
     * honoured only while useHaruNotification is on.
     */
    private fun viewBindNotificationForHaruWeather() {
        requireView().findViewById<LinearLayout>(R.id.avt_cp_mmf_ly_haru_notify_service)
            .toVisible(true)
        requireView().findViewById<LinearLayout>(R.id.avt_cp_mmf_ly_haru_full_notify_service)
            .toVisible(true)
        requireView().findViewById<LinearLayout>(R.id.avt_cp_mmf_ly_notify_service).toVisible(false)

        LogTracer.i { "MoreMainFragment -> viewBindNotificationForHaruWeather: -> ${PrefRepository.NotificationBar.useCash} / ${PrefRepository.NotificationBar.useCashNotify}" }

        // When Haru notifications are off as a whole, all three stored flags are forced off before
        // the switches are read below, so the page opens with every switch off and the receivable
        // balance is refreshed to match.
        if (!AppConstants.Setting.NotificationBar.useHaruNotification) {
            PrefRepository.NotificationBar.useCash = false
            PrefRepository.NotificationBar.useCashNotify = false
            PrefRepository.Account.allowCashPopNotificationBar = false
            Flower.updatedReceivableBalance()
        }

        // As in the non-Haru setup, the state is set before the listener is attached so the first
        // bind does not trigger the permission checks.
        requireView().findViewById<SwitchCompat>(R.id.avt_cp_mmf_switch_haru_notify_service).isChecked =
            PrefRepository.NotificationBar.useCash
        requireView().findViewById<SwitchCompat>(R.id.avt_cp_mmf_switch_haru_notify_service)
            .setOnCheckedChangeListener { _, checked ->
                NotifyHelper.checkHaruAllowNotificationToUseCash(parentActivity) {
                    if (AppConstants.Setting.NotificationBar.useHaruNotification) {
                        requireView().findViewById<SwitchCompat>(R.id.avt_cp_mmf_switch_haru_notify_service).isChecked =
                            checked
                        // Each stored change is followed by Flower.updatedReceivableBalance, as in
                        // the reset above.
                        PrefRepository.NotificationBar.useCash = checked
                        Flower.updatedReceivableBalance()
                    } else {
                        /** 하루 알림 전체 OFF 시 스위치를 off 처리 해준다. */
                        requireView().findViewById<SwitchCompat>(R.id.avt_cp_mmf_switch_haru_notify_service).isChecked =
                            false
                    }
                }
            }

        requireView().findViewById<SwitchCompat>(R.id.avt_cp_mmf_switch_haru_cash_full_notify_service).isChecked =
            PrefRepository.NotificationBar.useCashNotify
        requireView().findViewById<SwitchCompat>(R.id.avt_cp_mmf_switch_haru_cash_full_notify_service)
            .setOnCheckedChangeListener { _, checked ->
                NotifyHelper.checkHaruAllowNotificationToUseCashNotify(parentActivity) {
                    if (AppConstants.Setting.NotificationBar.useHaruNotification) {
                        requireView().findViewById<SwitchCompat>(R.id.avt_cp_mmf_switch_haru_cash_full_notify_service).isChecked =
                            checked
                        PrefRepository.NotificationBar.useCashNotify = checked
                        Flower.updatedReceivableBalance()
                    } else {
                        /** 하루 알림 전체 OFF 시 스위치를 off 처리 해준다. */
                        requireView().findViewById<SwitchCompat>(R.id.avt_cp_mmf_switch_haru_cash_full_notify_service).isChecked =
                            false
                    }
                }
            }

        requireView().findViewById<SwitchCompat>(R.id.avt_cp_mmf_switch_cashpop_service).isChecked =
            PrefRepository.Account.allowCashPopNotificationBar
        // Unlike the non-Haru cash pop switch, this one runs the Haru check for both on and off
        // before acting.
        requireView().findViewById<SwitchCompat>(R.id.avt_cp_mmf_switch_cashpop_service)
            .setOnCheckedChangeListener { _, checked ->
                NotifyHelper.checkHaruAllowNotificationToCashPop(parentActivity) {
                    if (AppConstants.Setting.NotificationBar.useHaruNotification) {
                        requireView().findViewById<SwitchCompat>(R.id.avt_cp_mmf_switch_cashpop_service).isChecked =
                            checked
                        // Turning on goes through the overlay permission check, which may defer
                        // start until the user returns from the settings.
                        if (checked) {
                            checkOverLayPermissionForPop()
                        } else {
                            ZenviTecBenefitHelper.stopCashPop(parentActivity)
                        }
                    } else {
                        /** 하루 알림 전체 OFF 시 스위치를 off 처리 해준다. */
                        requireView().findViewById<SwitchCompat>(R.id.avt_cp_mmf_switch_cashpop_service).isChecked =
                            false
                    }
                }
            }
    }

    /**
     * Re-reads the three stored flags into the switches; any switch whose value changes fires its
     * listener, so the same checks run as for a user toggle. The Haru switches are set even in the
     * non-Haru setup, where their rows are hidden.
     */
    override fun receiveHaruNotificationSetting() {
        super.receiveHaruNotificationSetting()
        requireView().findViewById<SwitchCompat>(R.id.avt_cp_mmf_switch_haru_notify_service).isChecked =
            PrefRepository.NotificationBar.useCash
        requireView().findViewById<SwitchCompat>(R.id.avt_cp_mmf_switch_haru_cash_full_notify_service).isChecked =
            PrefRepository.NotificationBar.useCashNotify
        requireView().findViewById<SwitchCompat>(R.id.avt_cp_mmf_switch_cashpop_service).isChecked =
            PrefRepository.Account.allowCashPopNotificationBar
    }

    /**
     * Only the header is refreshed on a balance change; the rest of the page is left as it is.
     */
    override fun receiveBalanceUpdate() {
        requireView().findViewById<HeaderBaseView>(R.id.avt_cp_mmf_header)?.refreshBalance()
    }

    override fun receiveProfileUpdate() {
        // Any exception, such as requireView throwing when the fragment has no view at that
        // moment, is logged instead of being passed to the caller.
        try {
            viewBaseProfileBind()
        } catch (e: Exception) {
            LogTracer.e { "MoreMainFragment -> receiveProfileUpdate -> Exception { ${e.message}" }
        }
    }
}
