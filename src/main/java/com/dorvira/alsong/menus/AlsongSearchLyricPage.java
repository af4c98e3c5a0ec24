/*
 * Lets the user edit the title and artist used in a lyric search for one track, prefilled from the
 * "item" extra. onCreate builds the dialogs and finds the views once. It then fills the two fields
 * from the tokenCache entry for the track id if there is one, otherwise from the item's own title
 * and artist. onResume repaints the views from ThemeManager each time the page returns, onPause
 * closes any open dialog, and onDestroy unregisters the song listener and cancels searchTask. The
 * page finishes with result code 100 when the song listener reports no track, and passes on the
 * "isOkay" flag of a child started with request code 112.
 */
package com.dorvira.alsong.menus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvira.alsong.AlsongAndroid;
import com.dorvira.alsong.R;
import com.dorvira.alsong.broadcastreceiver.AlsongSongChangedListener;
import com.dorvira.alsong.broadcastreceiver.callback.SongChangeCallback;
import com.dorvira.alsong.theme.ThemeManager;
import unnamed.ViewUtils;
import com.dorvira.alsong.wrapper.MusicElement;
import com.flurry.android.FlurryAgent;

import java.net.URLEncoder;
import java.util.TreeMap;

public class AlsongSearchLyricPage extends Activity implements SongChangeCallback {
    /**
     * Static, so entries outlive any single page instance within the process. onCreate looks up a
     * String[] by the track's trackIdText and reads index 0 as the title and index 1 as the
     * artist. The map is raw, so the cast in onCreate is unchecked.
     */
    static TreeMap tokenCache = new TreeMap();
    String songTitle = null;
    String songArtist = null;
    MusicElement musicItem = null;
    ViewGroup pageLayout = null;
    TextView descView = null;
    EditText titleEdit = null;
    EditText artistEdit = null;
    TextView searchButton = null;
    Dialog wifiDialog = null;
    Dialog mobileDialog = null;
    Dialog trySendDialog = null;
    private SharedPreferences prefs = null;
    private AlsongSongChangedListener songChangedListener = null;
    SearchPageTask searchTask = null;

    /**
     * Built during field initialisation with this activity, before onCreate runs; onCreate
     * attaches it to the search button.
     */
    View.OnClickListener searchClickListener = new NetPopupCloseCallback(this);
    private Toolbar toolbar;

    // Trims the text and URL-encodes it; null or blank text gives an empty string.
    static String encodeQuery(String text) {
        String encoded;
        if(text == null) {
            encoded = "";
        }
        else {
            String trimmed = text.trim();
            // The one-argument URLEncoder.encode uses the platform default charset and turns
            // spaces into '+', so "  Let It Be " becomes "Let+It+Be".
            encoded = trimmed.length() == 0 ? "" : URLEncoder.encode(trimmed);
        }

        return encoded;
    }

    /**
     * Hides the soft keyboard for both edit fields; it is static so code holding a page reference
     * can call it. "input_method" is the value of Context.INPUT_METHOD_SERVICE. Both fields are
     * only found in onCreate, so this needs onCreate to have run.
     */
    static void hideKeyboard(AlsongSearchLyricPage page) {
        InputMethodManager inputManager = (InputMethodManager) page.getSystemService("input_method");
        inputManager.hideSoftInputFromWindow(page.titleEdit.getApplicationWindowToken(), 0);
        inputManager.hideSoftInputFromWindow(page.artistEdit.getApplicationWindowToken(), 0);
    }

    @Override  // SongChangeCallback
    public final void onLyricUpdated(int code, String message) {
    }

    @Override  // SongChangeCallback
    public final void onSongChanged(MusicElement element) {
        // A null element, or one with no trackIdText, means no track is current. The page then
        // closes with code 100, which is distinct from RESULT_OK (-1) and RESULT_CANCELED (0).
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
        // Only a RESULT_OK reply to request 112 that carries data is handled; any other reply
        // leaves the page open. Both branches finish with RESULT_OK and copy the child's isOkay
        // value, so a child returning isOkay=false, or no isOkay extra at all, makes this page
        // return false.
        if(resultCode == RESULT_OK && requestCode == 112 && data != null) {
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
        this.setContentView(R.layout.search_lyric_page);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar));
        }

        // Each null check below makes its setup happen once per instance.
        if(this.songChangedListener == null) {
            this.songChangedListener = new AlsongSongChangedListener(this, this);
        }

        if(this.prefs == null) {
            this.prefs = ViewUtils.getPreferences(this);
        }

        if(this.wifiDialog == null) {
            this.wifiDialog = ViewUtils.createDialog(this, R.string.search_lyric_wifi_dialog_title, R.string.search_lyric_wifi_dialog_body, R.string.search_lyric_wifi_dialog_pos, R.string.search_lyric_wifi_dialog_neg, new SearchPageWifiDialogListener(this));
        }

        if(this.mobileDialog == null) {
            this.mobileDialog = ViewUtils.createDialog(this, R.string.search_lyric_3g_dialog_title, R.string.search_lyric_3g_dialog_body, R.string.search_lyric_3g_dialog_okay, -1, new NetPopupShower(this));
        }

        if(this.trySendDialog == null) {
            this.trySendDialog = ViewUtils.createProgressDialog(this, R.string.search_lyric_try_send);
        }

        if(this.pageLayout == null) {
            this.pageLayout = ((ViewGroup)this.findViewById(R.id.search_lyric_page_layout));
        }

        if(this.descView == null) {
            this.descView = ((TextView)this.findViewById(R.id.search_lyric_page_desc));
        }

        if(this.titleEdit == null) {
            this.titleEdit = ((EditText)this.findViewById(R.id.SearchSongTitleEdittext));
        }

        if(this.artistEdit == null) {
            this.artistEdit = ((EditText)this.findViewById(R.id.SearchSongArtistEdittext));
        }

        if(this.searchButton == null) {
            this.searchButton = ((TextView)this.findViewById(R.id.SearchSongSearchButton));
            this.searchButton.setOnClickListener(this.searchClickListener);
            // Focus goes to the button, so neither edit field starts out focused.
            this.searchButton.requestFocus();
        }

        String title;
        String artist;

        this.musicItem = ((MusicElement)this.getIntent().getParcelableExtra("item"));
        // finish() does not end this method, so the toolbar below is still set up when no item was
        // passed.
        if(this.musicItem == null) {
            this.finish();
        }
        else {
            // A cached entry for this track wins over the item's own tags: a cache entry
            // {"Yesterday", "The Beatles"} fills the fields even if the item's title is
            // "<unknown>".
            String[] tags = ((String[])AlsongSearchLyricPage.tokenCache.get(this.musicItem.trackIdText));
            if(tags == null) {
                tags = new String[] {this.musicItem.title, this.musicItem.artist};
            }

            title = tags[0];
            // An empty or null title, or the placeholder "<unknown>", leaves the field blank.
            // Otherwise the trimmed text is shown with the cursor at its end.
            if(!TextUtils.isEmpty(title) && !"<unknown>".equals(title)) {
                title = title.trim();
                this.titleEdit.setText(title);
                this.titleEdit.setSelection(title.length());
            }
            else {
                this.titleEdit.setText("");
            }

            artist = tags[0x1];
            // The artist's placeholder check goes through ViewUtils.isUnknownArtist instead of a
            // literal compare.
            if(!TextUtils.isEmpty(artist) && !ViewUtils.isUnknownArtist(artist)) {
                artist = artist.trim();
                this.artistEdit.setText(artist);
                this.artistEdit.setSelection(artist.length());
            }
            else {
                this.artistEdit.setText("");
            }
        }

        this.toolbar = (Toolbar) findViewById(R.id.search_lyric_page_toolbar);
        this.toolbar.setTitle(R.string.search_sync_lyric_page_header);
        this.toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        this.toolbar.setNavigationOnClickListener(new SearchPageBackListener(this));
    }

    public void onDestroy() {
        super.onDestroy();
        if(this.songChangedListener != null) {
            this.songChangedListener.unregister(this);
            this.songChangedListener = null;
        }

        // Cancelling with true interrupts the task if it is running. Any exception from cancel is
        // swallowed, so the rest of teardown still runs.
        try {
            if(this.searchTask != null) {
                this.searchTask.cancel(true);
            }
        }
        catch(Exception ignored) {
        }

        // Dropping these references lets the dialogs and preferences be collected along with the
        // finished activity.
        this.wifiDialog = null;
        this.mobileDialog = null;
        this.trySendDialog = null;
        this.prefs = null;
    }

    public void onPause() {
        super.onPause();
        // A dialog still showing when its activity goes away leaks its window, so each open dialog
        // is closed here.
        if(this.wifiDialog.isShowing()) {
            this.wifiDialog.dismiss();
        }

        if(this.mobileDialog.isShowing()) {
            this.mobileDialog.dismiss();
        }

        if(this.trySendDialog.isShowing()) {
            this.trySendDialog.dismiss();
        }
    }

    public void onResume() {
        super.onResume();
        // Colors are read from ThemeManager on every resume, so a theme changed while this page
        // was in the background shows once it returns.
        ThemeManager theme = ThemeManager.getInstance();
        this.pageLayout.setBackgroundColor(theme.getColor(40));
        this.descView.setTextColor(theme.getColor(42));
        this.titleEdit.setTextColor(theme.getColor(43));
        this.artistEdit.setTextColor(theme.getColor(44));
        this.searchButton.setTextColor(theme.getColorStateList(45));
        ViewUtils.setViewBackground(this.searchButton, theme.getDrawable(60));
        // Puts the cursor back at the end of any text already in each field.
        if(this.titleEdit.length() > 0) {
            this.titleEdit.setSelection(this.titleEdit.getText().toString().length());
        }

        if(this.artistEdit.length() > 0) {
            this.artistEdit.setSelection(this.artistEdit.getText().toString().length());
        }

        // Records one Flurry analytics page view per resume.
        FlurryAgent.onPageView();
    }

    /**
     * onStart and onStop report to the AlsongAndroid application object in pairs, one call each as
     * the page becomes visible and hidden.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ((AlsongAndroid)getApplicationContext()).activityStarted();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ((AlsongAndroid)getApplicationContext()).activityStopped();
    }
}
