/*
 * Shows the inspection message from CashButtonConfig and closes itself when a flower event reports
 * that the inspection is over.
 */
package com.zenrovel.sdk.cashbutton.ui.inspection

import android.os.Bundle
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity

/** the maintenance notice: the server's message while the service is under inspection; it closes when the inspection ends */
internal class InspectionActivity : AppBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.avtcb_ly_inspection_activity)
        // If there is no inspection setting or no message, the text is set to the empty string.
        findViewById<TextView>(R.id.avt_cp_ia_tv_message).text = CashButtonConfig.inspectionSetting?.message ?: ""
    }

    override fun onReceiveFlower(actionName: String) {
        super.onReceiveFlower(actionName)
        // The screen closes only on the inspection action while CashButtonConfig.inspecting is
        // false, and finish is posted through postMainLooper.
        if (actionName == Flower.ACTION_NAME_INSPECTION && CashButtonConfig.inspecting.not()) {
            postMainLooper { finish() }
        }
    }
}
