/*
 * Opens a URL in a full-screen WebView. start puts the URL in the intent and launches without a
 * transition, and onCreate loads it with JavaScript on. The close icon or back ends the activity.
 * Links open inside the view because a plain WebViewClient is set.
 */
package com.zenrovel.sdk.cashbutton.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity

/** the in-app browser: the page a landing names; back goes back in the page's history first */
internal class BrowserActivity : AppBaseActivity() {
    companion object {
        private const val EXTRA_URL = "extra:url"

        fun start(activity: Activity, url: String?) {
            // A null or empty URL opens nothing.
            if (url.isNullOrEmpty()) return
            activity.start(Intent(activity, BrowserActivity::class.java).putExtra(EXTRA_URL, url), ActivityTransitionType.NONE.value)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.avtcb_ly_browser_activity)
        findViewById<ImageView>(R.id.avt_cp_ba_iv_action_close).setOnClickListener { finish() }
        findViewById<WebView>(R.id.avt_cp_ba_webview).run {
            webViewClient = WebViewClient()
            settings.javaScriptEnabled = true
            // Without the extra, the activity finishes at once instead of showing a blank page.
            loadUrl(intent.getStringExtra(EXTRA_URL) ?: return finish())
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val webView = findViewById<WebView>(R.id.avt_cp_ba_webview)
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }
}
