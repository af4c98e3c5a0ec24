/*
 * Builds and runs an SDK overlay that sits on top of the host Activity's content: a bottom-sheet
 * dock holding a cash button, balance, dashboard, bottom tabs and reward box buttons, plus a
 * floating overlay button. The constructor inflates the layout, puts this view into a shared
 * full-screen container, wires every click, starts data synchronization and registers a receiver
 * plus activity lifecycle callbacks. Data arrives two ways: AppDataStore synchronization callbacks
 * refresh single widgets, and MainFlower turns flow broadcasts into view updates posted to the
 * main looper. BehaviorBottomSheet reacts when the dock finishes expanding or hiding, and the
 * shared clickState field makes sure cash acquisition runs at most once per opening. The
 * companion's init checks configuration and Play Services, then syncs and starts the login flow
 * before reporting to the host callback.
 */
package com.zenrovel.sdk.cashbutton.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat

import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.ICashButtonBackPressedListener
import com.zenrovel.sdk.cashbutton.ICashButtonCallback
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.advertise.ADNetworkInitializer
import com.zenrovel.sdk.cashbutton.core.common.AttendanceMissionHelper
import com.zenrovel.sdk.cashbutton.core.common.CashUpButtonToolTipsHelper
import com.zenrovel.sdk.cashbutton.core.common.ZenviTecBenefitHelper
import com.zenrovel.sdk.cashbutton.core.common.NotifyHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.BottomTabMenuType
import com.zenrovel.sdk.cashbutton.core.entity.base.CashUpBoxType
import com.zenrovel.sdk.cashbutton.core.entity.base.DashboardItemType
import com.zenrovel.sdk.cashbutton.core.entity.base.UserProviderType
import com.zenrovel.sdk.cashbutton.core.entity.base.WindowStyleType
import com.zenrovel.sdk.cashbutton.core.entity.parcel.MainParcel
import com.zenrovel.sdk.cashbutton.core.entity.parcel.WindowStyleParcel
import com.zenrovel.sdk.cashbutton.core.entity.settings.NotifySettingEntity
import com.zenrovel.sdk.cashbutton.core.extension.applySpanStyle
import com.zenrovel.sdk.cashbutton.core.extension.compoundDrawablesWithIntrinsicBounds
import com.zenrovel.sdk.cashbutton.core.extension.setOnClickWithDebounce
import com.zenrovel.sdk.cashbutton.core.extension.showToast
import com.zenrovel.sdk.cashbutton.core.extension.toLocale
import com.zenrovel.sdk.cashbutton.core.flow.FlowEventDispatcher
import com.zenrovel.sdk.cashbutton.core.flow.FlowLogin
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.platform.EventLogger
import com.zenrovel.sdk.cashbutton.core.platform.ExceptionTraceHandler
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.service.CashNotifyService
import com.zenrovel.sdk.cashbutton.core.widget.AttendanceBoxButtonView
import com.zenrovel.sdk.cashbutton.core.widget.CashBoxButtonView
import com.zenrovel.sdk.cashbutton.core.widget.CashButtonInspectionView
import com.zenrovel.sdk.cashbutton.core.widget.CashButtonView
import com.zenrovel.sdk.cashbutton.core.widget.OverlayCashButtonLayout
import com.zenrovel.sdk.cashbutton.core.widget.PopPopBoxButtonView
import com.zenrovel.sdk.cashbutton.core.widget.TicketButtonView
import com.zenrovel.sdk.cashbutton.core.widget.adboard.LinearBannerView
import com.zenrovel.sdk.cashbutton.core.widget.adboard.MediationBannerView
import com.zenrovel.sdk.cashbutton.core.widget.bottomtab.BottomTabMenuView
import com.zenrovel.sdk.cashbutton.core.widget.bottomtab.IBottomTabCallback
import com.zenrovel.sdk.cashbutton.core.widget.dashboard.DashboardView
import com.zenrovel.sdk.cashbutton.core.widget.dashboard.IDashboardCallback
import com.zenrovel.sdk.cashbutton.core.widget.dialog.CashBoxGuidePopupDialog
import com.zenrovel.sdk.cashbutton.core.widget.dialog.CashPopPermissionDialog
import com.zenrovel.sdk.cashbutton.core.widget.dialog.LoadingDialog
import com.zenrovel.sdk.cashbutton.core.widget.dialog.NotificationSettingPopupDialog
import com.zenrovel.sdk.cashbutton.core.widget.dialog.PopPopBoxGuidePopupDialog
import com.zenrovel.sdk.cashbutton.core.widget.popup.BottomSheetPopupView
import com.zenrovel.sdk.cashbutton.core.widget.popup.PopupADView
import com.zenrovel.sdk.cashbutton.core.widget.ticker.TickerView
import com.zenrovel.sdk.cashbutton.core.widget.tooltip.DashBoardBottomBubbleTips
import com.zenrovel.sdk.cashbutton.core.widget.tooltip.DashBoardBubbleTips
import com.zenrovel.sdk.cashbutton.ui.account.register.AccountRegisterActivity
import com.zenrovel.sdk.cashbutton.ui.account.verify.VerifyPhoneNumberActivity
import com.zenrovel.sdk.cashbutton.ui.banking.BankingMainActivity
import com.zenrovel.sdk.cashbutton.ui.history.CashHistoryListActivity
import com.zenrovel.sdk.cashbutton.ui.invite.InviteFriendMainActivity
import com.zenrovel.sdk.cashbutton.ui.main.MainActivity
import com.zenrovel.sdk.cashbutton.ui.profile.ProfileActivity
import com.zenrovel.sdk.cashbutton.ui.roulette.RouletteListActivity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.android.material.bottomsheet.BottomSheetBehavior

import org.joda.time.DateTime

/**
 * Created with the host Activity. isLoginVerify is copied into CashButtonConfig during
 * construction, and it is that global value, not this constructor field, that later decides which
 * branch actionCashButton and the phone-verification broadcast take.
 */
@SuppressLint("ViewConstructor")
class CashButtonLayout internal constructor(internal val activity: Activity, private val isLoginVerify: Boolean = true) : FrameLayout(activity, null, 0) {
    /**
     * Shown only by the login-flow path of actionCashButton, where the flow's progress step drives
     * its percent; it is cancelled on both success and failure.
     */
    internal val loadingDialog = LoadingDialog(activity)

    /**
     * These four fields keep the most recently created instance of each dialog so the onDestroy
     * lifecycle callback can dismiss them; every new show replaces the reference, so only the last
     * instance of each kind is reachable.
     */
    internal var cashBoxGuidePopupDialog: CashBoxGuidePopupDialog? = null
    internal var popPopBoxGuidePopupDialog: PopPopBoxGuidePopupDialog? = null
    internal var cashPopPermissionDialog: CashPopPermissionDialog? = null
    internal var notificationSettingPopupDialog: NotificationSettingPopupDialog? = null
    /**
     * Only two states are modelled. Through the state getter, every other BottomSheetBehavior
     * state (dragging, settling, collapsed) reads as HIDDEN.
     */
    enum class State {
        EXPANDED,
        HIDDEN
    }
    /**
     * HIDDEN here means "cash acquisition is still pending for this opening". actionCashButton
     * sets it to HIDDEN just before expanding, and onStateChanged(EXPANDED) runs the acquisition
     * once and flips it to EXPANDED. It starts as HIDDEN, so the first expansion by any route also
     * triggers acquisition.
     */
    private var clickState: State = State.HIDDEN

    /**
     * Built in init from the two fly views and the coin image inside the cash button; its
     * intervalIsOver flag gates actionCashAcquire.
     */
    internal val coinFlyAnimator: CoinFlyAnimator

    /**
     * Registered in init and also handed to ActivityEventCallbacks, so it has to be assigned
     * before registerActivityEventCallbacks runs.
     */
    private var flower: BroadcastReceiver? = null

    /**
     * Kept as a field because the attendance box action reads its itemCode, which is the last code
     * selected on the dashboard and stays empty until something has been selected.
     */
    private val callbackDashboard = CallbackDashboard()

    /**
     * The dock. Every show and hide in this class goes through this behavior's state, and the
     * callback attached in init reacts to its changes.
     */
    internal val bottomSheetBehavior: BottomSheetBehavior<RelativeLayout>

    init {
        // Written before anything else runs, because actionCashButton and the
        // NEED_PHONE_VERIFICATION broadcast read the global flag.
        CashButtonConfig.isLoginVerify = isLoginVerify

        // Replaces the process-wide default handler for uncaught exceptions on all threads;
        // building the layout again installs a fresh instance.
        Thread.setDefaultUncaughtExceptionHandler(ExceptionTraceHandler())

        ExceptionTraceHandler.requestExceptionTrace()

        FlowEventDispatcher.allowDispatcher()
        // Inflating with this view as the parent must come first, because every later findViewById
        // in the class resolves against this inflated tree.
        LayoutInflater.from(context).inflate(R.layout.avtcb_ly_cashbutton_root, this)

        // Only activities that expose a content root are supported; without one, construction
        // throws before anything is attached.
        val containerViewGroup = activity.findViewById<ViewGroup>(android.R.id.content) ?: throw Exception("not support ui")

        // A container with the fixed SDK id is reused and cleared, so a second layout built on the
        // same Activity replaces the first instead of stacking on it. Otherwise a new match-parent
        // container is appended to the content root and is drawn above the host's own views.
        val cashLayer = containerViewGroup.findViewById<FrameLayout>(R.id.zenrovel_cashbutton_sdk_container)
        if (cashLayer != null) {
            cashLayer.removeAllViews()
            cashLayer.addView(this@CashButtonLayout)
        } else {
            val c = FrameLayout(activity)

            c.id = R.id.zenrovel_cashbutton_sdk_container
            c.layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
            )

            c.addView(this@CashButtonLayout)

            containerViewGroup.addView(c)
        }

        val flyTextView = findViewById<TextView>(R.id.avt_cp_base_tv_fly_coin)
        val flyImageView = findViewById<ImageView>(R.id.avt_cp_base_iv_fly_coin)

        // The animation's start view is the coin image nested inside the dock's cash button, so
        // flying coins begin at that button.
        val startImageView = findViewById<CashButtonView>(R.id.avt_cp_base_cashButtonView).findViewById<ImageView>(R.id.avt_cp_cwl_cashbutton_coin)

        coinFlyAnimator = CoinFlyAnimator(activity, flyTextView, flyImageView, startImageView)

        // Paired with ADNetworkInitializer.unInitialize in the onDestroy lifecycle callback.
        ADNetworkInitializer.initialize(context)


        flower = MainFlower()
        // Registered as not exported, so broadcasts from other apps are not delivered to it (before
        // Android 13 ContextCompat guards it with the app's own signature permission).
        ContextCompat.registerReceiver(activity, flower, Flower.makeFlowerFilter(), ContextCompat.RECEIVER_NOT_EXPORTED)

        // The base container acts as the bottom sheet. It starts hidden, so the dock appears only
        // after the cash button is tapped or dockState is set; the callback is attached only after
        // that initial state is set.
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById<RelativeLayout>(R.id.avt_cp_base_ly_base_container))
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        bottomSheetBehavior.addBottomSheetCallback(BehaviorBottomSheet())


        findViewById<BottomTabMenuView>(R.id.avt_cp_base_bottomTabMenuView).callback = CallbackBottomTab()

        findViewById<DashboardView>(R.id.avt_cp_base_ly_dashboard_container).setCallbackDashboard(callbackDashboard)

        // Tapping the balance area opens the cash history screen.
        findViewById<LinearLayout>(R.id.avt_cp_base_ly_balance).setOnClickListener {
            CashHistoryListActivity.start(activity)
        }

        findViewById<ImageView>(R.id.avt_cp_base_acs_iv_dock_down_arrow).setOnClickListener {
            this@CashButtonLayout.setState(State.HIDDEN)
        }

        // The dock's cash button and the floating overlay button both route to actionCashButton,
        // so they behave the same.
        findViewById<CashButtonView>(R.id.avt_cp_base_cashButtonView).setOnClickListener {
            actionCashButton()
        }

        findViewById<OverlayCashButtonLayout>(R.id.avt_cp_base_overlay_button).setOnClickListener {
            actionCashButton()
        }

        // First refresh of store data and nickname; the onResume lifecycle callback runs it again
        // each time the Activity resumes.
        synchronization()

        bindViewClickEvent()

        // Starts the notify service when it is enabled, then runs the one-time notification-bar
        // setup.
        registerCashNotifyService()
        initializeNotificationBar()

        // Must follow the assignment of flower, because the callbacks object receives the receiver
        // value as it is at this point.
        registerActivityEventCallbacks()


        // cashPop Permission
        ZenviTecBenefitHelper.init(context) {
            // Runs once ZenviTecBenefitHelper.init completes. The permission dialog appears only
            // when overlay permission is missing and the launching intent carried a PAGE_CODE
            // extra equal to that exact value. A missing extra becomes "" and shows nothing.
            if (!ZenviTecBenefitHelper.hasOverlayPermissionForCashPop(activity)) {
                val pageCode = activity.intent.extras?.get("PAGE_CODE") ?: ""
                if (pageCode == "ZenviTecBenefitHelper#CashPop") {
                    this.cashPopPermissionDialog = CashPopPermissionDialog(activity)
                    cashPopPermissionDialog?.show()
                }
            }
        }


        // Developer builds show a long toast on every construction.
        if (CashButtonConfig.appDeveloper) {
            activity.showToast("이거슨~ 테스트 디바이스 SDK !!!", Toast.LENGTH_LONG)
        }
    }

    /**
     * When the usePrivateDns setting is on, the cash action is skipped entirely: the popup ad is
     * shown and the linear banner loaded, and callback is never called. Otherwise the action runs
     * only if the button allows it and the coin animator's interval is over; if either check
     * fails, nothing happens and callback is not called. Every caller in this class passes the
     * resulting Int on to requestPopupAds.
     */
    private fun actionCashAcquire(callback: ((Int) -> Unit)) {
        if (AppConstants.Setting.Advertise.usePrivateDns) {
            LogTracer.i { "if you use adfit/mediation, you can use only one at this time." }
            findViewById<PopupADView>(R.id.avt_cp_base_popupAdsView).show()
            findViewById<LinearBannerView>(R.id.avt_cp_base_linear_banner).load()
        } else {
            if (findViewById<CashButtonView>(R.id.avt_cp_base_cashButtonView).getAllowAction()) {
                if (coinFlyAnimator.intervalIsOver) {
                    findViewById<CashButtonView>(R.id.avt_cp_base_cashButtonView).cashAction(callback = callback)
                }
            }
        }
    }

    /**
     * There are two modes, chosen by the global isLoginVerify. When it is false, every tap runs
     * the login flow first and acquires cash without expanding the dock. When it is true, the tap
     * either shows the inspection view, sends an unverified member to phone verification, acquires
     * cash at once if the dock is open, or expands it so the expanded callback acquires. Taps
     * while the sheet is dragging or settling match no branch and are ignored.
     */
    internal fun actionCashButton() {
        if (!CashButtonConfig.isLoginVerify) {
            if (findViewById<CashButtonView>(R.id.avt_cp_base_cashButtonView).getAllowAction()) {
                loadingDialog.show()
                // The loading dialog mirrors each step's percent. On failure the user sees the
                // message and the dock is hidden.
                FlowLogin(FlowCallbackAdapter(
                    process = { step -> loadingDialog.progressPercent = step.percent },
                    failure = { message, _ ->
                        activity.showToast(message)
                        loadingDialog.cancel()
                        setState(State.HIDDEN)
                    },
                    success = { message, _ ->
                        val account = PrefRepository.Account
                        if (account.providerType != UserProviderType.GUEST && !account.phoneNumberVerified) {
                            VerifyPhoneNumberActivity.start(activity)
                            setState(State.HIDDEN)
                        } else {
                            // In this mode the cash is collected without expanding the dock, so
                            // clickState is left untouched.
                            actionCashAcquire { value ->
                                findViewById<PopupADView>(R.id.avt_cp_base_popupAdsView).requestPopupAds(value)
                            }
                        }
                        loadingDialog.cancel()

                    }
                ).loginFlowCallback).requestFlow()
            }

        } else {
            // While an inspection is running, a tap only refreshes and expands the inspection
            // view; there is no acquisition.
            if (CashButtonConfig.inspecting) {
                setInspectView()
                return
            }

            val account = PrefRepository.Account
            if (account.providerType != UserProviderType.GUEST && !account.phoneNumberVerified) {
                VerifyPhoneNumberActivity.start(activity)
                // The overlay button is shown again so the user can return after verification.
                findViewById<OverlayCashButtonLayout>(R.id.avt_cp_base_overlay_button).show()
            } else {
                AttendanceMissionHelper.dismissGuidePopup(this@CashButtonLayout)
                findViewById<DashBoardBubbleTips>(R.id.avt_cp_base_dashboard_bubbletips).dismiss(DashBoardBubbleTips.TipStatus.CASH)
                // The when has no else branch, so any intermediate sheet state makes the tap a
                // no-op.
                when (bottomSheetBehavior.state) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        // The dock is already open, so the tap is marked as handled and cash is
                        // acquired right away. The EXPANDED callback will not repeat it, because
                        // clickState is no longer HIDDEN.
                        clickState = State.EXPANDED
                        actionCashAcquire { value ->
                            findViewById<PopupADView>(R.id.avt_cp_base_popupAdsView).requestPopupAds(value)
                        }
                    }                    BottomSheetBehavior.STATE_HIDDEN -> {
                        // The box buttons are chosen before expanding, so the dock opens showing
                        // the right one.
                        setCashUpButton()
                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED

                        val dashboardData = PrefRepository.DashBoard
                        // Written only on the first opening through this path, as the current
                        // DateTime string; later openings keep the original value.
                        if (dashboardData.firstShowDay.isEmpty()) {
                            dashboardData.firstShowDay = DateTime().toString()

                        }
                        // Reset so that onStateChanged(EXPANDED) runs the acquisition once the
                        // sheet finishes expanding.
                        clickState = State.HIDDEN
                    }

                }
            }
        }
    }

    /**
     * Called on every slide step and every state change, so tips never stay on screen while the
     * dock moves.
     */
    internal fun closeBubbleTips() {
        findViewById<DashBoardBubbleTips>(R.id.avt_cp_base_dashboard_bubbletips).dismiss()

        findViewById<DashBoardBottomBubbleTips>(R.id.avt_cp_base_dashboard_bottom_bubbletips).dismiss()
    }

    /**
     * Guests go to registration and members (RECOVERY) to the profile popup. Any other provider type
     * gets no action on a nickname tap.
     */
    private fun actionNickname() {
        val accountData = PrefRepository.Account
        when (accountData.providerType) {
            UserProviderType.GUEST -> AccountRegisterActivity.start(activity, close = false)
            UserProviderType.RECOVERY -> ProfileActivity.start(activity, WindowStyleParcel(WindowStyleType.POPUP))
            else -> {
                // nothing to do
            }
        }
    }

    /**
     * Returns early if the Activity is finishing. Guests get the account-start string, and
     * RECOVERY members get their nickname, both with a right arrow; any other provider type leaves
     * the text as it is. Developer builds then append ":" plus the user group name. Exceptions are
     * logged and not rethrown.
     */
    internal fun bindNickname() {
        if (activity.isFinishing) {
            return
        }

        try {
            val accountData = PrefRepository.Account
            when (accountData.providerType) {
                UserProviderType.GUEST -> {
                    findViewById<TextView>(R.id.avt_cp_base_tv_nickname).text = context.getString(R.string.zenrovel_string_account_start)
                    findViewById<TextView>(R.id.avt_cp_base_tv_nickname).compoundDrawablesWithIntrinsicBounds(right = R.drawable.avtcb_vd_arrow_right_empress_3x6)
                }
                UserProviderType.RECOVERY -> {
                    findViewById<TextView>(R.id.avt_cp_base_tv_nickname).text = accountData.nickname
                    findViewById<TextView>(R.id.avt_cp_base_tv_nickname).compoundDrawablesWithIntrinsicBounds(right = R.drawable.avtcb_vd_arrow_right_empress_3x6)
                }
                else -> {
                    // nothing to do
                }
            }

            findViewById<TextView>(R.id.avt_cp_base_tv_nickname).append(if (CashButtonConfig.appDeveloper) ":${accountData.userGroupName}" else "")
        } catch (exception: Exception) {
            LogTracer.e { "bindNickname: $exception" }
        }
    }

    /**
     * Used by the overlay callback and onBackPressed; only a fully expanded sheet counts as
     * EXPANDED.
     */
    private val state: State
        get() = if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            State.EXPANDED
        } else {
            State.HIDDEN
        }

    private fun bindViewClickEvent() {
        findViewById<TextView>(R.id.avt_cp_base_tv_nickname).setOnClickWithDebounce {
            this@CashButtonLayout.actionNickname()
        }

        // This layer is visible only while the dock is expanded (see onStateChanged); tapping it
        // hides the dock.
        findViewById<View>(R.id.avt_cp_base_view_background_action_layer).setOnClickWithDebounce {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        }

        // Dismisses only the ticket tip before opening the roulette list.
        findViewById<TicketButtonView>(R.id.avt_cp_base_ticketButton).action {
            findViewById<DashBoardBubbleTips>(R.id.avt_cp_base_dashboard_bubbletips)
                .dismiss(DashBoardBubbleTips.TipStatus.TICKET)
            RouletteListActivity.start(activity)
        }

        // If the notification bar is allowed or the overlay permission is already granted, the
        // guide opens at once. Failing that, an account that allows cash-pop notifications is
        // asked for the overlay permission. Otherwise the notification settings are fetched and
        // decide between the guide and a notification-settings prompt. A network failure gives a
        // toast; a successful result that is not a NotifySettingEntity shows nothing.
        findViewById<CashBoxButtonView>(R.id.avt_cp_base_cashBoxButton).action {
            if (PrefRepository.Account.hasAllowNotificationBar || ZenviTecBenefitHelper.hasOverlayPermissionForCashPop(activity)) {
                findViewById<DashBoardBubbleTips>(R.id.avt_cp_base_dashboard_bubbletips)
                    .dismiss(DashBoardBubbleTips.TipStatus.CASH_BOX)
                cashBoxGuidePopupDialog = CashBoxGuidePopupDialog(activity)
                cashBoxGuidePopupDialog?.show()
            } else {
                // Reaching this point means neither the notification bar nor the overlay
                // permission is available, so the account's cash-pop setting decides whether to
                // offer the permission.
                if (PrefRepository.Account.allowCashPopNotificationBar && !ZenviTecBenefitHelper.hasOverlayPermissionForCashPop(activity)) {
                    cashPopPermissionDialog = CashPopPermissionDialog(activity)
                    cashPopPermissionDialog?.show()
                } else {
                    AppDataStore.NotificationSetting.synchronization(synchronized = { success, result ->
                        if (success) {
                            if (result is NotifySettingEntity) {
                                if (result.usableCashbox) {
                                    findViewById<DashBoardBubbleTips>(R.id.avt_cp_base_dashboard_bubbletips)
                                        .dismiss(DashBoardBubbleTips.TipStatus.CASH_BOX)
                                    cashBoxGuidePopupDialog = CashBoxGuidePopupDialog(activity)
                                    cashBoxGuidePopupDialog?.show()
                                } else {
                                    notificationSettingPopupDialog = NotificationSettingPopupDialog(activity).apply {
                                        // The span styling starts at the given bold phrase, so
                                        // that phrase must appear in the string resource for the
                                        // colours to apply.
                                        messageTextView?.text = context.getString(R.string.zenrovel_string_cashbox_notify_description_1)
                                            .applySpanStyle(findStartOfBold = "위 메시지 내용을 확인", colorStart = R.color.color_ff59dd, colorEnd = R.color.color_dfaa02)
                                    }
                                    // The prompt's action fetches the settings again, and opens
                                    // the guide only when that refresh succeeds and the store
                                    // reports the cash box as available.
                                    notificationSettingPopupDialog?.action {
                                        AppDataStore.NotificationSetting.synchronization(synchronized = { refreshSuccess, _ ->
                                            if (refreshSuccess && AppDataStore.NotificationSetting.cashBoxAvailable) {
                                                cashBoxGuidePopupDialog = CashBoxGuidePopupDialog(activity)
                                                cashBoxGuidePopupDialog?.show()
                                            }
                                        })
                                    }
                                    notificationSettingPopupDialog?.show()
                                }
                            }
                        } else {
                            activity.showToast(R.string.zenrovel_string_msg_network_check)
                        }

                    })
                }
            }
        }

        // Uses the same overlay-permission gate as the cash box. Otherwise the guide opens
        // directly, with no settings fetch.
        findViewById<PopPopBoxButtonView>(R.id.avt_cp_base_poppopBoxButton).action {
            if (PrefRepository.Account.allowCashPopNotificationBar && !ZenviTecBenefitHelper.hasOverlayPermissionForCashPop(activity)) {
                cashPopPermissionDialog = CashPopPermissionDialog(activity)
                cashPopPermissionDialog?.show()
            } else {
                findViewById<DashBoardBubbleTips>(R.id.avt_cp_base_dashboard_bubbletips)
                    .dismiss(DashBoardBubbleTips.TipStatus.POP_BOX)
                popPopBoxGuidePopupDialog = PopPopBoxGuidePopupDialog(activity)
                popPopBoxGuidePopupDialog?.show()
            }
        }

        findViewById<AttendanceBoxButtonView>(R.id.avt_cp_base_attendanceBoxButton).action {
            findViewById<DashBoardBubbleTips>(R.id.avt_cp_base_dashboard_bubbletips)
                .dismiss(DashBoardBubbleTips.TipStatus.ATTENDANCE)
            // Opens the offerwall with the dashboard's last selected item code, which is "" if
            // nothing has been selected yet.
            MainActivity.start(activity, MainParcel.createWithOfferwall(itemCode = callbackDashboard.itemCode, withLowerCashGuide = true))
        }
    }

    /**
     * If the account already allows the notification bar, the persisted flag is simply marked
     * initialized. Otherwise the notify service is requested once for this install, guarded by
     * that same persisted flag, with the use setting from AppConstants. Finally an event is sent
     * when allowNotificationBar is set, which is a separate property from hasAllowNotificationBar.
     */
    private fun initializeNotificationBar() {
        LogTracer.i { "initializeNotificationBar" }
        val accountData = PrefRepository.Account
        if (accountData.hasAllowNotificationBar) {
            PrefRepository.NotificationBar.initialize = true
        } else {
            LogTracer.i { "need to use CashService" }
            val notification = PrefRepository.NotificationBar
            if (!notification.initialize) {
                CashNotifyService.requestNotifyService(activity, AppConstants.Setting.NotificationBar.use)
                notification.initialize = true
            }
        }

        LogTracer.i { "allowNotificationBar : ${PrefRepository.Account.allowNotificationBar}" }
        if (accountData.allowNotificationBar) {
            EventLogger.sendEvent(NotifyHelper::class.java)
        }
    }

    // Overlay버튼 초기화
    private fun initializeOverlayButton(needButtonAction: Boolean = false) {
        // While an attendance guide popup is pending, overlay setup waits. The popup is shown
        // first, and its dismissal calls this method again, with fromMission passed as
        // needButtonAction.
        if (AttendanceMissionHelper.hasGuidePopup) {
            AttendanceMissionHelper.showGuidePopup(
                this@CashButtonLayout,
                activity,
                onDismiss = { fromMission -> this@CashButtonLayout.initializeOverlayButton(fromMission) }
            )
        } else {
            // The overlay's callback does nothing while the dock is expanded. Otherwise it either
            // runs a full cash-button tap (after a mission popup) or shows the overlay with its
            // bubble tips.
            findViewById<OverlayCashButtonLayout>(R.id.avt_cp_base_overlay_button).initialize(
                needButtonAction,
                callback = {
                    if (state == State.HIDDEN) {
                        if (needButtonAction) {
                            this@CashButtonLayout.actionCashButton()
                        } else {
                            findViewById<OverlayCashButtonLayout>(R.id.avt_cp_base_overlay_button).showWithBubbleTips()
                        }
                    }
                })
        }
    }

    // Activity의 콜백함수를 줄 수 있도록 설정
    private fun registerActivityEventCallbacks() {
        // Only one registration lives in the global config at a time; a newer layout overwrites
        // it, and onDestroy clears it. The onResume hook re-syncs store data, and onPause pauses
        // the overlay. onDestroy closes all four dialogs, releases both banners and uninitializes
        // the ad network, logging instead of throwing on any error.
        CashButtonConfig.activityEventCallbacks = ActivityEventCallbacks(
            activity = activity,
            popupAdsView = findViewById<PopupADView>(R.id.avt_cp_base_popupAdsView),
            mediationBannerView = findViewById<MediationBannerView>(R.id.avt_cp_base_mediation_banner),
            bottomTabMenuView = findViewById<BottomTabMenuView>(R.id.avt_cp_base_bottomTabMenuView),
            flower = flower,
            onResume = {
                synchronization()
            },
            onPause = {
                findViewById<OverlayCashButtonLayout>(R.id.avt_cp_base_overlay_button).onPause()
            },
            onDestroy = {
                try {
                    cashBoxGuidePopupDialog?.dismiss()
                    popPopBoxGuidePopupDialog?.dismiss()
                    cashPopPermissionDialog?.dismiss()
                    notificationSettingPopupDialog?.dismiss()

                    findViewById<LinearBannerView>(R.id.avt_cp_base_linear_banner).release()
                    findViewById<MediationBannerView>(R.id.avt_cp_base_mediation_banner).release()
                    ADNetworkInitializer.unInitialize(activity)
                    CashButtonConfig.activityEventCallbacks = null
                } catch (e: Exception) {
                    LogTracer.e { "error activity callback: $e" }
                }
            }
        )
    }

    /**
     * Starts only when the cash button is enabled and the account allows the notification bar. On
     * Android 8 and later it uses startForegroundService, which requires the service to enter the
     * foreground shortly after it starts.
     */
    internal fun registerCashNotifyService() {
        if (CashButtonConfig.cashButtonStatus && PrefRepository.Account.allowNotificationBar) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity.startForegroundService(Intent(context, CashNotifyService::class.java))
            } else {
                activity.startService(Intent(context, CashNotifyService::class.java))
            }
        }
    }

    /**
     * At most one box button is visible: CASH_BOX shows the cash box, POPPOP_BOX shows the pop
     * box, and any other type hides both.
     */
    private fun setCashUpButton() {
        val status = AppDataStore.CashUpButton.nextType
        LogTracer.i { "CashUpButtonStatus: $status" }
        findViewById<CashBoxButtonView>(R.id.avt_cp_base_cashBoxButton).visibility = if (status == CashUpBoxType.CASH_BOX) View.VISIBLE else View.GONE
        findViewById<PopPopBoxButtonView>(R.id.avt_cp_base_poppopBoxButton).visibility = if (status == CashUpBoxType.POPPOP_BOX) View.VISIBLE else View.GONE
    }

    private fun setState(value: State) {
        when (value) {
            State.HIDDEN -> bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            State.EXPANDED -> bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * The inspection view is given a lambda that hides the dock. Both the dock button and the
     * overlay button refresh their state, and the dock expands unless isExpanded is false.
     */
    internal fun setInspectView(isExpanded: Boolean = true) {
        findViewById<CashButtonInspectionView>(R.id.avt_cp_base_inspectionView).updateStatus { bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN }
        findViewById<CashButtonView>(R.id.avt_cp_base_cashButtonView).updateButtonState()
        findViewById<CashButtonView>(R.id.avt_cp_base_overlay_cashButtonView).updateButtonState()
        if (isExpanded) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Tips are shown only while the dock is fully expanded; during any other state the call is
     * ignored.
     */
    internal fun showDashBoardBubbleTips() {
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            findViewById<DashBoardBubbleTips>(R.id.avt_cp_base_dashboard_bubbletips).show()
            findViewById<DashBoardBottomBubbleTips>(R.id.avt_cp_base_dashboard_bottom_bubbletips).show()
        }
    }

    /**
     * Several stores are synced. Those with callbacks refresh their own box button when the data
     * arrives, and the cash sync's callback sets up the overlay button whenever the cash button is
     * enabled, ignoring both callback arguments. bindNickname runs last and reads
     * PrefRepository.Account as it stands at that moment.
     */
    internal fun synchronization() {
        AppDataStore.TicketCondition.synchronization()
        AppDataStore.RvTicketCondition.synchronization()
        AppDataStore.Ticket.synchronization()
        AppDataStore.CashBox.synchronization(synchronized = { findViewById<CashBoxButtonView>(R.id.avt_cp_base_cashBoxButton).updateCashBoxAvailable() })
        AppDataStore.PopPopBox.synchronization(synchronized = { findViewById<PopPopBoxButtonView>(R.id.avt_cp_base_poppopBoxButton).updatePopPopBoxAvailable() })
        AppDataStore.AttendanceBox.synchronization(synchronized = { findViewById<AttendanceBoxButtonView>(R.id.avt_cp_base_attendanceBoxButton).updateAttendanceBoxAvailable() })

        AppDataStore.Coin.synchronization()
        AppDataStore.Cash.synchronization(synchronized = { _, _ ->
            if (CashButtonConfig.cashButtonStatus) {
                initializeOverlayButton()
            }
        })

        bindNickname()
    }

    /**
     * BottomSheetCallback 클래스
     */
    inner class BehaviorBottomSheet : BottomSheetBehavior.BottomSheetCallback() {
        internal val layout: CashButtonLayout get() = this@CashButtonLayout

        /**
         * For a hideable sheet, slideOffset runs from -1 when hidden to 0 when collapsed. The
         * background alpha is offset + 1, so -1 gives alpha 0, -0.5 gives 0.5 and 0 gives 1. A NaN
         * offset forces full opacity and a zero offset, and only in that case is the bottom-sheet
         * popup updated.
         */
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            closeBubbleTips()
            if (slideOffset.isNaN()) {
                findViewById<View>(R.id.avt_cp_base_view_background_layer).alpha = 1F
                findViewById<MediationBannerView>(R.id.avt_cp_base_mediation_banner).updateOffset(0F)
                findViewById<BottomSheetPopupView>(R.id.avt_cp_base_bottom_sheet_popup).updateOffset(0f)
            } else {
                findViewById<View>(R.id.avt_cp_base_view_background_layer).alpha = slideOffset + 1
                findViewById<MediationBannerView>(R.id.avt_cp_base_mediation_banner).updateOffset(slideOffset = slideOffset)
            }
        }

        /**
         * The overlay and the popup see every state before the branch below. Only EXPANDED and
         * HIDDEN have further handling; intermediate states just close the tips.
         */
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            closeBubbleTips()

            findViewById<OverlayCashButtonLayout>(R.id.avt_cp_base_overlay_button).onStateChanged(newState)
            findViewById<BottomSheetPopupView>(R.id.avt_cp_base_bottom_sheet_popup).onStateChanged(newState)

            LogTracer.i { "dock state change: $newState" }
            // STATE_HIDDEN(5),STATE_COLLAPSED(4), STATE_DRAGGING(1), STATE_SETTLING(2), STATE_EXPANDED(3),
            when (newState) {
                // dock 이 확장되었을 때
                BottomSheetBehavior.STATE_EXPANDED -> {
                    LogTracer.i { "dock state changed: STATE_EXPANDED" }
                    findViewById<View>(R.id.avt_cp_base_view_background_action_layer).visibility = View.VISIBLE
                    findViewById<LinearBannerView>(R.id.avt_cp_base_linear_banner).onResume()

                    // Each expansion reloads the dashboard and requests a new mediation ad, since
                    // the HIDDEN branch released it.
                    findViewById<DashboardView>(R.id.avt_cp_base_ly_dashboard_container).loadDashboard()

                    NotifyHelper.showGuidePopup(activity)
                    AttendanceMissionHelper.action(activity)

                    showDashBoardBubbleTips()
                    findViewById<MediationBannerView>(R.id.avt_cp_base_mediation_banner).requestAD()

                    // Switching clickState before acquiring stops a repeated EXPANDED callback
                    // from collecting twice. Expansion through dockState, setInspectView or a drag
                    // also acquires here if clickState is still HIDDEN.
                    if (clickState == State.HIDDEN) {
                        clickState = State.EXPANDED

                        this@CashButtonLayout.actionCashAcquire { value ->
                            findViewById<PopupADView>(R.id.avt_cp_base_popupAdsView).requestPopupAds(value)
                        }
                    }
                }

                // dock 이 접혔을 때
                BottomSheetBehavior.STATE_HIDDEN -> {
                    LogTracer.i { "dock state changed: STATE_HIDDEN" }
                    // The tap-to-close layer is removed, the linear banner is paused, and the
                    // mediation banner is released until the next expansion.
                    findViewById<View>(R.id.avt_cp_base_view_background_action_layer).visibility = View.GONE
                    findViewById<LinearBannerView>(R.id.avt_cp_base_linear_banner).onPause()
                    findViewById<MediationBannerView>(R.id.avt_cp_base_mediation_banner).release()
                }
            }
        }
    }

    /**
     * Opens MainActivity on the chosen tab, then resets the dock's tab bar to NONE so no tab
     * appears selected when the user returns.
     */
    inner class CallbackBottomTab : IBottomTabCallback {
        override fun onSelected(selectTab: BottomTabMenuType) {
            MainActivity.start(activity, MainParcel.createWithTab(selectTab))
            findViewById<BottomTabMenuView>(R.id.avt_cp_base_bottomTabMenuView).currentTab = BottomTabMenuType.NONE
        }
    }

    /**
     * onSelected stores itemCode before dispatching, so even types with no action update the value
     * later read by the attendance box. PICK and PURCHASE both open the pick landing.
     */
    inner class CallbackDashboard : IDashboardCallback {
        var itemCode: String = ""
        override fun onLoaded() {
        }

        override fun onSelected(itemType: DashboardItemType, itemCode: String) {
            this.itemCode = itemCode
            when (itemType) {
                DashboardItemType.PICK, DashboardItemType.PURCHASE -> {
                    MainActivity.start(activity, MainParcel.createWithPick(onlyPickLanding = itemCode))
                }

                DashboardItemType.OFFERWALL -> {
                    MainActivity.start(activity, MainParcel.createWithOfferwall(itemCode))
                }

                DashboardItemType.BANKING -> {
                    BankingMainActivity.start(activity)
                }

                DashboardItemType.DEFAULT_FRIEND_INVITE -> {
                    InviteFriendMainActivity.start(activity)
                }

                else -> {
                    // nothing to do
                }
            }
        }
    }

    inner class MainFlower : BroadcastReceiver() {
        internal val layout: CashButtonLayout get() = this@CashButtonLayout

        /**
         * A null intent gives a null action, which matches no branch. Most branches post their
         * work to the main looper so view changes run there; CONFIG_UPDATE runs inline.
         */
        override fun onReceive(context: Context, intent: Intent?) {
            val action = intent?.action
            when {
                // A config update shuts the UI down at once: the popup, overlay and dock are
                // hidden, the flow dispatcher is stopped and the notify service is stopped.
                action == Flower.ACTION_NAME_CONFIG_UPDATE -> {
                    findViewById<PopupADView>(R.id.avt_cp_base_popupAdsView).hide()
                    findViewById<OverlayCashButtonLayout>(R.id.avt_cp_base_overlay_button).hide()
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN

                    FlowEventDispatcher.stop()

                    activity.stopService(Intent(activity, CashNotifyService::class.java))
                }
                action == Flower.ACTION_NAME_CASH_UPDATE -> {
                    // A cash update triggers the full resync, including the overlay setup and the
                    // nickname.
                    Handler(Looper.getMainLooper()).post {
                        synchronization()
                    }
                }
                action == Flower.ACTION_NAME_TICKET_CONDITION || action == Flower.ACTION_NAME_RV_TICKET_CONDITION -> {
                    Handler(Looper.getMainLooper()).post {
                        findViewById<TicketButtonView>(R.id.avt_cp_base_ticketButton).updateTicketAvailable()
                    }

                }
                action == Flower.ACTION_NAME_PROFILE_UPDATE -> Handler(Looper.getMainLooper()).post {
                    bindNickname()
                }
                action == Flower.ACTION_NAME_MENU_ON_MARK -> Handler(Looper.getMainLooper()).post {
                    findViewById<BottomTabMenuView>(R.id.avt_cp_base_bottomTabMenuView).currentTab = BottomTabMenuType.MY_INFO
                }
                // A coin update refreshes the balance text and both cash buttons.
                action == Flower.ACTION_NAME_COIN_UPDATE -> Handler(Looper.getMainLooper()).post {
                    this@CashButtonLayout.updateBalance()
                    findViewById<CashButtonView>(R.id.avt_cp_base_cashButtonView).requestRefresh()
                    findViewById<OverlayCashButtonLayout>(R.id.avt_cp_base_overlay_button).refresh()
                }
                // Dismiss, withdraw and unauthorized broadcasts all just hide the dock, and
                // dismissed()'s result is ignored.
                action == Flower.ACTION_NAME_CASH_BUTTON_DISMISS -> Handler(Looper.getMainLooper()).post {
                    this@CashButtonLayout.dismissed()
                }
                action == Flower.ACTION_NAME_WITHDRAW -> Handler(Looper.getMainLooper()).post {
                    this@CashButtonLayout.dismissed()
                }
                action == Flower.ACTION_NAME_SIGN_UP -> Handler(Looper.getMainLooper()).post {
                    this@CashButtonLayout.bindNickname()
                }
                action == Flower.ACTION_NAME_UNAUTHORIZED -> {
                    Handler(Looper.getMainLooper()).post {
                        dismissed()
                    }
                }
                action == Flower.ACTION_NAME_LANDING -> Handler(Looper.getMainLooper()).post {
                    intent?.run {
                        // The extra is matched case-insensitively, so "coupon" opens the COUPON
                        // tab. A missing extra becomes "" and opens nothing. IN_APP_BROWSER opens
                        // the intent's data string.
                        val s = extras?.getString("KEY_LANDING") ?: ""
                        when {
                            s.equals("CASH", ignoreCase = true) -> {
                                MainActivity.start(activity, MainParcel.createWithTab(BottomTabMenuType.CASH))
                            }
                            s.equals("COUPON", true) -> {
                                MainActivity.start(activity, MainParcel.createWithTab(BottomTabMenuType.COUPON))
                            }
                            s.equals("MISSION", true) -> {
                                MainActivity.start(activity, MainParcel.createWithTab(BottomTabMenuType.MISSION))
                            }
                            s.equals("POINT", true) -> {
                                MainActivity.start(activity, MainParcel.createWithTab(BottomTabMenuType.POINT))
                            }
                            s.equals("IN_APP_BROWSER", true) -> {
                                BrowserActivity.start(activity, dataString)
                            }
                        }
                    }

                }
                action == Flower.ACTION_NAME_INSPECTION -> {
                    Handler(Looper.getMainLooper()).post {
                        this@CashButtonLayout.setInspectView()
                    }

                }

                action == Flower.ACTION_NAME_NOTIFY_TIPS -> Handler(Looper.getMainLooper()).post {
                    findViewById<DashBoardBubbleTips>(R.id.avt_cp_base_dashboard_bubbletips).show(DashBoardBubbleTips.TipStatus.STATUS_BAR)
                }

                action == Flower.ACTION_NAME_NEED_PHONE_VERIFICATION -> {
                    Handler(Looper.getMainLooper()).post {
                        // The verification screen opens only in the non-verify login mode; the
                        // dock hides in both modes.
                        if (!CashButtonConfig.isLoginVerify) {
                            VerifyPhoneNumberActivity.start(activity)
                        }
                        dismissed()
                    }
                }
                action == Flower.ACTION_NAME_FORBIDDEN -> {
                    Handler(Looper.getMainLooper()).post {
                        activity.showToast("사용 권한이 없습니다.")
                        dismissed()
                    }
                }
                action == Flower.ACTION_NAME_CASH_BOX_AVAILABLE -> Handler(Looper.getMainLooper()).post {
                    findViewById<CashBoxButtonView>(R.id.avt_cp_base_cashBoxButton).updateCashBoxAvailable()
                }
                // Each SHOW_TIPS broadcast shows its tip only when CashUpButtonToolTipsHelper
                // reports that type as available.
                action == Flower.ACTION_NAME_CASH_BOX_SHOW_TIPS -> Handler(Looper.getMainLooper()).post {
                    if (CashUpButtonToolTipsHelper.available(CashUpButtonToolTipsHelper.Type.CASH_BOX)) {
                        findViewById<DashBoardBubbleTips>(R.id.avt_cp_base_dashboard_bubbletips).show(DashBoardBubbleTips.TipStatus.CASH_BOX)
                    }
                }
                action == Flower.ACTION_NAME_POP_POP_BOX_AVAILABLE -> Handler(Looper.getMainLooper()).post {
                    findViewById<PopPopBoxButtonView>(R.id.avt_cp_base_poppopBoxButton).updatePopPopBoxAvailable()
                }
                action == Flower.ACTION_NAME_POP_POP_BOX_SHOW_TIPS -> Handler(Looper.getMainLooper()).post {
                    if (CashUpButtonToolTipsHelper.available(CashUpButtonToolTipsHelper.Type.POPPOP_BOX)) {
                        findViewById<DashBoardBubbleTips>(R.id.avt_cp_base_dashboard_bubbletips).show(DashBoardBubbleTips.TipStatus.POP_BOX)
                    }
                }
                action == Flower.ACTION_NAME_ATTENDANCE_BOX_AVAILABLE -> Handler(Looper.getMainLooper()).post {
                    findViewById<AttendanceBoxButtonView>(R.id.avt_cp_base_attendanceBoxButton).updateAttendanceBoxAvailable()
                }
                action == Flower.ACTION_NAME_ATTENDANCE_BOX_SHOW_TIPS -> Handler(Looper.getMainLooper()).post {
                    if (CashUpButtonToolTipsHelper.available(CashUpButtonToolTipsHelper.Type.ATTENDANCE_BOX)) {
                        findViewById<DashBoardBubbleTips>(R.id.avt_cp_base_dashboard_bubbletips).show(DashBoardBubbleTips.TipStatus.ATTENDANCE)
                    }
                }
            }
        }
    }

    /**
     * Returns true when the dock was already hidden and nothing changed. Otherwise it requests
     * hiding and returns false, including when the sheet was mid-drag or settling.
     */
    fun dismissed(): Boolean {
        return if (this@CashButtonLayout.bottomSheetBehavior.state == BottomSheetBehavior.STATE_HIDDEN) {
            true
        } else {
            this@CashButtonLayout.bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            false
        }
    }

    /**
     * Reports the floating overlay button's visibility, not the dock's.
     */
    val cashButtonVisibility: Boolean
        get() {
            return findViewById<OverlayCashButtonLayout>(R.id.avt_cp_base_overlay_button).isShow()
        }

    /**
     * Reads true only when fully expanded. Setting true expands the dock, which also triggers cash
     * acquisition if clickState is still HIDDEN; setting false hides it.
     */
    var dockState: Boolean
        get() {
            return bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED
        }
        set(isExpanded) {
            if (isExpanded) {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            } else if (!isExpanded) {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            }
        }

    /**
     * Skipped while the Activity is finishing. The dashboard updates itself, and the dock's ticker
     * shows the cached balance formatted by toLocale.
     */
    internal fun updateBalance() {
        if (activity.isFinishing) {
            return
        }
       findViewById<DashboardView>(R.id.avt_cp_base_ly_dashboard_container).updateBalance()
        findViewById<TickerView>(R.id.avt_cp_base_tv_balance).setText(AppDataStore.Cash.balance.toLocale)
    }

    /**
     * Checks in priority order. A visible bubble tip is dismissed without calling the callback at
     * all. Next, dismissing the attendance guide popup (evaluated as a side effect) or a visible
     * popup ad consumes the press. An expanded dock is hidden and consumed. Only when none apply
     * does the host get defaultPress = true.
     */
    fun onBackPressed(callback: ICashButtonBackPressedListener) {
        when {
            findViewById<DashBoardBubbleTips>(R.id.avt_cp_base_dashboard_bubbletips).visibility == VISIBLE -> {
                findViewById<DashBoardBubbleTips>(R.id.avt_cp_base_dashboard_bubbletips).dismiss()
            }
            AttendanceMissionHelper.dismissGuidePopup(this@CashButtonLayout) -> {
                callback.onBackPressed(defaultPress = false)
            }
            findViewById<PopupADView>(R.id.avt_cp_base_popupAdsView).visibility == VISIBLE -> {
                callback.onBackPressed(defaultPress = false)
            }
            this@CashButtonLayout.state == State.EXPANDED -> {
                this@CashButtonLayout.setState(State.HIDDEN)
                callback.onBackPressed(defaultPress = false)
            }
            else -> {
                callback.onBackPressed(defaultPress = true)
            }
        }
    }

    /**
     * The alpha is floored at 0.4 with no upper bound, so 0.1 becomes 0.4 and 0.7 stays 0.7. The
     * value is stored globally before it is applied to the overlay.
     */
    fun setButtonAlpha(buttonAlpha: Float) {
        val setAlpha = if (buttonAlpha < 0.4f) 0.4f else buttonAlpha
        AppConstants.Setting.CashButton.alpha = setAlpha
        findViewById<OverlayCashButtonLayout>(R.id.avt_cp_base_overlay_button).setButtonAlpha(setAlpha)
    }

    /**
     * Once the overlay finishes hiding, it is marked closed. Then the popup ad and the dock are
     * hidden as well.
     */
    fun setCashButtonHide() {
        LogTracer.i { "callable method: setCashButtonHide" }
        closeBubbleTips()
        findViewById<OverlayCashButtonLayout>(R.id.avt_cp_base_overlay_button).hide {
            findViewById<OverlayCashButtonLayout>(R.id.avt_cp_base_overlay_button).setCloseCashButton(true)
        }
        findViewById<PopupADView>(R.id.avt_cp_base_popupAdsView).hide()
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    fun setCashButtonShow() {
        LogTracer.i { "callable method: setCashButtonShow" }
        // forceShow asks the overlay to show regardless of its own visibility conditions.
        findViewById<OverlayCashButtonLayout>(R.id.avt_cp_base_overlay_button).show(forceShow = true)
    }

    companion object {
        const val NAME = "CashButtonLayout"

        /**
         * Wraps the host callback so the login flow's outcome reaches it.
         */
        internal fun requestLoginFlow(activity: Activity, cashButtonCallback: ICashButtonCallback) {
            FlowLogin(RequestLoginFlowCallback(cashButtonCallback, activity)).requestFlow()
        }

        /**
         * If the config is not yet initialized, it is initialized here with the Application and a
         * warning is logged. The position and overlay arguments are stored even when the button is
         * off. When cashButtonStatus is off, onSuccess(null) is called at once with no sync.
         * Otherwise the Play Services check and the app-start sync decide between starting the
         * login flow and calling onFailure.
         */
        @JvmStatic
        @JvmOverloads
        fun init(activity: Activity, callback: ICashButtonCallback, useOverlayButton: Boolean = true, startPositionX: Float = -999f, startPositionY: Float = -999f) {
            LogTracer.i { "calling init method is done" }
            if (!CashButtonConfig.isInitialized) {
                CashButtonConfig.initializer(activity.application)
                LogTracer.i { "CashButtonConfig.initializer has been performed in the CashButtonLayout, but it is recommended to perform CashButtonConfig.initializer() in the Application." }
                Log.e("CashButton", "****************************CashButton*************************************")
                Log.e("CashButton", "* CashButtonConfig is not initialized in your Application!!!!!!!!!!!!!!!!!!!")
                Log.e("CashButton", "* Please reference to https://docs.example/cashbutton/android/android-sdk/")
                Log.e("CashButton", "****************************CashButton*************************************")


            }

            // The default positions are stored as passed, with no adjustment here.
            AppConstants.Setting.CashButton.apply {
                this.startPositionX = startPositionX
                this.startPositionY = startPositionY
                this.useOverlayButton = useOverlayButton
            }

            if (CashButtonConfig.cashButtonStatus) {

                val googleApiAvailability = GoogleApiAvailabilityLight.getInstance()
                val googlePlayServicesAvailable = googleApiAvailability.isGooglePlayServicesAvailable(activity)

                // Synchronization runs only when Play Services reports SUCCESS.
                // Any other result reports failure to the callback.
                if (googlePlayServicesAvailable == ConnectionResult.SUCCESS) {
                    AppDataStore.appStartSynchronization(synchronized = { success, _ ->
                        if (success) {
                            // The layout itself reaches the host through the login flow's callback.
                            requestLoginFlow(activity, callback)
                        } else {
                            callback.onFailure()
                        }
                    })

                } else {
                    callback.onFailure()
                }

                LogTracer.i { "Play Services: $googlePlayServicesAvailable (0 = 설치됨, 2 = 갱신필요)" }

            } else {
                callback.onSuccess(null)
                LogTracer.i { "CashButton: off" }
            }
        }
    }
}
