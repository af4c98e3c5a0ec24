/*
 * Web view screen for purchasing, built on BaseWebViewFragment: onCreate sets the inherited url
 * field, and configureWebView turns on JavaScript, clears the cache and installs the purchase
 * Chrome and view clients. Pause and resume move focus off and back onto the inherited webView.
 */
package com.dorvira.alsong.ui.setting;

import android.os.Bundle;
import android.webkit.WebView;

import com.dorvira.alsong.ui.webview.BaseWebViewFragment;

public class BugsPurchaseWebViewFragment extends BaseWebViewFragment {
    @Override
    public final void configureWebView(final WebView webview) {
        webview.setVerticalScrollbarOverlay(true);
        // Passing true also removes disk cache files, so the page is fetched fresh each time the
        // view is configured.
        webview.clearCache(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebChromeClient(new PurchaseWebChromeClient(this));
        webview.setWebViewClient(new PurchaseWebViewClient(this));
        webview.setFocusableInTouchMode(true);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = "https://purchase.example/android38/buy/default.htm";
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.clearFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.requestFocus();
    }
}
