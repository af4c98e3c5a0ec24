/*
 * Shows the results of a lyric search for the title, artist and item passed in the starting
 * Intent. onCreate finds and themes the views once, reads the extras, runs performSearch, and then
 * titles the toolbar with the "count" extra. performSearch either starts a SearchResultTask, kept
 * in searchTask so onDestroy can cancel it, or shows the no-result view with a toast. It finishes
 * with code 100 when the song listener reports no track, and relays a child's "isOkay" flag for
 * request code 113.
 */
package com.dorvira.alsong.menus;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvira.alsong.AlsongAndroid;
import com.dorvira.alsong.R;
import com.dorvira.alsong.broadcastreceiver.AlsongSongChangedListener;
import com.dorvira.alsong.broadcastreceiver.callback.SongChangeCallback;
import com.dorvira.alsong.theme.ThemeManager;
import unnamed.DataTypeChecker;
import unnamed.ViewUtils;
import com.dorvira.alsong.wrapper.MusicElement;
import com.flurry.android.FlurryAgent;

public class AlsongSearchLyricResult extends Activity implements SongChangeCallback {
    String songTitle = null;
    String songArtist = null;
    MusicElement musicItem = null;
    /**
     * Overwritten in onCreate from the "count" extra, which defaults to 0, before the toolbar
     * title reads it.
     */
    int resultCount = 1000000;
    ViewGroup layoutRoot = null;
    View loadingView = null;
    View noResultView = null;
    TextView noResultButton = null;
    ListView resultList = null;
    TextView categoryText = null;
    TextView noResultTop = null;
    ThemeManager theme = null;
    int mode = 1;
    SearchResultTask searchTask = null;
    private SharedPreferences prefs = null;
    private AlsongSongChangedListener songChangedListener = null;
    private Toolbar toolbar;

    /**
     * A search starts only when mobile data is allowed or Wi-Fi is up, and at least one connection
     * exists. Mobile data not allowed without Wi-Fi gives the Wi-Fi toast; no connection at all
     * gives the mobile toast. Both failures hide the loading view and the list and
     * show the no-result view.
     */
    final void performSearch() {
        boolean wifiConnected = DataTypeChecker.isWifiConnected(this);
        if(!DataTypeChecker.isMobileDataAllowed(this) && !wifiConnected) {
            Toast.makeText(this, R.string.search_lyric_wifi_toast, Toast.LENGTH_SHORT).show();
            this.loadingView.setVisibility(View.GONE);
            this.resultList.setVisibility(View.GONE);
            this.noResultView.setVisibility(View.VISIBLE);
        }
        else if(!wifiConnected && !(DataTypeChecker.isNetworkAllowed(this) && !DataTypeChecker.isWifiConnected(this))) {
            Toast.makeText(this, R.string.search_lyric_3g_toast, Toast.LENGTH_SHORT).show();
            this.loadingView.setVisibility(View.GONE);
            this.resultList.setVisibility(View.GONE);
            this.noResultView.setVisibility(View.VISIBLE);
        }
        else {
            // The task reference is kept so onDestroy can cancel a search that is still running.
            this.searchTask = new SearchResultTask(this, (byte) 0);
            this.searchTask.execute(new Void[0]);
            return;
        }
    }

    @Override  // SongChangeCallback
    public final void onLyricUpdated(int code, String message) {
    }

    @Override  // SongChangeCallback
    public final void onSongChanged(MusicElement element) {
        // With no current track, the results page closes with code 100, the same convention the
        // search page uses.
        if(element == null || element.trackIdText == null) {
            Intent intent = new Intent();
            this.setResult(100, intent);
            this.finish();
        }
    }

    @Override  // SongChangeCallback
    public final void onStateChanged(boolean state) {
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 113 that carries data is handled. Both branches finish
        // with RESULT_OK and the child's isOkay value, so a missing extra counts as false.
        if(resultCode == RESULT_OK && requestCode == 113 && data != null) {
            if(data.getBooleanExtra("isOkay", false)) {
                Intent result = new Intent();
                result.putExtra("isOkay", true);
                this.setResult(RESULT_OK, result);
                this.finish();
                return;
            }

            Intent failedResult = new Intent();
            failedResult.putExtra("isOkay", false);
            this.setResult(RESULT_OK, failedResult);
            this.finish();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.old_search_lyric_result);
        // The theme is fetched first because the view setup below reads drawables and colors from
        // it.
        this.theme = ThemeManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar));
        }

        if(this.songChangedListener == null) {
            this.songChangedListener = new AlsongSongChangedListener(this, this);
        }

        if(this.categoryText == null) {
            this.categoryText = ((TextView)this.findViewById(R.id.DefaultCategoryTextView));
        }

        if(this.layoutRoot == null) {
            this.layoutRoot = ((ViewGroup)this.findViewById(R.id.search_lyric_result_layout));
        }

        if(this.loadingView == null) {
            this.loadingView = this.findViewById(R.id.TabLoadingView);
            ViewUtils.setViewBackground(this.loadingView, this.theme.getDrawable(0));
        }

        if(this.noResultView == null) {
            this.noResultView = this.findViewById(R.id.SearchResultNoResultView);
        }

        if(this.noResultTop == null) {
            this.noResultTop = ((TextView)this.findViewById(R.id.SearchResultNoResultTop));
            this.noResultTop.setTextColor(this.theme.getColor(49));
        }

        if(this.resultList == null) {
            this.resultList = ((ListView)this.findViewById(R.id.SelectListView));
            // The theme selector drawable is applied only from Honeycomb (API 11) on; older
            // devices keep the list's default selector.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                this.resultList.setSelector(this.theme.getDrawable(3));
            }

            ViewUtils.setViewBackground(this.resultList, this.theme.getDrawable(0));
            this.resultList.setDivider(this.theme.getDrawable(22));
            this.resultList.setOnItemClickListener(new ResultItemClickListener(this));
        }

        if(this.prefs == null) {
            this.prefs = ViewUtils.getPreferences(this);
        }

        // noResultButton lives inside noResultView, so it is looked up from that view rather than
        // from the activity.
        if(this.noResultView != null) {
            if(this.noResultButton == null) {
                this.noResultButton = ((TextView)this.noResultView.findViewById(R.id.SearchResultNoResultBottom));
                this.noResultButton.setTextColor(this.theme.getColor(49));
                ViewUtils.setViewBackground(this.noResultButton, this.theme.getDrawable(60));
                this.noResultButton.setOnClickListener(new NoResultClickListener(this));
            }
        }

        Intent intent = this.getIntent();
        this.songTitle = intent.getStringExtra("title");
        this.songArtist = intent.getStringExtra("artist");
        // A missing "count" extra gives 0, and that 0 then appears in the toolbar title.
        this.resultCount = intent.getIntExtra("count", 0);
        this.musicItem = ((MusicElement)intent.getParcelableExtra("item"));

        // The search starts before the toolbar is set up. A failed network check only changes view
        // visibility and shows a toast, so the toolbar setup below still runs.
        this.performSearch();

        this.toolbar = (Toolbar) findViewById(R.id.search_lyric_result_toolbar);
        // The header string is used as a format pattern, filled with resultCount by String.format
        // in the default locale.
        this.toolbar.setTitle(String.format(getApplicationContext().getResources().getString(R.string.search_lyric_result_category_header_for_toolbar), this.resultCount));
        this.toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        this.toolbar.setNavigationOnClickListener(new SearchResultBackListener(this));
    }

    public void onDestroy() {
        super.onDestroy();
        if(this.songChangedListener != null) {
            this.songChangedListener.unregister(this);
            this.songChangedListener = null;
        }

        // Detaching the adapter drops the list's hold on it; resultList must have been found in
        // onCreate for this call to work.
        this.resultList.setAdapter(null);

        // Cancelling with true interrupts a running search, and any exception from cancel is
        // ignored so teardown finishes.
        try {
            if(this.searchTask != null) {
                this.searchTask.cancel(true);
            }
        }
        catch(Exception ignored) {
        }

        this.prefs = null;
    }

    protected void onResume() {
        super.onResume();
        ThemeManager currentTheme = ThemeManager.getInstance();
        // Only the root background is re-themed on resume; the other view colors were set once in
        // onCreate.
        this.layoutRoot.setBackgroundColor(currentTheme.getColor(46));
        FlurryAgent.onPageView();
    }

    /**
     * Paired start and stop reports to the AlsongAndroid application object.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ((AlsongAndroid)this.getApplicationContext()).activityStarted();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ((AlsongAndroid)this.getApplicationContext()).activityStopped();
    }
}
