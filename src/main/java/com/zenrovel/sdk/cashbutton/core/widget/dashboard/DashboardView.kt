/*
 * Builds the dock's dashboard. loadDashboard shows the stored balance at once, then fetches the
 * item list and rebuilds one tappable row per item, telling the callback when the rows are ready.
 * Taps and the load notice go to the single callback set by setCallbackDashboard. Rows made before
 * that callback is set still reach it later, since each tap reads the field only when it happens.
 */
package com.zenrovel.sdk.cashbutton.core.widget.dashboard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.entity.network.response.app.ResDashboard
import com.zenrovel.sdk.cashbutton.core.extension.setOnClickWithDebounce
import com.zenrovel.sdk.cashbutton.core.extension.toLocale
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiApp

/**
 * The dock's dashboard: the cash balance and the items the server lists (offerwall, pick,
 * banking, invitation ...). A tap on an item goes to the callback with its type and code.
 */
internal class DashboardView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var callback: IDashboardCallback? = null

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.avtcb_ly_component_dashboard, this)
    }

    fun setCallbackDashboard(callback: IDashboardCallback) {
        this.callback = callback
    }

    fun loadDashboard() {
        updateBalance()
        ApiApp.getDashboard(object : IEnvelopeCallback<ResDashboard> {
            override fun onSuccess(success: ResDashboard) {
                val list = findViewById<LinearLayout>(R.id.avt_cp_cdb_ly_items)
                // Old rows are removed first, so a repeated load replaces the list instead of
                // adding to it, and an empty item list leaves it empty.
                list.removeAllViews()
                success.items.forEach { item ->
                    val row = LayoutInflater.from(context).inflate(R.layout.avtcb_ly_list_row_dashboard, list, false) as TextView
                    row.text = item.title
                    row.setOnClickWithDebounce { callback?.onSelected(item.itemType, item.itemCode) }
                    list.addView(row)
                }
                callback?.onLoaded()
            }

            // On failure the rows already shown stay, and onLoaded is not called.
            override fun onFailure(failure: EnvelopeFailure) {
                LogTracer.e { "DashboardView -> loadDashboard -> ${failure.failureType}" }
            }
        })
    }

    /**
     * Reads only the stored balance, so it can be called on its own without fetching the items.
     */
    fun updateBalance() {
        findViewById<TextView>(R.id.avt_cp_cdb_tv_balance).text = AppDataStore.Cash.balance.toLocale
    }
}
