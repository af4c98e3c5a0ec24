/*
 * WebView client for popups that always returns false, so every link loads inside the popup
 * itself.
 */
package com.dorvira.altoolslogin.ui.apple

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

internal class PopupWebViewClient : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        return false
    }
}
