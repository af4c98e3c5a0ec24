package com.dorvira.alsong.ui.setting;

import android.webkit.WebChromeClient;

/** The purchase page's browser frame (the web view's own behaviour). */
class PurchaseWebChromeClient extends WebChromeClient {
    final BugsPurchaseWebViewFragment fragment;

    PurchaseWebChromeClient(BugsPurchaseWebViewFragment fragment) {
        this.fragment = fragment;
    }
}
