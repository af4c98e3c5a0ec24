/*
 * Hosts the store's pages in a WebView and bridges them to the music player. onCreate picks the
 * start address and attaches an ActivityDelegate whose binder later gives access to the player
 * service. configureWebView turns on JavaScript and exposes a WebScriptInterface as webInterface
 * so page scripts can call back into the app. The page is told whether a song is current on each
 * resume, and a successful child-activity result makes it run appReturnUrl.
 */
package com.dorvira.alsong.ui.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Toast;

import com.dorvira.alsong.R;
import com.dorvira.alsong.service.ServiceBinder;
import com.dorvira.alsong.ui.ActivityDelegate;
import com.dorvira.alsong.utils.bugs.BugsUIHelper;

import java.net.URLEncoder;

public final class BugsWebFragment extends BaseWebViewFragment {
    // The store's pages: a setting (alsong.bugs.url) points them at this machine; the store itself can't be had.
    public static final String baseUrl = System.getProperty("alsong.bugs.url", "http://127.0.0.1:18091") + "/android38/";
    ActivityDelegate playerController;
    public boolean pendingLoad = false;



    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (url == null) {
            url = baseUrl;
        }

        // Paired with detach in onDestroy; onResume and the script interface read its binder
        // between these two calls and must allow it to be null.
        playerController = new ActivityDelegate(getActivity(), getActivity().getApplicationContext());
        playerController.attach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        playerController.detach();
    }

    @Override
    public void configureWebView(final WebView webView) {
        // 뷰 노출시 필요한 요소 할당
        webView.setVerticalScrollbarOverlay(true);
        // 브라우저 내장 캐시 삭제
        webView.clearCache(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // 자스가 있는 페이지도 열릴수 있게한다.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollContainer(true);
        // 자스 인터페이스 추가
        webView.addJavascriptInterface(new WebScriptInterface(BugsWebFragment.this), "webInterface");

        webView.setWebViewClient(new BugsWebViewClient(BugsWebFragment.this));

        webView.setFocusableInTouchMode(true);
    }

    /** The store's start page is showing (nothing to go back to). */
    public boolean isAtRoot() {
        // Also true before the WebView exists, since a null view has no history.
        return webView == null || !webView.canGoBack();
    }

    static boolean hasCurrentSong(final ServiceBinder serviceBinder) {
        if(serviceBinder != null && serviceBinder.service.getCurrentSong() != null) {
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(final String url) {
        final boolean handled = super.shouldOverrideUrlLoading(url);

        if (handled) {
            BugsUIHelper.showNetPopup(getActivity());
        }

        return handled;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads the start address through the same override path, so the network popup applies to
        // the first page too.
        shouldOverrideUrlLoading(url);
    }

    public void updateNowPlaying(final ServiceBinder serviceBinder) {
        try {
            if(released == false && serviceBinder != null) {
                // The value is "true" or "false", which URL-encode unchanged, giving
                // javascript:appNowPlaying(true).
                final String txt = BugsWebFragment.hasCurrentSong(serviceBinder) ? "true" : "false";

                webView.loadUrl("javascript:appNowPlaying(" + URLEncoder.encode(txt, "utf-8") + ")");
            }
        } catch (final Exception e) {
           e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        webView.requestFocus();

        final ServiceBinder serviceBinder = playerController.binder;
        if(serviceBinder != null) {
            updateNowPlaying(serviceBinder);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.clearFocus();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == Activity.RESULT_OK) {
            // Request code 0 is the playlist picker started by WebScriptInterface.getInputByItem
            // and replayed by edit_appReturnUrl; any other OK result skips the toast but still
            // runs appReturnUrl.
            if(requestCode == 0) {
                Toast.makeText(getActivity(), R.string.add_playlist_comit, Toast.LENGTH_SHORT).show();
            }

            webView.loadUrl("javascript:appReturnUrl()");
        }
    }
}
