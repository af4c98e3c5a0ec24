/*
 * Chrome client for popup WebViews: closing a popup removes it from its parent WebView, and
 * console messages are swallowed.
 */
package com.dorvira.altoolslogin.ui.apple

import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebView

internal class PopupChromeClient(
    private val parentView: WebView
) : WebChromeClient() {
    override fun onCloseWindow(window: WebView) {
        parentView.removeView(window)
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean = true
}
