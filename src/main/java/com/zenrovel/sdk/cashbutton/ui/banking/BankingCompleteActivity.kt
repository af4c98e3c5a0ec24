/*
 * Shows the screen that ends a banking flow and sends the user back to the main screen. Its single
 * button sets RESULT_OK and opens MainActivity on the offerwall tab with close = true. Back
 * presses are ignored, and a cash-update Flower event refreshes the header balance.
 */
package com.zenrovel.sdk.cashbutton.ui.banking

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.base.BottomTabMenuType
import com.zenrovel.sdk.cashbutton.core.entity.parcel.MainParcel
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.widget.HeaderSmallView
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity
import com.zenrovel.sdk.cashbutton.ui.main.MainActivity

internal class BankingCompleteActivity : AppBaseActivity() {

    companion object {
        const val CODE = "00000"
        const val NAME = "BankingCompleteActivity"

        /**
         * FLAG_ACTIVITY_FORWARD_RESULT passes the result target of the launching activity to this
         * one, so the setResult below reaches whoever started the caller. The close flag goes to
         * the start extension with no transition animation.
         */
        internal fun start(activity: Activity, close: Boolean = false) {
            val intent = Intent(activity, BankingCompleteActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
            activity.start(intent, ActivityTransitionType.NONE.value, close)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.avtcb_ly_banking_complete_activity)
        findViewById<Button>(R.id.avt_cp_bcf_button_move).setOnClickListener {
            // The result is set before MainActivity.start, which is given close = true, so the OK
            // result is in place when this screen goes away.
            setResult(Activity.RESULT_OK)
            MainActivity.start(
                activity = this@BankingCompleteActivity,
                parcel = MainParcel(BottomTabMenuType.OFFERWALL),
                close = true
            )
        }
    }

    override fun onReceiveFlower(actionName: String) {
        super.onReceiveFlower(actionName)
        // Other Flower actions only reach the base class; the safe call skips the refresh if the
        // header view is not found.
        if (actionName == Flower.ACTION_NAME_CASH_UPDATE) {
            findViewById<HeaderSmallView>(R.id.avt_cp_bcf_header)?.refreshBalance()
        }
    }

    // Back navigation is disabled on this screen.
    override fun onBackPressed() {
    }
}
