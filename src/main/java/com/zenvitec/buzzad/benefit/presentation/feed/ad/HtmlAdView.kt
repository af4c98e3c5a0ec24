/*
 * Shows an ad's creative page in a WebView and tells the listener whether the main page loaded.
 * show creates one WebView on first use, reuses it afterwards and installs a fresh client on each
 * call; onDestroy drops the WebView, so a later show starts a new one.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.ad

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import com.zenvitec.buzzad.benefit.core.models.Ad

/** An ad whose creative is a web page: the page at the creative's url, with its load told to the listener. */
class HtmlAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    interface HtmlAdEventListener {
        fun onHtmlLoaded()
        fun onHtmlLoadFailed(throwable: Throwable)
        fun onImpressed()
        fun onClicked()
    }

    private var listener: HtmlAdEventListener? = null
    private var webView: WebView? = null

    fun setOnHtmlAdEventListener(listener: HtmlAdEventListener) {
        this.listener = listener
    }

    fun show(ad: Ad) {
        val url = ad.creative?.url
        // With no url, failure is reported at once and no WebView is created.
        if (url == null) {
            listener?.onHtmlLoadFailed(IllegalArgumentException("Ad ${ad.id} has no page"))
            return
        }
        val view = webView ?: WebView(context).also { webView = it; addView(it) }
        view.webViewClient = object : WebViewClient() {
            // A per-load flag is needed because onPageFinished also fires after a failed page; the
            // flag keeps a reported failure from also being reported as loaded.
            private var failed = false

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                failed = false
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                // A null request counts as the main frame; errors from subresources such as images
                // are ignored.
                if (request?.isForMainFrame != false) {
                    failed = true
                    listener?.onHtmlLoadFailed(RuntimeException(error?.description?.toString()))
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                if (!failed) listener?.onHtmlLoaded()
            }
        }
        view.loadUrl(url)
    }

    fun onDestroy() {
        webView?.destroy()
        webView = null
        removeAllViews()
    }
}
