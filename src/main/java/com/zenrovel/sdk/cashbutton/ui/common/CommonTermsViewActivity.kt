/*
 * Shows a terms document in a web view, chosen by the id carried in the launching intent's
 * TermsParcel. onCreate looks that id up in TermsEntity.createTermsList and passes the entry's
 * linkUrl to requestTerms. requestTerms loads the page into a ScrollWebView, and callbackScroll
 * turns the page's scroll position into progress on a bar. If no entry matches, a toast is shown
 * and the screen finishes.
 */
package com.zenrovel.sdk.cashbutton.ui.common

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.parcel.TermsParcel
import com.zenrovel.sdk.cashbutton.core.entity.terms.TermsEntity
import com.zenrovel.sdk.cashbutton.core.extension.extraParcel
import com.zenrovel.sdk.cashbutton.core.extension.showToast
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.widget.ScrollWebView
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity

internal class CommonTermsViewActivity : AppBaseActivity() {

    companion object {
        const val CODE: String = "00000"
        const val NAME = "CommonTermsViewActivity"

        fun start(
            activity: Activity,
            parcel: TermsParcel
        ) {
            val intent = Intent(activity, CommonTermsViewActivity::class.java)
            // This key must equal the one read back by extraParcel in onCreate, or the lookup
            // finds no parcel.
            intent.putExtra("parcel:terms", parcel)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

            activity.start(intent, ActivityTransitionType.NONE.value, false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.avtcb_ly_common_terms_view_activity)

        val parcel = this.extraParcel<TermsParcel>("parcel:terms")
        val termsID = parcel?.id ?: ""
        // The first entry whose id equals termsID wins, so later entries with the same id are
        // ignored; no match sends control to the error toast below.
        val termsEntity = TermsEntity.createTermsList(this).firstOrNull { it.id == termsID }
        termsEntity?.let {
            // The close button is wired only when an entry was found; on the error path the toast
            // callback finishes the screen instead.
            findViewById<ImageView>(R.id.avt_cp_ctva_iv_close).setOnClickListener { finish() }
            this.requestTerms(it.linkUrl)
        } ?: run {
            showToast(R.string.zenrovel_string_message_error_common) { finish() }
        }

    }

    private fun requestTerms(linkUrl: String) {
        loadingDialog.show()
        findViewById<ScrollWebView>(R.id.avt_cp_ctva_wv_terms_view).apply {
            this.loadUrl(linkUrl)
            setScrollCallback(callbackScroll)
            // The loading dialog is dismissed after a fixed 2000 ms, whether or not the page has
            // finished loading.
            postDelayed({ loadingDialog.dismiss() }, 2000)
        }
    }

    /**
     * This is created with the activity, before onCreate, but looks up the progress bar only when
     * a scroll event arrives.
     */
    private val callbackScroll = object: ScrollWebView.IScrollComputeCallback {
        override fun onScrollCompute(webView: WebView?, offSetY: Int, scrollRange: Int, scrollExtent: Int) {
            webView?.let {
                // The maximum is the largest offset the page can reach: with a range of 3000 and
                // an extent of 1000 the max is 2000, so an offset of 500 fills a quarter of the
                // bar.
                findViewById<ProgressBar>(R.id.avt_cp_ctva_progress_loader).max = scrollRange - scrollExtent
                findViewById<ProgressBar>(R.id.avt_cp_ctva_progress_loader).progress = offSetY
            }
        }
    }

}
