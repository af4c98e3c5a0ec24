/*
 * Web view fragment for the join page: onCreate sets the base class's url field, and
 * configureWebView enables JavaScript, clears the cache and installs a JoinWebViewClient bound to
 * this fragment.
 */
package com.dorvira.alsong.ui.setting;

import android.os.Bundle;
import android.webkit.WebView;

import com.dorvira.alsong.ui.webview.BaseWebViewFragment;

public class BugsJoinFragment extends BaseWebViewFragment {

    @Override
    public final void configureWebView(WebView webView) {
        webView.setVerticalScrollbarOverlay( true );
        // Passing true also clears disk files, so the page is fetched anew rather than served from
        // cache.
        webView.clearCache(true);

        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // JoinWebViewClient is given this fragment, so page events can be handled against it.
        webView.setWebViewClient(new JoinWebViewClient( this ));
        webView.setFocusableInTouchMode( true );
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        url = "https://secure.bugs.co.kr/member/mobile/join?appname=ALSONG";
    }
}
