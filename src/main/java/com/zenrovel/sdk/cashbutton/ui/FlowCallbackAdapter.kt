/*
 * Adapts FlowLogin's callback interface to three lambdas, so callers pass functions instead of an
 * object. process defaults to doing nothing.
 */
package com.zenrovel.sdk.cashbutton.ui

import com.zenrovel.sdk.cashbutton.core.flow.FlowLogin

/** FlowLogin's callback as three functions: each step, a failure (its message and kind), the success */
internal class FlowCallbackAdapter(
    private val process: (FlowLogin.FlowStep) -> Unit = {},
    private val failure: (String, FlowLogin.FlowLoginFailureType) -> Unit,
    private val success: (String, FlowLogin.FlowStep) -> Unit,
) {
    val loginFlowCallback = object : FlowLogin.IFlowCallback {
        override fun onProcess(step: FlowLogin.FlowStep) = process(step)

        override fun onSuccess() = success("", FlowLogin.FlowStep.COMPLETE)

        // FORBIDDEN gets a message about an unavailable region or access, with a pointer to
        // customer support. Any other kind gets a retry-later message.
        override fun onFailure(failureType: FlowLogin.FlowLoginFailureType) = failure(
            if (failureType == FlowLogin.FlowLoginFailureType.FORBIDDEN) "서비스가 불가한 지역 이거나 접근입니다.\n고객센터에 문의해 주세요."
            else "일시적인 오류가 발생했습니다. 잠시 후 다시 시도해 주세요.",
            failureType
        )
    }
}
