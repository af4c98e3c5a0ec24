/*
 * Shows a cash balance ticker, an icon and a "new" dot in a row, configured from HeaderBaseView
 * styled attributes. The constructor inflates the layout, reads two flags and shows or hides the
 * icon and ticker. Only when both flags are true does it make the row clickable; a click clears
 * the new-balance preference, hides the dot and opens CashHistoryListActivity. It then fills the
 * ticker and dot from AppDataStore.Cash.balance and PrefRepository.IsNew.cashBalance, and
 * refreshBalance reads those same two sources again into the views found under its own ids.
 */
package com.zenrovel.sdk.cashbutton.core.widget

import android.app.Activity
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.extension.toLocale
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.widget.ticker.TickerView
import com.zenrovel.sdk.cashbutton.ui.history.CashHistoryListActivity

internal class CashPopBalanceView : FrameLayout {
    /**
     * Set from hbv_visible_balance; when false the dot stays hidden even if the balance is flagged
     * as new.
     */
    private var visibleBalance: Boolean = false
    /**
     * Set from hbv_action_balance; it only has an effect when visibleBalance is also true.
     */
    private var actionBalance: Boolean = false

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.avtcb_ly_component_cashpop_ticker_balance, this)
        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.HeaderBaseView)
        try {
            this.visibleBalance = typedArray.getBoolean(R.styleable.HeaderBaseView_hbv_visible_balance, false)
            this.actionBalance = typedArray.getBoolean(R.styleable.HeaderBaseView_hbv_action_balance, false)
            this.findViewById<ImageView>(R.id.avt_cp_cctbl_cashpop_iv_toolbar_balance_icon).toVisible(this.visibleBalance)
            this.findViewById<TickerView>(R.id.avt_cp_cctbl_cashpop_tv_toolbar_balance).toVisible(this.visibleBalance)
            // If either flag is false, no click listener is attached and tapping the row does
            // nothing.
            if (this.visibleBalance && this.actionBalance) {
                this.findViewById<LinearLayout>(R.id.avt_cp_cctbl_cashpop_ly_toolbar_balance).setOnClickListener {
                    this.findViewById<View>(R.id.avt_cp_cctbl_cashpop_vw_balance_dot).toVisible(false)
                    // Clearing the preference here keeps the dot hidden for later constructions
                    // and refreshBalance calls, since both read this flag.
                    PrefRepository.IsNew.cashBalance = false
                    (context as? Activity)?.let {
                        CashHistoryListActivity.start(it)
                    }
                }
            }
        } catch (e: Exception) {
            // A read failure is logged and skipped, any flag not yet read stays false, and the
            // finally block still recycles the array.
            LogTracer.e { "HeaderBaseView -> obtainStyledAttributes -> ${e.message}" }
        } finally {
            typedArray.recycle()
        }
        // This runs after the try block, so the balance text is set even when reading the
        // attributes failed.
        this.findViewById<TickerView>(R.id.avt_cp_cctbl_cashpop_tv_toolbar_balance).text = AppDataStore.Cash.balance.toLocale
        // For example, visibleBalance true with cashBalance true shows the dot, and after a click
        // sets cashBalance to false it is hidden.
        this.findViewById<View>(R.id.avt_cp_cctbl_cashpop_vw_balance_dot).toVisible(this.visibleBalance && PrefRepository.IsNew.cashBalance)
    }

    fun refreshBalance() {
        this.findViewById<TickerView>(R.id.avt_cp_chbl_tv_header_balance).text = AppDataStore.Cash.balance.toLocale
        this.findViewById<View>(R.id.avt_cp_chbl_vw_header_balance_dot).toVisible(this.visibleBalance && PrefRepository.IsNew.cashBalance)
    }
}
