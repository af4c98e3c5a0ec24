package com.dorvira.alsong.ui.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** A web page of the song info screens (the search results at the "url" argument), its links opened in place. */
public class YouTubeWebFragment extends BaseWebViewFragment {
    @Override
    public void configureWebView(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
    }
}
