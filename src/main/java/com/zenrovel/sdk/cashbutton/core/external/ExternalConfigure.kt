/*
 * Gives a host app entry points into the SDK: opening the notice list, storing notification-bar
 * flags, sending referrer and invite data to the server, and triggering notification refreshes.
 * Each network method turns an IEnvelopeCallback into plain Kotlin lambdas, so callers never
 * handle EnvelopeFailure directly. requestCampaign chains two calls and sends the referrer only
 * after a check request succeeds. Notification state lives in two places,
 * PrefRepository.NotificationBar and AppConstants.Setting.NotificationBar, and different methods
 * write each one.
 */
package com.zenrovel.sdk.cashbutton.core.external

import android.app.Activity
import android.content.Context
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.common.ZenviTecBenefitHelper
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.entity.network.response.app.ResReferrer
import com.zenrovel.sdk.cashbutton.core.flow.FlowEventDispatcher
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.toMessage
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiApp
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiInvite
import com.zenrovel.sdk.cashbutton.ui.notice.NoticeListActivity
import org.json.JSONObject

object ExternalConfigure {
    /**
     * Used as the prefix of every log line this object writes.
     */
    internal const val NAME: String = "external:broad-cast"

    internal const val PAGE_EXTERNAL_CASH_BUTTON_CLICK: String = "page_external_refresh_cash_button_click"
    internal const val PAGE_EXTERNAL_NOTIFICATION_ON: String = "page_external_notification_on"
    internal const val PAGE_EXTERNAL_OFFERWALL: String = "page_external_offerwall"
    internal const val PAGE_EXTERNAL_INVITE_REWARD: String = "page_external_invite_reward"
    internal const val PAGE_EXTERNAL_INVITE_FRIEND: String = "page_external_invite_friend"

    /**
     * Read once from the preference when the object is first initialized. Because it is a plain
     * backing field, a later preference write by migrationStatusBarSetting does not change it.
     */
    var useCash: Boolean = PrefRepository.NotificationBar.useCash

    @JvmStatic
    fun landingNotice(activity: Activity) {
        NoticeListActivity.start(activity)
    }

    /**
     * Stores both flags; with no arguments both become true. The log line shows each argument next
     * to the value read back from PrefRepository.
     */
    @JvmStatic
    fun migrationStatusBarSetting(useCash: Boolean = true, useCashNotify: Boolean = true) {
        PrefRepository.NotificationBar.useCash = useCash

        PrefRepository.NotificationBar.useCashNotify = useCashNotify

        LogTracer.i {
            "$NAME -> migrationStatusBarSetting : useCash:$useCash//${PrefRepository.NotificationBar.useCash},useCashNotify:$useCashNotify/${PrefRepository.NotificationBar.useCashNotify}"
        }
    }

    /**
     * Success always receives the literal "success". A failure message is prefixed with
     * "postReferrer :" so it can be told apart from a failed check in requestCampaign.
     */
    private fun postReferrer(
        referrerJson: JSONObject,
        success: (message: String) -> Unit = {},
        failure: (message: String) -> Unit = {}
    ) {
        ApiApp.postReferrer(referrerJson, object : IEnvelopeCallback<ResVoid> {
            override fun onSuccess(result: ResVoid) {
                success("success")
            }

            override fun onFailure(error: EnvelopeFailure) {
                failure("postReferrer : ${error.toMessage}")
            }
        })
    }

    /**
     * Posts the referrer data only when the server reports that an update is needed.
     */
    @JvmStatic
    fun requestCampaign(
        referrerJson: JSONObject,
        successCallback: (message: String) -> Unit = {},
        failure: (message: String) -> Unit = {}
    ) {
        ApiApp.getReferrerCheck(object : IEnvelopeCallback<ResReferrer> {
            override fun onSuccess(result: ResReferrer) {
                // When needUpdate is false, neither successCallback nor failure runs, so a caller
                // may receive no callback at all.
                if (result.needUpdate) {
                    postReferrer(referrerJson, successCallback, failure)
                }
            }

            override fun onFailure(error: EnvelopeFailure) {
                failure("getReferrerCheck : ${error.toMessage}")
            }
        })
    }

    @JvmStatic
    fun requestInviting(
        appID: String,
        userID: String,
        success: () -> Unit = {},
        failure: () -> Unit = {}
    ) {
        // Both outcomes reach the caller as zero-argument lambdas, so the error details are
        // dropped.
        ApiInvite.getInviting(appID, userID, object : IEnvelopeCallback<ResVoid> {
            override fun onSuccess(result: ResVoid) = success()

            override fun onFailure(error: EnvelopeFailure) = failure()
        })
    }

    @JvmStatic
    fun requestNotifyAction() {
        FlowEventDispatcher.requestNotifyAction()
    }

    @JvmStatic
    fun useNotification(context: Context, value: Boolean) {
        LogTracer.i { "$NAME -> useNotification : $value" }
        // Turning this off also stops the cash pop right away. Turning it on does not start the
        // pop here.
        AppConstants.Setting.NotificationBar.useHaruNotification = value
        if (!value) {
            ZenviTecBenefitHelper.stopCashPop(context)
        }

        // Runs for both true and false, after the new value is stored.
        Flower.requestNotificationChange()
    }
}
