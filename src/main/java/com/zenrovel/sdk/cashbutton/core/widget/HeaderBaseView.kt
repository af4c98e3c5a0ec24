/*
 * Builds a header bar from an inflated layout and sets it up once from XML attributes: a title, an
 * optional close icon and an optional balance with a "new" dot. The constructor stores the balance
 * flags, and refreshBalance reuses them each time it re-reads the stored balance and the
 * new-balance preference. When enabled, tapping the balance clears that preference and opens the
 * cash history screen, so the dot stays hidden on later refreshes.
 */
package com.zenrovel.sdk.cashbutton.core.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.extension.toLocale
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.widget.ticker.TickerView
import com.zenrovel.sdk.cashbutton.ui.history.CashHistoryListActivity

internal class HeaderBaseView(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    /**
     * Also decides the dot in refreshBalance, so a header without a balance never shows the dot.
     */
    private var visibleBalance = false
    /**
     * Matters only together with visibleBalance; both must be true for the balance row to get a
     * click listener.
     */
    private var actionBalance = false

    init {
        // Inflating with this as root attaches the layout's views, so the findViewById lookups
        // below resolve inside this header.
        LayoutInflater.from(context)
            .inflate(R.layout.avtcb_ly_component_header_base, this)

        val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.HeaderBaseView)
        try {
            // A missing title attribute leaves the layout's own title text as it is.
            styledAttributes.getString(R.styleable.HeaderBaseView_title)?.let { title ->
                findViewById<TextView>(R.id.avt_cp_chbl_tv_header_title).text = title
            }

            val visibleClose =
                styledAttributes.getBoolean(R.styleable.HeaderBaseView_hbv_visible_close, false)
            findViewById<ImageView>(R.id.avt_cp_chbl_iv_header_close).toVisible(visibleClose)

            visibleBalance = styledAttributes.getBoolean(R.styleable.HeaderBaseView_hbv_visible_balance, false)
            actionBalance = styledAttributes.getBoolean(R.styleable.HeaderBaseView_hbv_action_balance, false)

            findViewById<ImageView>(R.id.avt_cp_chbl_iv_header_balance_icon).toVisible(visibleBalance)
            findViewById<TickerView>(R.id.avt_cp_chbl_tv_header_balance).toVisible(visibleBalance)
            if (visibleBalance && actionBalance) {
                findViewById<LinearLayout>(R.id.avt_cp_chbl_ly_balance).setOnClickListener {
                    findViewById<View>(R.id.avt_cp_chbl_vw_header_balance_dot).toVisible(false)
                    // Clearing the preference keeps the dot hidden on later refreshBalance calls
                    // as well.
                    PrefRepository.IsNew.cashBalance = false
                    (context as? Activity)?.run {
                        CashHistoryListActivity.start(this)
                    }
                }
            }
        } catch (e: Exception) {
            // Attributes not yet read when this happens keep their defaults, so a flag may stay
            // false.
            LogTracer.e { "HeaderBaseView -> obtainStyledAttributes -> ${e.message}" }
        } finally {
            styledAttributes.recycle()
        }
        // Runs after the attribute block even if it failed, so the balance text is set either way.
        findViewById<TickerView>(R.id.avt_cp_chbl_tv_header_balance).text =
            AppDataStore.Cash.balance.toLocale
        findViewById<View>(R.id.avt_cp_chbl_vw_header_balance_dot).toVisible(visibleBalance && PrefRepository.IsNew.cashBalance)
    }

    fun actionClose(action: (view: View) -> Unit) {
        findViewById<ImageView>(R.id.avt_cp_chbl_iv_header_close).setOnClickListener {
            action(it)
        }
    }

    fun refreshBalance() {
        findViewById<TickerView>(R.id.avt_cp_chbl_tv_header_balance).text =
            AppDataStore.Cash.balance.toLocale
        findViewById<View>(R.id.avt_cp_chbl_vw_header_balance_dot).toVisible(visibleBalance && PrefRepository.IsNew.cashBalance)
    }

    /**
     * The default 0 clears the title to an empty string instead of looking up a resource.
     */
    fun updateTitleResource(@StringRes resourceId: Int = 0) =
        findViewById<TextView>(R.id.avt_cp_chbl_tv_header_title)
            .setText(if (resourceId != 0) context.getText(resourceId) else "")

    fun updateTitleText(title: String) {
        findViewById<TextView>(R.id.avt_cp_chbl_tv_header_title).text = title
    }
}
