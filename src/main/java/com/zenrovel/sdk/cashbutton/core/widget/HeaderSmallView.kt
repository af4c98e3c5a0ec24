/*
 * Builds a compact header from an inflated layout and sets it up once from XML attributes: a
 * title, an optional back arrow and an optional balance with a "new" dot. The constructor keeps
 * the balance flags that later refreshBalance calls reuse to decide the dot, and fills in the
 * current balance from AppDataStore. When the balance is both shown and actionable, tapping it
 * clears the new-balance preference and opens the cash history screen. actionBack attaches one
 * handler to both the arrow and the title.
 */
package com.zenrovel.sdk.cashbutton.core.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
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

internal class HeaderSmallView(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    /**
     * Gates the dot both here and in refreshBalance: with it false the dot is hidden whatever the
     * preference says.
     */
    private var visibleBalance = false
    private var actionBalance = false

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.avtcb_ly_component_header_small, this)

        val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.HeaderSmallView)
        try {
            styledAttributes.getString(R.styleable.HeaderSmallView_title)?.let { title ->
                findViewById<TextView>(R.id.avt_cp_chsl_tv_header_title).text = title
            }

            val visibleBack = styledAttributes.getBoolean(R.styleable.HeaderSmallView_hsv_visible_back, false)
            findViewById<ImageView>(R.id.avt_cp_chsl_iv_arrow_back).toVisible(visibleBack)

            visibleBalance = styledAttributes.getBoolean(R.styleable.HeaderSmallView_hsv_visible_balance, false)
            // Only together with visibleBalance does this make the balance tappable.
            actionBalance = styledAttributes.getBoolean(R.styleable.HeaderSmallView_hsv_action_balance, false)
            findViewById<TickerView>(R.id.avt_cp_chsl_tv_header_balance).toVisible(visibleBalance)
            findViewById<ImageView>(R.id.avt_cp_chsl_iv_header_balance_icon).toVisible(visibleBalance)
            if (visibleBalance && actionBalance) {
                // Unlike the larger header, the listener sits on the ticker itself, so only the
                // number is tappable.
                findViewById<TickerView>(R.id.avt_cp_chsl_tv_header_balance).setOnClickListener {
                    findViewById<View>(R.id.avt_cp_chsl_vw_header_balance_dot).toVisible(false)
                    // Clearing the preference keeps the dot hidden on later refreshBalance calls.
                    PrefRepository.IsNew.cashBalance = false
                    (context as? Activity)?.run {
                        CashHistoryListActivity.start(this)
                    }
                }
            }
        } catch (e: Exception) {
            // Attributes not yet read keep their false defaults, so the balance may stay hidden.
            LogTracer.e { "HeaderSmallView -> obtainStyledAttributes -> ${e.message}" }
        } finally {
            styledAttributes.recycle()
        }
        // Set outside the try block so the balance text is filled even after an attribute failure.
        findViewById<TickerView>(R.id.avt_cp_chsl_tv_header_balance).text =
            AppDataStore.Cash.balance.toLocale
        findViewById<View>(R.id.avt_cp_chsl_vw_header_balance_dot).toVisible(visibleBalance && PrefRepository.IsNew.cashBalance)
    }

    fun actionBack(action: (view: View) -> Unit) {
        findViewById<ImageView>(R.id.avt_cp_chsl_iv_arrow_back).setOnClickListener {
            action(it)
        }
        // The title forwards taps only while the arrow is visible, so a header with its arrow
        // hidden keeps a passive title; visibility is checked at tap time, not when the handler is
        // attached.
        findViewById<TextView>(R.id.avt_cp_chsl_tv_header_title).setOnClickListener {
            if (findViewById<ImageView>(R.id.avt_cp_chsl_iv_arrow_back).visibility == View.VISIBLE) {
                action(it)
            }
        }
    }

    /**
     * Call after the stored balance or the new-balance preference changes; whether the balance is
     * shown stays as the attributes set it.
     */
    fun refreshBalance() {
        findViewById<TickerView>(R.id.avt_cp_chsl_tv_header_balance).text =
            AppDataStore.Cash.balance.toLocale
        findViewById<View>(R.id.avt_cp_chsl_vw_header_balance_dot).toVisible(visibleBalance && PrefRepository.IsNew.cashBalance)
    }

    /**
     * Passing 0, the default, blanks the title rather than resolving a resource.
     */
    fun updateTitleResource(@StringRes resourceId: Int = 0) =
        findViewById<TextView>(R.id.avt_cp_chsl_tv_header_title)
            .setText(if (resourceId != 0) context.getText(resourceId) else "")

    fun updateTitleText(title: String) {
        findViewById<TextView>(R.id.avt_cp_chsl_tv_header_title).text = title
    }
}
