package com.dorvira.alsong.ui.setting;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The join page's links open in its own web view. */
class JoinWebViewClient extends WebViewClient {
    final BugsJoinFragment fragment;

    JoinWebViewClient(BugsJoinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
