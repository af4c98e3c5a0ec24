/*
 * Lets the user pick an existing playlist, or create a new one, as the target for songs handed
 * over in the launching intent. onResume starts a PlaylistLoadTask. prepareSongList reads the
 * songs from the intent once, guarded by needsLoad, and then queues a PlaylistQueryTask on the
 * shared MediaIndexer. The add button opens a MaterialDialog whose callback and text watcher are
 * separate classes holding this activity, and the static helpers here give those classes access to
 * its fields. Keyboard state lives in focusedView and inputMethodManager, which showKeyboard and
 * hideKeyboard share.
 */
package com.dorvira.alsong.menus;

import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvira.alsong.AlsongAndroid;
import com.dorvira.alsong.R;
import com.dorvira.alsong.database.MediaIndexer;
import com.dorvira.alsong.database.MusicLibrary;
import com.dorvira.alsong.theme.ThemeManager;
import com.dorvira.alsong.utils.SharedSongList;
import unnamed.ViewUtils;
import com.dorvira.alsong.wrapper.MusicElement;
import com.dorvira.alsong.wrapper.PlaylistElement;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public class SelectPlaylistForAdd extends AppCompatActivity {
    private final int layoutRes = R.layout.playlistitem_first;
    InputMethodManager inputMethodManager = null;
    View focusedView = null;
    EditText playlistEditText;
    View positiveButton = null;

    MediaIndexer playlistManager = null;
    com.afollestad.materialdialogs.MaterialDialog addDialog = null;
    Dialog progressDialog = null;
    PlaylistLoadTask loadTask = null;

    ListView listView = null;
    LinearLayout loadingView = null;
    View emptyContainer = null;

    /**
     * Songs to add: replaced from the intent by prepareSongList and cleared in onDestroy.
     */
    ArrayList songList = new ArrayList();
    /**
     * Backing list for the adapter, cleared in onDestroy while holding the playlistManager
     * monitor.
     */
    ArrayList playlists = new ArrayList();
    PlaylistSelectAdapter adapter = null;
    PlaylistElement playlist = null;
    Intent intent = null;
    int mode = 1;

    LinearLayout addButton = null;
    /**
     * Stays true until prepareSongList has consumed the intent's song extras, so later queries
     * don't read them again; a null Bugs list leaves it true so the next call retries.
     */
    boolean needsLoad = true;
    MusicLibrary musicLibrary = null;

    /**
     * Once set, onResume only raises loadAfterResume instead of loading, and loadPendingPlaylists
     * performs the deferred load.
     */
    boolean resumed = false;
    boolean loadAfterResume = false;
    /**
     * Set by prepareSongList when the Bugs list is present or when any song passes
     * ViewUtils.isStreaming; resetHasLocalSongs clears it.
     */
    boolean hasLocalSongs = false;

    static String[] playlistColumns = { "_id", "list_name", "order_num", "cnt", "last_key" };

    private Toolbar toolbar;
    private ViewGroup noResultLayout = null;
    private TextView noResultText;

    /**
     * Read in onCreate; when true, prepareSongList leaves songList as it is instead of reading
     * songs from the intent.
     */
    boolean justSelectPlaylist;
    private ArrayList selectedPlaylist;

    /**
     * Hides the soft keyboard for focusedView and then forgets that view. From Jelly Bean on, it
     * also hides without bForce whenever the input method reports it is accepting text; below
     * that, only a forced call hides it. With no focused view, nothing happens.
     */
    final void hideKeyboard(boolean bForce) {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }
        if (Build.VERSION_CODES.JELLY_BEAN <= Build.VERSION.SDK_INT) {
            if (focusedView != null) {
                if (bForce || inputMethodManager.isAcceptingText()) {
                    inputMethodManager.hideSoftInputFromWindow(focusedView.getApplicationWindowToken(), 0);
                    focusedView = null;
                }
            }
        } else {
            if (focusedView != null) {
                if (bForce) {
                    inputMethodManager.hideSoftInputFromWindow(focusedView.getApplicationWindowToken(), 0);
                    focusedView = null;
                }
            }
        }
    }

    final void loadPlaylists() {
        // A new task is built on each call, and the field keeps only the newest one so onDestroy
        // can cancel it.
        loadTask = new PlaylistLoadTask(this, (byte) 0);
        loadTask.execute(true);
    }

    /**
     * Hides the keyboard for any previously focused view before moving focus, so only the given
     * view holds the soft input; SHOW_IMPLICIT marks the request as not coming directly from the
     * user.
     */
    static void showKeyboard(SelectPlaylistForAdd activity, View view) {
        if (activity.inputMethodManager == null) {
            activity.inputMethodManager = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        }
        if (activity.focusedView != null) {
            activity.hideKeyboard(false);
        }
        activity.focusedView = view;
        view.requestFocus();
        activity.inputMethodManager.showSoftInput(activity.focusedView, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Builds the new-playlist dialog with ThemeManager colors and stores its positive button and
     * edit text on the activity, where AddPlaylistDialogCallback and PlaylistNameWatcher can reach
     * them.
     */
    static void showAddPlaylistDialog(SelectPlaylistForAdd activity) {
        ThemeManager themeManager = ThemeManager.getInstance();
        activity.addDialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(new ContextThemeWrapper(activity, R.style.Theme_Light_Dialog))
                .title(R.string.playlist_add_title).alwaysCallSingleChoiceCallback().titleColor(themeManager.getColor(52))
                .theme(com.afollestad.materialdialogs.Theme.valueOf(activity.getString(themeManager.getResId(3)))).alwaysCallMultiChoiceCallback().alwaysCallInputCallback()
                .customView(R.layout.playlist_add_edittext_lollipop, true).positiveText(R.string.select_song_for_add_dialog_okay)
                .negativeText(R.string.playlist_add_neg).onAny(new AddPlaylistDialogCallback(activity)).build();
        // Touches outside the dialog don't close it, so the typed name is kept until a button or
        // onPause closes it.
        activity.addDialog.setCanceledOnTouchOutside(false);
        activity.positiveButton = activity.addDialog.getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE);
        activity.playlistEditText = (EditText) activity.addDialog.getCustomView().findViewById(R.id.PlaylistAddEdittext);
        activity.playlistEditText.setTextColor(themeManager.getColor(56));
        activity.playlistEditText.setBackgroundResource(R.drawable.btn_dialog_edit_underline);
        activity.playlistEditText.addTextChangedListener(new PlaylistNameWatcher(activity));
        activity.addDialog.show();
        // Enabled again once a name has been typed
        activity.positiveButton.setEnabled(false);
    }

    static void forceHideKeyboard(SelectPlaylistForAdd activity) {
        activity.hideKeyboard(true);
    }

    /**
     * Clears the flag and returns false in every case.
     */
    static boolean resetHasLocalSongs(SelectPlaylistForAdd activity) {
        activity.hasLocalSongs = false;
        return false;
    }

    // Takes the songs to add from the intent once, then queries the playlists
    static void prepareSongList(SelectPlaylistForAdd activity) {
        if (activity.needsLoad) {
            // The BugsSongList extra takes precedence; if that list is null, the method returns
            // early with needsLoad still true and no playlist query queued.
            if (activity.intent.hasExtra("BugsSongList")) {
                // When only picking a playlist, the initial empty songList is kept, so it isn't
                // null and hasLocalSongs is still set.
                if (!activity.justSelectPlaylist) {
                    activity.songList = activity.intent.getParcelableArrayListExtra("BugsSongList");
                }
                if (activity.songList == null) {
                    return;
                }
                activity.hasLocalSongs = true;
            } else {
                if (!activity.justSelectPlaylist) {
                    int syncCode = activity.intent.getIntExtra("songList:synccode", -1);
                    // A sync code refers to the process-wide SharedSongList, whose songs are used
                    // only when the codes match: 7 against a singleton syncCode of 7 reuses
                    // sharedSongList.songs, while 7 against 8 yields null.
                    if (syncCode != -1) {
                        SharedSongList sharedSongList = SharedSongList.getInstance();
                        activity.songList = syncCode == sharedSongList.syncCode ? sharedSongList.songs : null;
                    } else {
                        activity.songList = activity.intent.getParcelableArrayListExtra("songList");
                    }
                    if (activity.songList != null) {
                        for (MusicElement element : (ArrayList<MusicElement>) activity.songList) {
                            if (ViewUtils.isStreaming(element)) {
                                activity.hasLocalSongs = true;
                            }
                        }
                    } else {
                        // A missing list is reported on the UI thread, but the extras are still
                        // removed and the query below still runs.
                        activity.runOnUiThread(new MissingSongListRunnable(activity));
                    }
                }
                activity.intent.removeExtra("songList");
                activity.intent.removeExtra("songList:synccode");
                activity.intent.removeExtra("elementFrom");
            }
            activity.needsLoad = false;
        }
        // Runs on every call, including when needsLoad was already false, so playlists are
        // re-queried without reading the intent again.
        activity.playlistManager.runTask(new PlaylistQueryTask(activity));
    }

    /**
     * Consumes the flag set by onResume, so each deferral causes at most one load.
     */
    static void loadPendingPlaylists(SelectPlaylistForAdd activity) {
        if (activity.loadAfterResume) {
            activity.loadAfterResume = false;
            activity.loadPlaylists();
        }
    }

    /**
     * Starting at -1 makes the first onResume apply theme colors, unless themeId itself is -1.
     */
    private int lastTheme = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.select_playlist_for_add_lollipop);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar));
        }

        // Reset on each creation so this instance reads its intent's songs.
        needsLoad = true;
        justSelectPlaylist = getIntent().getBooleanExtra("just_select_playlist", false);
        selectedPlaylist = (ArrayList) getIntent().getSerializableExtra("selected_playlist");

        emptyContainer = findViewById(R.id.playListEmptyContainer);

        // The list starts hidden behind the loading view until playlists arrive.
        if (listView == null) {
            listView = (ListView) findViewById(R.id.TabListView);
            listView.setVisibility(View.GONE);
            loadingView = (LinearLayout) findViewById(R.id.TabLoadingView);
            loadingView.setVisibility(View.VISIBLE);
        }

        if (playlistManager == null) {
            playlistManager = MediaIndexer.getInstance(getApplicationContext());
            musicLibrary = MusicLibrary.getInstance(getApplicationContext());
        }

        if (addButton == null) {
            addButton = (LinearLayout) findViewById(R.id.addButton);
            // addClickListener is a field initializer, so it already exists here even though it is
            // declared below this method.
            addButton.setOnClickListener(addClickListener);
        }

        if (progressDialog == null) {
            progressDialog = ViewUtils.createProgressDialog(this, R.string.select_playlist_for_add_progress_body);
        }

        if (adapter == null) {
            // The adapter wraps the playlists list itself, so changes to that list appear after
            // notifyDataSetChanged.
            adapter = new PlaylistSelectAdapter(this, this, playlists);
            listView.setFastScrollEnabled(true);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(itemClickListener);
            listView.setLongClickable(false);
        }

        if (noResultLayout == null) {
            noResultLayout = (ViewGroup) findViewById(R.id.noResultLayout);
            if (noResultText == null) {
                noResultText = (TextView) noResultLayout.findViewById(R.id.tvNoResultView);
            }
        }
        if (!playlists.isEmpty()) {
            noResultLayout.setVisibility(View.INVISIBLE);
        }

        toolbar = (Toolbar) findViewById(R.id.select_playlist_add_toolbar);
        toolbar.setTitle(R.string.tab_list_item_add_playlist);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectPlaylistForAdd.this.finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Dismissed before super.onDestroy, while the activity window still exists.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        super.onDestroy();

        // The load task is cancelled only while the loading view is still visible, or if it was
        // never bound.
        if (loadingView == null || loadingView.getVisibility() == View.VISIBLE) {
            if (loadTask != null) {
                loadTask.cancel(true);
                loadTask = null;
            }
        }
        // The clearing holds the playlistManager monitor, so code that synchronizes on the same
        // MediaIndexer doesn't see the lists half cleared.
        synchronized (playlistManager) {
            if (playlists != null) {
                playlists.clear();
            }
            if (songList != null) {
                songList.clear();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        if (listView != null) {
            // Detaching the adapter drops the list view's reference to it before the field is
            // nulled.
            listView.setAdapter(null);
            if (adapter != null) {
                adapter = null;
            }
        }
        addDialog = null;
        progressDialog = null;
        System.gc();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls return it instead of the launching one.
        setIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hiding the keyboard and closing the dialog are best effort; any exception is swallowed
        // so pausing continues.
        try {
            hideKeyboard(false);
            if (addDialog != null) {
                if (addDialog.isShowing()) {
                    addDialog.dismiss();
                }
            }
        } catch (Exception e) {}
    }

    @Override
    public void onResume() {
        super.onResume();

        ThemeManager themeManager = ThemeManager.getInstance();
        int newTheme = themeManager.themeId;
        // Views are restyled only when the theme changed since it was last applied.
        if (lastTheme != newTheme) {
            lastTheme = newTheme;

            ViewUtils.setViewBackground(listView, themeManager.getDrawable(0));

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                listView.setSelector(themeManager.getDrawable(3));
            }
            if (adapter != null)
                adapter.notifyDataSetChanged();

            if (loadingView != null) {
                ViewUtils.setViewBackground(loadingView, themeManager.getDrawable(0));
                ImageView imageView = (ImageView) loadingView.findViewById(R.id.iconLoading);
                imageView.setImageDrawable(themeManager.getDrawable(17));
            }
            if (noResultLayout != null) {
                ViewUtils.setViewBackground(noResultLayout, themeManager.getDrawable(0));
            }

            // Looked up again into a local instead of reusing the emptyContainer field.
            View emptyContainer = findViewById(R.id.playListEmptyContainer);
            ViewUtils.setViewBackground(emptyContainer, themeManager.getDrawable(0));
            ImageView iconEmptyLayerList = (ImageView) emptyContainer.findViewById(R.id.ivBackgroundNoPlayList);
            iconEmptyLayerList.setImageDrawable(themeManager.getDrawable(19));

            addButton.setBackgroundColor(themeManager.getColor(15));
            ImageView iconAddButton = (ImageView) findViewById(R.id.iconAddButton);
            ViewUtils.setImage(iconAddButton, themeManager.getDrawable(32));
            TextView textAddButton = (TextView) findViewById(R.id.textAddButton);
            View addbutton_seperator = findViewById(R.id.addbutton_seperator);
            textAddButton.setTextColor(themeManager.getColorStateList(33));
            noResultText.setTextColor(themeManager.getColor(59));
            addbutton_seperator.setBackgroundResource(themeManager.getResId(16));

            ViewUtils.setViewBackground(listView, themeManager.getDrawable(0));
        }

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Loads right away unless resumed is set, in which case the load is left for
        // loadPendingPlaylists.
        if (resumed) {
            loadAfterResume = true;
        } else {
            loadPlaylists();
        }
        FlurryAgent.onPageView();
    }

    /**
     * Created during construction, before onCreate attaches it to the add button.
     */
    private View.OnClickListener addClickListener = new AddPlaylistClickListener(this);

    private AdapterView.OnItemClickListener itemClickListener = new PlaylistItemClickListener(this);

    @Override
    protected void onStart() {
        super.onStart();

        ((AlsongAndroid) getApplicationContext()).activityStarted();
    }

    @Override
    protected void onStop() {
        super.onStop();

        ((AlsongAndroid) getApplicationContext()).activityStopped();
    }

    /**
     * Created during construction, holding this activity from the start.
     */
    Runnable emptyMessageTask = new EmptyMessageRunnable(this);
}
