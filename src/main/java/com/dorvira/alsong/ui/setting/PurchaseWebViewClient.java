package com.dorvira.alsong.ui.setting;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The purchase page's links open in its own web view. */
class PurchaseWebViewClient extends WebViewClient {
    final BugsPurchaseWebViewFragment fragment;

    PurchaseWebViewClient(BugsPurchaseWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
