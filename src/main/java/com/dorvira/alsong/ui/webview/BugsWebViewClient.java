package com.dorvira.alsong.ui.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorvira.alsong.ui.bugs.BugsWebActivity;

/** The store page's links open in its own web view (through the page's network check); a loaded page retitles the tab. */
final class BugsWebViewClient extends WebViewClient {
    final BugsWebFragment fragment;

    BugsWebViewClient(BugsWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        fragment.shouldOverrideUrlLoading(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (fragment.getActivity() instanceof BugsWebActivity) {
            ((BugsWebActivity) fragment.getActivity()).updateTitle();
        }
    }
}
