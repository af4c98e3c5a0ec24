/*
 * Runs one roulette game, identified by the id and title passed through start. Each tap on play
 * shows the loading dialog and posts a play for that id. On success the reward appears in the
 * result text, the cash store takes the returned balance and tickets are synchronized again. On
 * failure an error dialog shows while the screen stays open, so play can be tapped again.
 */
package com.zenrovel.sdk.cashbutton.ui.roulette

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.roulette.ResRoulettePlay
import com.zenrovel.sdk.cashbutton.core.entity.network.response.roulette.item.RouletteGameEntity
import com.zenrovel.sdk.cashbutton.core.extension.setOnClickWithDebounce
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.extension.toLocale
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiRoulette
import com.zenrovel.sdk.cashbutton.core.widget.HeaderBaseView
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity

/** a roulette game: a play uses its tickets and shows the cash it gave */
internal class RouletteActivity : AppBaseActivity() {
    companion object {
        /**
         * These keys are shared by start and onCreate.
         */
        private const val EXTRA_ID = "bundle:roulette-id"
        private const val EXTRA_TITLE = "bundle:roulette-title"

        fun start(activity: Activity, entity: RouletteGameEntity) {
            val intent = Intent(activity, RouletteActivity::class.java)
                .putExtra(EXTRA_ID, entity.rouletteID)
                .putExtra(EXTRA_TITLE, entity.title)
            activity.start(intent, ActivityTransitionType.NONE.value)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.avtcb_ly_roulette_activity)
        // A missing extra becomes an empty string rather than null, and that string is what each
        // play request sends.
        val rouletteID = intent.getStringExtra(EXTRA_ID).orEmpty()
        findViewById<HeaderBaseView>(R.id.avt_cp_ra_header).actionClose { finish() }
        findViewById<TextView>(R.id.avt_cp_ra_tv_title).text = intent.getStringExtra(EXTRA_TITLE)
        // Every tap starts its own request, and each one reuses the id captured above.
        findViewById<Button>(R.id.avt_cp_ra_button_play).setOnClickWithDebounce {
            loadingDialog.show()
            ApiRoulette.postPlay(rouletteID, object : IEnvelopeCallback<ResRoulettePlay> {
                override fun onSuccess(success: ResRoulettePlay) {
                    loadingDialog.dismiss()
                    findViewById<TextView>(R.id.avt_cp_ra_tv_result).text =
                        getString(R.string.zenrovel_string_roulette_result, success.reward.toLocale)
                    // The cash store takes the balance the server returned. Tickets, which the
                    // play used up, are reloaded through synchronization instead.
                    AppDataStore.Cash.updateValue(success.balance)
                    AppDataStore.Ticket.synchronization()
                }

                override fun onFailure(failure: EnvelopeFailure) {
                    loadingDialog.dismiss()
                    // No follow-up action is passed, so the screen stays open after the dialog.
                    failure.showDialog(this@RouletteActivity)
                }
            })
        }
    }
}
