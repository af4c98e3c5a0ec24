package com.dorvira.alsong.ui.webview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * The older screens' web page: a web view set up by the page (configureWebView) that opens the
 * page's url, set by the page in its onCreate.
 */
public abstract class BaseWebViewFragment extends Fragment {
    protected String url;
    protected WebView webView;

    public abstract void configureWebView(WebView webView);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        configureWebView(webView);
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        webView.destroy();
    }
}
