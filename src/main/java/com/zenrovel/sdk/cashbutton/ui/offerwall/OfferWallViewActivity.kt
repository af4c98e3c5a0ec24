/*
 * Shows the detail screen for one offer-wall advertisement and reports what the user did back to
 * the screen that launched it. onCreate reads an OfferWallParcel, fills the title and reward from
 * it, then posts an impression; each successful impression response rebinds every view and button
 * according to the returned journey state and product type. The buttons lead to a click (fetch the
 * device ad ID, post the click, open the landing URL), a conversion check, closing, hiding, or a
 * reward inquiry. Each path that changes the item's state calls setResult with an
 * OfferWallActionParcel under "parcel:offerwall-action-result", carrying the incoming currentPos.
 * The isRequestClicked flag links a successful click to onResume, which requests a fresh
 * impression when the user comes back.
 */
package com.zenrovel.sdk.cashbutton.ui.offerwall

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.common.MessageDialogHelper
import com.zenrovel.sdk.cashbutton.core.common.VerifyAccountLinkHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.base.OfferWallJourneyType
import com.zenrovel.sdk.cashbutton.core.entity.base.OfferWallProductType
import com.zenrovel.sdk.cashbutton.core.entity.base.VerifyAccountActionType
import com.zenrovel.sdk.cashbutton.core.entity.network.request.advertising.ReqOfferWallClick
import com.zenrovel.sdk.cashbutton.core.entity.network.request.advertising.ReqOfferWallConversion
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.ResOfferWallClick
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.ResOfferWallImpression
import com.zenrovel.sdk.cashbutton.core.entity.parcel.OfferWallActionParcel
import com.zenrovel.sdk.cashbutton.core.entity.parcel.OfferWallParcel
import com.zenrovel.sdk.cashbutton.core.entity.parcel.RewardInquiryParcel
import com.zenrovel.sdk.cashbutton.core.extension.extraParcel
import com.zenrovel.sdk.cashbutton.core.extension.showToast
import com.zenrovel.sdk.cashbutton.core.extension.startResult
import com.zenrovel.sdk.cashbutton.core.extension.toLocale
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.platform.PlatformDeviceManager
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAdvertising
import com.zenrovel.sdk.cashbutton.core.widget.HeaderSmallView
import com.zenrovel.sdk.cashbutton.core.widget.adboard.LinearBannerView
import com.zenrovel.sdk.cashbutton.core.widget.dialog.MessageDialog
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity
import com.zenrovel.sdk.cashbutton.ui.contact.ContactInquiryActivity
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import org.joda.time.DateTime

internal class OfferWallViewActivity : AppBaseActivity() {

    companion object {
        internal const val NAME = "OfferWallViewActivity"
        internal const val CODE = "00000"
        /**
         * Passed to startResult as the request code, so the launching screen must compare against
         * this value to pick up the OfferWallActionParcel result.
         */
        internal const val REQUEST_CODE = 11001
        /**
         * Launches the screen for a result with no transition. FLAG_ACTIVITY_CLEAR_TOP makes
         * Android close any activities above an existing instance of this screen in the task,
         * instead of stacking a second copy on top.
         */
        fun start(
            activity: Activity,
            parcel: OfferWallParcel,
            options: Bundle?
        ) {
            activity.startResult(
                Intent(activity, OfferWallViewActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    // This key must match the one read by extraParcel in onCreate, or the screen
                    // sees a null parcel and closes through the failure dialog.
                    putExtra("parcel:offerwall-view", parcel)
                },
                requestCode = REQUEST_CODE,
                activityTransitionType = ActivityTransitionType.NONE.value,
                options = options
            )
        }
    }

    /**
     * Stays null if the extra is missing. Every result parcel reads currentPos from here and falls
     * back to 0 when it is null.
     */
    private var parcel: OfferWallParcel? = null
    /**
     * Set in onCreate before any network call. Impression and close requests send this value, and
     * the early return in onCreate keeps an empty value from ever being sent.
     */
    private lateinit var advertiseID: String
    /**
     * Set to true only on a successful click, just before the landing URL opens. onResume reads it
     * once and then clears it.
     */
    private var isRequestClicked: Boolean = false

    override val activityTransitionType: ActivityTransitionType
        get() = ActivityTransitionType.NONE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.avtcb_ly_offerwall_view_activity)

        this.parcel =
            extraParcel<OfferWallParcel>("parcel:offerwall-view")
        // This is assigned before the guard below, so the lateinit field is initialised even when
        // the screen is about to close.
        this.advertiseID = this.parcel?.advertiseID ?: ""

        // A null parcel and an empty ID take the same path. A dialog closes the screen when it is
        // confirmed, and the return skips the header wiring, the binding and the impression
        // request.
        if (parcel?.advertiseID.isNullOrEmpty()) {
            MessageDialogHelper.confirm(
                this,
                getString(R.string.zenrovel_string_failed_to_participate_please_try_again)
            ) { finish() }.show()
            return
        }
        // The header's back action goes through onBackPressed, so it finishes the same way as the
        // system back key.
        findViewById<HeaderSmallView>(R.id.avt_cp_ova_header).actionBack {
            onBackPressed()
        }
        // Shows the title and reward from the parcel while the impression request is in flight.
        // bindView overwrites these values once the server responds.
        bindViewBefore()
        requestImpression()
    }

    /**
     * Only request code 11002 refreshes the screen, and only when the result is not
     * RESULT_CANCELED. Any other code or a cancelled result is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_CANCELED) {
            when (requestCode) {
                11002 -> {
                    requestImpression()
                }
            }
        }
    }

    /**
     * Finishes without calling setResult here. The caller gets whichever result an earlier step
     * set. For example, after a successful click it gets RESULT_OK with PARTICIPATE. If nothing
     * set a result, it gets a cancel.
     */
    override fun onBackPressed() {
        supportFinishAfterTransition()
    }

    override fun onPause() {
        super.onPause()
        // The banner view is paused and resumed together with the activity, and it is released in
        // onDestroy.
        findViewById<LinearBannerView>(R.id.avt_cp_fmf_linearBannerView).onPause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<LinearBannerView>(R.id.avt_cp_fmf_linearBannerView).onResume()
        // The flag is cleared before the request, so one return from the landing page triggers
        // exactly one impression refresh.
        if (isRequestClicked) {
            isRequestClicked = false
            requestImpression()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<LinearBannerView>(R.id.avt_cp_fmf_linearBannerView).release()
    }

    /**
     * Runs after every successful impression, including refreshes. For that reason it sets every
     * visibility flag explicitly in both directions and reassigns each click listener instead of
     * adding new ones.
     */
    private fun bindView(res: ResOfferWallImpression) {
        // Loads the icon with 24-pixel rounded corners and shows the coin drawable while the image
        // loads.
        glider
            .load(res.iconUrl)
            .apply(RequestOptions().transform(RoundedCorners(24)))
            .placeholder(R.drawable.avtcb_vd_coin_16x16)
            .into(findViewById<ImageView>(R.id.avt_cp_ova_iv_image))

        findViewById<TextView>(R.id.tv_offerwall_title).apply {
            // An empty displayTitle falls back to the plain title.
            text = if (res.displayTitle.isNotEmpty()) {
                res.displayTitle
            } else {
                res.title
            }
        }
        findViewById<AppCompatTextView>(R.id.avt_cp_ova_tv_reward).apply {
            text = res.reward.toLocale
        }
        findViewById<TextView>(R.id.avt_cp_ova_tv_action_type).apply {
            text = res.actionName
        }
        findViewById<TextView>(R.id.avt_cp_ova_tv_description).apply {
            text = res.actionGuide
        }
        findViewById<TextView>(R.id.avt_cp_ova_tv_detail_description).apply {
            text = res.userGuide
        }
        // The hide link is made visible here first. checkCloseStatus runs later and hides it again
        // for PARTICIPATE and COMPLETED_NOT_REWARDED, so the two calls must stay in this order.
        findViewById<AppCompatTextView>(R.id.avt_cp_ova_tv_hide).apply {
            this.toVisible(true)
            setOnClickListener {
                MessageDialog.create(this@OfferWallViewActivity).apply {
                    cancelable(false)
                    message(R.string.zenrovel_string_do_you_want_to_hide_from_the_participating_list)
                    positive(textRes = R.string.zenrovel_string_button_confirm, callback = object : MessageDialog.IDialogEvent {
                        override fun onCallback(dialog: DialogInterface) {
                            // Hiding only updates the local preference list and never calls the
                            // server. An ID that is already in the list is not added a second
                            // time. Example: with 1000 stored IDs and a new one, the first entry
                            // is dropped and the new ID is appended, leaving 1000.
                            PrefRepository.OfferWall.apply {
                                val newHiddens = this.hiddenItems.toMutableList()
                                if (!newHiddens.contains(res.advertiseID)) {
                                    // keep the hidden list bounded by dropping the oldest entry
                                    if (newHiddens.size >= 1000) newHiddens.removeFirst()
                                    this.hiddenItems =
                                        newHiddens.plus(res.advertiseID)
                                            .toTypedArray()
                                }
                            }
                            // Tells the caller to hide the item at currentPos, with journey state
                            // NONE. The screen then closes.
                            setResult(
                                Activity.RESULT_OK,
                                Intent().apply {
                                    putExtra(
                                        "parcel:offerwall-action-result",
                                        OfferWallActionParcel(
                                            currentPos = parcel?.currentPos ?: 0,
                                            journeyState = OfferWallJourneyType.NONE,
                                            isHide = true
                                        )
                                    )
                                }
                            )
                            dialog.dismiss()
                            finish()
                        }
                    })
                    negative(textRes = R.string.zenrovel_string_button_cancel, callback = object : MessageDialog.IDialogEvent {
                        override fun onCallback(dialog: DialogInterface) {
                            dialog.dismiss()
                        }
                    })
                    show()
                }
            }
        }
        // The badge is shown only when the journey state is PARTICIPATE.
        if (res.journeyState == OfferWallJourneyType.PARTICIPATE) {
            findViewById<ImageView>(R.id.avt_cp_ova_iv_badge).apply {
                this.toVisible(true)
            }
        } else {
            findViewById<ImageView>(R.id.avt_cp_ova_iv_badge).apply {
                this.toVisible(false)
            }
        }
        // The close link starts out hidden. checkCloseStatus shows it again only for the
        // participating states.
        findViewById<AppCompatTextView>(R.id.avt_cp_ova_tv_close).apply {
            this.toVisible(false)
        }
        checkCloseStatus(res)
        checkInquiryStatus(res)
        findViewById<Button>(R.id.avt_cp_ova_button_confirm).apply {
            // CPI products get a fixed literal label. Every other product formats the reward into
            // the confirm string resource.
            this.text = if (res.productID == OfferWallProductType.CPI) {
                "참여하기"
            } else {
                val stringFmt = getString(R.string.zenrovel_string_button_offerwall_confirm)
                String.format(stringFmt, res.reward)
            }

            // The confirm button always starts the click flow, whatever the journey state is.
            this.setOnClickListener {
                requestOfferwallClick(res)
            }
        }

        findViewById<Button>(R.id.avt_cp_ova_button_validate).apply {
            // The validate button is shown only for CPI products, but its text and listener are
            // set in every case.
            this.toVisible(res.productID == OfferWallProductType.CPI)

            this.text = String.format(
                getString(R.string.zenrovel_string_button_offerwall_validate),
                res.reward
            )

            this.setOnClickListener {
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher entry. That null is used here as the installed check.
                val intent =
                    this@OfferWallViewActivity.packageManager.getLaunchIntentForPackage(res.packageName)
                LogTracer.i {
                    "OfferWallViewActivity -> bindView -> button_validate -> " +
                        "getLaunchIntentForPackage -> install package name -> ${res.packageName}"
                }
                // An installed app goes straight to conversion. Otherwise a dialog offers to run
                // the click flow again, which opens the landing URL so the app can be installed.
                if (intent != null) {
                    requestConversion(res)
                } else {
                    MessageDialog.create(this@OfferWallViewActivity).apply {
                        cancelable(false)
                        message(R.string.zenrovel_string_not_installed_click_after_installation)
                        positive(
                            textRes = R.string.zenrovel_string_button_offerwall_install,
                            callback = object : MessageDialog.IDialogEvent {
                                override fun onCallback(dialog: DialogInterface) {
                                    dialog.dismiss()
                                    requestOfferwallClick(res)
                                }
                            }
                        )
                        negative(textRes = R.string.zenrovel_string_button_cancel, callback = object : MessageDialog.IDialogEvent {
                            override fun onCallback(dialog: DialogInterface) {
                                dialog.dismiss()
                            }
                        })
                        show()
                    }
                }
            }
        }
    }

    /**
     * Uses "-" when there is no parcel. A null reward leaves the reward text empty.
     */
    private fun bindViewBefore() {
        findViewById<TextView>(R.id.tv_offerwall_title).apply {
            text = this@OfferWallViewActivity.parcel?.title ?: "-"
        }
        findViewById<AppCompatTextView>(R.id.avt_cp_ova_tv_reward).apply {
            text = this@OfferWallViewActivity.parcel?.reward?.toLocale
        }
    }

    /**
     * For PARTICIPATE and COMPLETED_NOT_REWARDED, this method swaps the hide link for the close
     * link, whose dialog asks the server to close the participation. In all other states the close
     * link stays hidden and the hide link keeps the visibility bindView gave it.
     */
    private fun checkCloseStatus(entity: ResOfferWallImpression) {
        when (entity.journeyState) {
            OfferWallJourneyType.PARTICIPATE, OfferWallJourneyType.COMPLETED_NOT_REWARDED -> {
                findViewById<AppCompatTextView>(R.id.avt_cp_ova_tv_hide).apply {
                    this.toVisible(false)
                }
                findViewById<AppCompatTextView>(R.id.avt_cp_ova_tv_close).apply {
                    this.toVisible(true)

                    setOnClickListener {
                        MessageDialog.create(this@OfferWallViewActivity).apply {
                            cancelable(false)
                            message(R.string.zenrovel_string_do_you_want_to_remove_from_the_participating_list)
                            positive(
                                textRes = R.string.zenrovel_string_button_remove,
                                callback = object : MessageDialog.IDialogEvent {
                                    override fun onCallback(dialog: DialogInterface) {
                                        // The close request starts before the dialog is dismissed.
                                        // The result and finish calls happen later, in that
                                        // request's callback.
                                        requestOfferWallClose()
                                        dialog.dismiss()
                                    }
                                }
                            )
                            negative(textRes = R.string.zenrovel_string_button_cancel, callback = object : MessageDialog.IDialogEvent {
                                override fun onCallback(dialog: DialogInterface) {
                                    dialog.dismiss()
                                }
                            })
                            show()
                        }
                    }
                }
            }
            else -> {
                findViewById<AppCompatTextView>(R.id.avt_cp_ova_tv_close).apply {
                    this.toVisible(false)
                }
            }
        }
    }

    /**
     * The inquiry link is hidden first. It is shown only for PARTICIPATE or COMPLETED_NOT_REWARDED
     * when clickDateTime is present.
     */
    private fun checkInquiryStatus(entity: ResOfferWallImpression) {
        findViewById<AppCompatTextView>(R.id.avt_cp_ova_tv_reward_inquiry).apply {
            this.toVisible(false)
            if (entity.journeyState == OfferWallJourneyType.PARTICIPATE ||
                entity.journeyState == OfferWallJourneyType.COMPLETED_NOT_REWARDED
            ) {
                // When clickDateTime is null, the method returns before the link is shown or gets
                // a listener. This is what lets executeRewardInquiry use clickDateTime!! without a
                // crash.
                entity.clickDateTime ?: return@apply
                this.toVisible(true)
                setOnClickListener {
                    // The inquiry runs only after VerifyAccountLinkHelper lets it through for the
                    // CONTACT_REWARD action.
                    VerifyAccountLinkHelper.verifyAccount(
                        this@OfferWallViewActivity,
                        VerifyAccountActionType.CONTACT_REWARD
                    ) {
                        executeRewardInquiry(entity)
                    }
                }
            }
        }
    }

    /**
     * For contactState 0, 1, 5, 8 or 9, only a message dialog is shown. States 8 and 9 each have
     * their own string, and 0, 1 and 5 share one. Any other state checks how long ago the click
     * was before it allows a new inquiry.
     */
    private fun executeRewardInquiry(entity: ResOfferWallImpression) {
        when (entity.contactState) {
            0, 1, 5, 8, 9 -> {
                val messageId = when (entity.contactState) {
                    8 -> {
                        R.string.zenrovel_string_offerwall_reward_contact_has_answer
                    }
                    9 -> {
                        R.string.zenrovel_string_offerwall_reward_contact_complete
                    }
                    else -> {
                        R.string.zenrovel_string_offerwall_reward_contact_ing
                    }
                }
                MessageDialogHelper.confirm(this, messageId).show()
            }
            else -> {
                // CPFL and CPIF products must wait 24 hours after clickDateTime, and all other
                // products wait 40 minutes. Example: a CPI click at 10:00 is rejected at 10:39 and
                // allowed from 10:40 on, because the comparison is >=.
                val isEnableContact =
                    (DateTime.now().millis >= when (entity.productID) {
                        OfferWallProductType.CPFL, OfferWallProductType.CPIF -> {
                            entity.clickDateTime!!.plusHours(24).millis
                        }
                        else -> {
                            entity.clickDateTime!!.plusMinutes(40).millis
                        }
                    })
                if (isEnableContact) {
                    // Opens the contact screen with the advertiseID and title from the impression,
                    // plus a null and a 0 for the other two fields.
                    ContactInquiryActivity.startForResult(
                        this,
                        RewardInquiryParcel(
                            entity.advertiseID,
                            null,
                            entity.title,
                            0
                        )
                    )
                } else {
                    // The message names the same waiting period that the product type was checked
                    // against.
                    val messageId = when (entity.productID) {
                        OfferWallProductType.CPFL, OfferWallProductType.CPIF -> {
                            R.string.zenrovel_string_reward_inquiry_message_time_24_hour_not_yet
                        }
                        else -> {
                            R.string.zenrovel_string_reward_inquiry_message_time_40_minute_not_yet
                        }
                    }
                    MessageDialogHelper.confirm(this, messageId).show()
                }
            }
        }
    }

    /**
     * First fetches the device ad ID, then posts a conversion that uses the clickID from the
     * latest impression.
     */
    private fun requestConversion(res: ResOfferWallImpression) {
        val apiCall: (String) -> Unit = {
            loadingDialog.show()
            val entity = ReqOfferWallConversion(
                advertiseID = res.advertiseID,
                clickID = res.clickID,
                appAdId = it
            )
            ApiAdvertising.postOfferwallConversion(
                entity,
                object : IEnvelopeCallback<ResVoid> {
                    // On failure the screen closes once the error dialog is dismissed. This
                    // callback does not call setResult.
                    override fun onFailure(failure: EnvelopeFailure) {
                        loadingDialog.dismiss()
                        showDialog(failure, this@OfferWallViewActivity) {
                            finish()
                        }
                    }

                    // The COMPLETED_REWARDED result is set only when the user confirms the success
                    // dialog, and the screen closes right after.
                    override fun onSuccess(success: ResVoid) {
                        loadingDialog.dismiss()
                        MessageDialogHelper.confirm(
                            this@OfferWallViewActivity,
                            getString(R.string.zenrovel_string_cash_has_been_earned_please_check_your_accumulation_details)
                        ) {
                            val intent = Intent().apply {
                                val parcel = OfferWallActionParcel(
                                    currentPos = this@OfferWallViewActivity.parcel?.currentPos ?: 0,
                                    journeyState = OfferWallJourneyType.COMPLETED_REWARDED
                                )
                                putExtra("parcel:offerwall-action-result", parcel)
                            }
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        }.show()
                    }
                }
            )
        }
        // The loading dialog and the request both run inside the ad-ID callback, so nothing is
        // shown until the ID arrives.
        PlatformDeviceManager.requestDeviceADID(this) { apiCall(it) }
    }

    /**
     * Called from onCreate, from onResume after a click, and from onActivityResult for code 11002.
     * Each successful call rebinds the whole screen.
     */
    private fun requestImpression() {
        loadingDialog.show()
        ApiAdvertising.postOfferwallImpression(
            advertiseID,
            object : IEnvelopeCallback<ResOfferWallImpression> {
                override fun onFailure(failure: EnvelopeFailure) {
                    loadingDialog.dismiss()
                    // If the impression fails, the screen cannot be bound, so it closes once the
                    // error dialog is dismissed.
                    showDialog(failure, this@OfferWallViewActivity) {
                        finish()
                    }
                }

                override fun onSuccess(success: ResOfferWallImpression) {
                    // bindView runs at once, but the loading dialog stays up for another 1000 ms
                    // before it is dismissed.
                    postMainLooper(1000L) {
                        loadingDialog.dismiss()
                    }
                    bindView(success)
                }
            }
        )
    }

    /**
     * On failure the screen stays open and shows a toast. On success it returns COMPLETED_FAILED
     * for currentPos and finishes.
     */
    private fun requestOfferWallClose() {
        loadingDialog.show()
        ApiAdvertising.postOfferwallClose(
            advertiseID = advertiseID,
            callback = object : IEnvelopeCallback<ResVoid> {
                override fun onFailure(failure: EnvelopeFailure) {
                    loadingDialog.dismiss()
                    this@OfferWallViewActivity.showToast(R.string.zenrovel_string_advertise_remove_failed_try_again_in_a_few_minute)
                }

                override fun onSuccess(success: ResVoid) {
                    loadingDialog.dismiss()
                    setResult(
                        Activity.RESULT_OK,
                        Intent().apply {
                            putExtra(
                                "parcel:offerwall-action-result",
                                OfferWallActionParcel(
                                    currentPos = parcel?.currentPos ?: 0,
                                    journeyState = OfferWallJourneyType.COMPLETED_FAILED
                                )
                            )
                        }
                    )
                    finish()
                }
            })
    }

    /**
     * Fetches the ad ID, posts a click against the current impressionID, and on success opens the
     * landing URL in whatever app handles ACTION_VIEW.
     */
    private fun requestOfferwallClick(res: ResOfferWallImpression) {
        val apiCall: (String) -> Unit = {
            loadingDialog.show()
            val entity = ReqOfferWallClick(
                advertiseID = res.advertiseID,
                impressionID = res.impressionID,
                appAdId = it
            )
            ApiAdvertising.postOfferwallClick(
                entity,
                object : IEnvelopeCallback<ResOfferWallClick> {
                    override fun onFailure(failure: EnvelopeFailure) {
                        loadingDialog.dismiss()
                        // For these server codes (compared ignoring case), the caller is told to
                        // hide the item before the error dialog shows. This parcel uses
                        // currentPos.
                        if (failure.serverCode.equals("err_fail_click_not_exists", ignoreCase = true) ||
                            failure.serverCode.equals("err_fail_click_invalid", ignoreCase = true) ||
                            failure.serverCode.equals("err_fail_click_closed", ignoreCase = true) ||
                            failure.serverCode.equals("err_fail_click_exhausted", ignoreCase = true) ||
                            failure.serverCode.equals("err_fail_click_already", ignoreCase = true) ||
                            failure.serverCode.equals("err_fail_click_not_target", ignoreCase = true)
                        ) {
                            setResult(
                                Activity.RESULT_OK,
                                Intent().apply {
                                    val parcel = OfferWallActionParcel(
                                        this@OfferWallViewActivity.parcel?.currentPos ?: 0,
                                        OfferWallJourneyType.NONE,
                                        isHide = true
                                    )
                                    putExtra("parcel:offerwall-action-result", parcel)
                                }
                            )
                        }

                        // Every click failure, whether or not it matched the codes above, shows
                        // the error dialog and closes the screen when the dialog is dismissed.
                        showDialog(failure, this@OfferWallViewActivity) {
                            finish()
                        }
                    }

                    override fun onSuccess(success: ResOfferWallClick) {
                        loadingDialog.dismiss()

                        // startActivity throws when no app can handle the landing URL. The catch
                        // clears the flag, so onResume does not refresh, and then shows a failure
                        // dialog that closes the screen.
                        try {
                            // The flag is set before leaving, so the impression is refreshed when
                            // the user returns from the landing page.
                            isRequestClicked = true
                            val parcel = OfferWallActionParcel(
                                currentPos = this@OfferWallViewActivity.parcel?.currentPos ?: 0,
                                journeyState = OfferWallJourneyType.PARTICIPATE,
                                isHide = false
                            )
                            // This result is set before the landing page opens and is kept even if
                            // startActivity throws, so the caller receives PARTICIPATE in that
                            // case too.
                            setResult(
                                Activity.RESULT_OK,
                                Intent().apply {
                                    putExtra("parcel:offerwall-action-result", parcel)
                                }
                            )
                            startActivity(
                                Intent(Intent.ACTION_VIEW, Uri.parse(success.landingUrl))
                            )
                        } catch (e: Exception) {
                            isRequestClicked = false
                            MessageDialogHelper.confirm(
                                this@OfferWallViewActivity,
                                getString(R.string.zenrovel_string_failed_to_participate_please_try_again)
                            ) { finish() }.show()
                        }
                    }
                }
            )
        }
        // Same ad-ID-first pattern as requestConversion. The click request is only sent from
        // inside the callback.
        PlatformDeviceManager.requestDeviceADID(this) { apiCall(it) }
    }
}
