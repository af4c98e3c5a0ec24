/*
 * Handles the login flow's result. On failure it shows a toast (a fixed message for FORBIDDEN, the
 * common error string otherwise), and both branches dismiss the loading dialog. On success it
 * marks login as verified, synchronizes the layout and posts CashButtonLoginSuccessRunnable one
 * second later on the cash button view.
 */
package com.zenrovel.sdk.cashbutton.ui

import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.extension.showToast
import com.zenrovel.sdk.cashbutton.core.flow.FlowLogin
import com.zenrovel.sdk.cashbutton.core.widget.CashButtonView

internal class CashButtonLoginCallback(val layout: CashButtonLayout) : FlowLogin.IFlowCallback {

    override fun onFailure(failureType: FlowLogin.FlowLoginFailureType) {
        if (failureType == FlowLogin.FlowLoginFailureType.FORBIDDEN) {
            layout.activity.showToast("서비스가 불가한 지역 이거나 접근입니다.\n고객센터에 문의해 주세요.")
            layout.loadingDialog.dismiss()
        } else {
            layout.activity.showToast(R.string.zenrovel_string_message_error_common)
            layout.loadingDialog.dismiss()
        }
    }

    override fun onSuccess() {
        CashButtonConfig.loginVerify = true

        layout.synchronization()
        layout.findViewById<CashButtonView>(R.id.avt_cp_base_cashButtonView).postDelayed(CashButtonLoginSuccessRunnable(this), 1000L)
    }
}
