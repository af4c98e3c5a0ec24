package com.dorvira.alsong.ui.webview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * The older screens' web page: a web view set up by the page (configureWebView) that opens the
 * page's url: the "url" argument it is given, or one the page sets in its onCreate.
 */
public abstract class BaseWebViewFragment extends Fragment {
    protected String url;
    public WebView webView;
    /** Set once the web view is destroyed: nothing may be loaded into it after that. */
    protected boolean released;

    public abstract void configureWebView(WebView webView);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString("url");
        }
    }

    /**
     * Opens url in the web view unless the network may not be used now (no Wi-Fi and mobile data
     * not allowed): then it is held back and true is returned.
     */
    public boolean shouldOverrideUrlLoading(String url) {
        if (!unnamed.DataTypeChecker.isWifiConnected(getActivity()) && !unnamed.DataTypeChecker.isMobileDataAllowed(getActivity())) {
            return true;
        }
        if (webView != null && url != null) {
            webView.loadUrl(url);
        }
        return false;
    }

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
        released = true;
        webView.destroy();
    }
}
