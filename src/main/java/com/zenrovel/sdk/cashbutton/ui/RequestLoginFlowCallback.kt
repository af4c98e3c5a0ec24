/*
 * Maps the login flow's outcome onto the caller's callback: success and the inspection, error and
 * forbidden failures each build a CashButtonLayout and pass it to onSuccess.
 */
package com.zenrovel.sdk.cashbutton.ui

import android.app.Activity
import com.zenrovel.sdk.cashbutton.ICashButtonCallback
import com.zenrovel.sdk.cashbutton.core.extension.showToast
import com.zenrovel.sdk.cashbutton.core.flow.FlowLogin
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer

internal class RequestLoginFlowCallback(
    private val cashButtonCallback: ICashButtonCallback,
    private val activity: Activity,
) : FlowLogin.IFlowCallback {

    /**
     * Login succeeded, so the layout is built with its default arguments.
     */
    override fun onSuccess() {
        cashButtonCallback.onSuccess(CashButtonLayout(activity))
    }

    override fun onFailure(failureType: FlowLogin.FlowLoginFailureType) {
        when (failureType) {
            // Inspection counts as success here and gets the same default layout as a real login.
            FlowLogin.FlowLoginFailureType.INSPECTION -> {
                cashButtonCallback.onSuccess(CashButtonLayout(activity))
            }
            // ERROR and FORBIDDEN build the layout with isLoginVerify = false: a tap signs in first.
            FlowLogin.FlowLoginFailureType.ERROR -> {
                cashButtonCallback.onSuccess(CashButtonLayout(activity, isLoginVerify = false))
            }
            // Forbidden logs an error and shows a toast, then still delivers a layout without
            // login verification.
            FlowLogin.FlowLoginFailureType.FORBIDDEN -> {
                LogTracer.e { RequestLoginForbiddenLog() }
                activity.showToast("서비스가 불가한 지역 이거나 접근입니다.\n고객센터에 문의해 주세요.")
                cashButtonCallback.onSuccess(CashButtonLayout(activity, isLoginVerify = false))
            }
            else -> {
            }
        }
    }
}
