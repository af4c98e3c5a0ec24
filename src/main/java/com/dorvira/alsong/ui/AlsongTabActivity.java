/*
 * Builds the app's main screen: a tab host with four tab activities (local music, playlists, the
 * Bugs web view and settings) under a toolbar and a side drawer, plus a player status bar that
 * follows the playback service. onCreate wires the views, binds the player and scan helpers and
 * adds the tabs. Tab changes flow through handleTabChanged, updateMenu and updateTitle, all driven
 * by the shared navigationMode and the tab host's current index. An incoming audio VIEW intent is
 * played from the music library if found, or else its file is scanned and the intent is replayed
 * from onScanFinished. Resume and pause start and stop listeners, background work, version checks
 * and the exit and update dialogs.
 */
package com.dorvira.alsong.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.SearchManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.RemoteException;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvira.alsong.AlsongAndroid;
import com.dorvira.alsong.R;
import com.dorvira.alsong.albumart.AlbumArtLoader;
import com.dorvira.alsong.albumart.AlbumArtRequest;
import com.dorvira.alsong.ads.CaulyCustomAdManager;
import com.dorvira.alsong.broadcastreceiver.AlsongMediaScanFinishedListener;
import com.dorvira.alsong.broadcastreceiver.AlsongSongChangedListener;
import com.dorvira.alsong.broadcastreceiver.callback.MediaScanFinishedListener;
import com.dorvira.alsong.broadcastreceiver.callback.SongChangeCallback;
import com.dorvira.alsong.config.LyricConfig;
import com.dorvira.alsong.database.MusicLibrary;
import com.dorvira.alsong.equalizer.EqPresetDatabase;
import com.dorvira.alsong.menus.ViewSongsInPlaylist;
import com.dorvira.alsong.service.AlsongService;
import com.dorvira.alsong.service.MediaScannerBinder;
import com.dorvira.alsong.service.ScanListener;
import com.dorvira.alsong.service.ScanResult;
import com.dorvira.alsong.service.ScanTask;
import com.dorvira.alsong.service.ServiceBinder;
import com.dorvira.alsong.theme.ThemeManager;
import com.dorvira.alsong.ui.bugs.BugsWebActivity;
import com.dorvira.alsong.ui.local.AlsongLocalTabActivity;
import com.dorvira.alsong.ui.musicplayer.MusicPlayerActivity;
import com.dorvira.alsong.ui.playlist.NavigatePlaylistGroup;
import com.dorvira.alsong.ui.setting.SettingMainActivity;
import com.dorvira.alsong.utils.BackgroundTaskManager;
import unnamed.DataTypeChecker;
import com.dorvira.alsong.utils.VersionCheckTask;
import unnamed.ViewUtils;
import com.dorvira.alsong.utils.bugs.BugsLoginManager;
import com.dorvira.alsong.utils.update.UpdateCheckListener;
import com.dorvira.alsong.views.TagParsingInProgressView;
import com.dorvira.alsong.views.tab.TabResetListener;
import com.dorvira.alsong.wrapper.MusicElement;
import com.dorvira.vvave.VVaveService;
import com.dorvira.vvave.IVVaveAction;
import com.flurry.android.FlurryAgent;
import com.tnkfactory.ad.TnkSession;
import com.tnkfactory.ad.TnkStyle;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;

/**
 * Tab indices 0 to 3 used throughout follow the order in which onCreate adds the tabs: local
 * music, playlist, Bugs, settings. The ScanListener, SongChangeCallback and UpdateCheckListener
 * callbacks all land back on the UI state held here.
 */
@SuppressWarnings("deprecation")
public class AlsongTabActivity extends TabActivity implements View.OnTouchListener,
        MediaScanFinishedListener, SongChangeCallback, ScanListener, UpdateCheckListener {
    Toolbar mainToolbar;
    ImageView toolbarLogo;
    Toolbar secondToolbar;

    /**
     * Created in onResume and unregistered and nulled in onPause, so song and play-state callbacks
     * arrive only while the screen is resumed.
     */
    private AlsongSongChangedListener songChangedListener = null;
    /**
     * Created in onResume only when the sort tooltip has not been shown yet; hideTooltip nulls it,
     * and onResume then hides the tooltip instead of showing it again.
     */
    private Handler tooltipHandler = null;
    /**
     * Assigned once in onCreate; the null check there keeps the tabs from being added twice.
     */
    public TabHost tabHost = null;
    PlayerController playerController;
    /**
     * When null, handleIntent falls back to the system scan broadcast and cannot replay the
     * pending intent.
     */
    public MediaScannerBinder mediaScanHelper;
    /**
     * Bound in onCreate; onDestroy unbinds it only if no scan is running.
     */
    private ScanTask scanController;
    private AlsongMediaScanFinishedListener mediaScanListener;
    ThemeManager themeResources;

    /**
     * Posted 5000 ms after the sort tooltip appears.
     */
    private Runnable hideTooltipRunnable = new HideTooltipRunnable(this);

    private LinearLayout firstOnceTooltip = null;
    SharedPreferences prefs = null;
    private TagParsingInProgressView tagParsingView = null;
    /**
     * Holds the VIEW intent whose file was not in the library while that file is scanned;
     * onScanFinished replays it and then clears it.
     */
    Intent pendingIntent;
    /**
     * When true, the next onResume switches to tab 0 once and clears the flag.
     */
    private boolean resetToFirstTab = false;

    /**
     * If still showing when the activity pauses, onPause dismisses it and finishes the activity.
     */
    Dialog exitDialog = null;
    private Dialog updateDialog = null;
    AlsongAndroid app = null;

    DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private ListView drawerListView;
    private ViewGroup drawerLeftLayout;

    /**
     * Checked, together with showVvave, before saving VVave data and before unbinding.
     */
    protected boolean vvaveBound = false;
    /**
     * Result of bindService; onDestroy unbinds when either this or vvaveBound is set, so a bind
     * that was requested but never connected is still released.
     */
    private boolean vvaveBindRequested = false;
    /**
     * Background thread started by sendSettingsStats to run gaStatsRunnable.
     */
    Thread localMusicThread = null;
    CaulyCustomAdManager caulyAdManager;
    /**
     * True only between onResume and onPause; onVersionChecked shows the update dialog only while
     * this is set.
     */
    boolean isResumed = false;
    /**
     * When false, onTouch consumes every touch on the tab indicators so no tab can be pressed.
     */
    private boolean touchEnabled = true;

    /**
     * Tag of the tab indicator last pressed, or -1 when none; onTouch uses it to spot a second
     * press on the same tab.
     */
    int pressedTabTag = -1;

    /**
     * One of NavigationMode's DRAWER, BACK or BUGS; updateTitle, setNavigationMode and
     * handleTabChanged read it.
     */
    public int navigationMode = NavigationMode.DRAWER;

    /**
     * Chooses the indicator icon and tag by comparing the label with the four tab name strings, so
     * the label must equal one of them exactly; any other label keeps the default icon and tag 0.
     * The tags 5001 to 5004 are what onTouch compares, not tab indices.
     */
    private void addTab(String label, Intent intent) {

        int drawableId = R.drawable.icon;
        int tabTag = 0;

        if (label.equals(getString(R.string.tab_local_music))) {
            drawableId = R.drawable.main_tab_local_icon_selector;
            tabTag = 5001;
        } else if (label.equals(getString(R.string.tab_playlist))) {
            drawableId = R.drawable.main_tab_playlist_icon_selector;
            tabTag = 5002;
        } else if (label.equals(getString(R.string.tab_bugs_music))) {
            drawableId = R.drawable.main_tab_bugs_icon_selector;
            tabTag = 5003;
        } else if (label.equals(getString(R.string.tab_setting))) {
            drawableId = R.drawable.main_tab_setting_icon_selector;
            tabTag = 5004;
        }

        // The indicator is inflated from the tab host's own context so it takes that context's
        // theme.
        Context context = tabHost.getContext();

        // Before Lollipop the Bugs tab needs the fullscreen theme; it is set on the shared tab
        // host context, so indicators inflated after the Bugs one use it too.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                && drawableId == R.drawable.main_tab_bugs_icon_selector) {
            context.setTheme(R.style.FullscreenTheme);
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.main_tab_background, null);
        v.setBackgroundResource(drawableId);
        v.setTag(tabTag);
        // Each indicator reports its touches to onTouch, which detects reselects of the current
        // tab.
        v.setOnTouchListener(this);
        TabHost.TabSpec spec = tabHost.newTabSpec(label).setIndicator(v)
                .setContent(intent);
        tabHost.addTab(spec);
    }

    AlbumArtRequest thumbnailRequest;

    /**
     * Handles only ACTION_VIEW with an audio/ or application/ogg type and a data URI. The file
     * path is found first, then looked up in the music library by exact path, then by a file-name
     * pattern, and only if both miss is a media scan started.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            String type = intent.getType();
            if (Intent.ACTION_VIEW.equals(action) && type != null) {
                if (type.startsWith("audio/")
                        || type.startsWith("application/ogg")) {

                    Uri uri = intent.getData();
                    if (uri != null) {
                        Log.d("checkIntentProcess", "URI = " + uri);
                        String path = null;
                        // A content URI is resolved to a file path through the MediaStore DATA
                        // column; only the first row is read, and an empty cursor leaves path null
                        // so nothing else runs.
                        if ("content".equals(uri.getScheme())) {
                            Cursor cursor = getContentResolver().query(
                                    uri,
                                    new String[] {
                                            android.provider.MediaStore.Images.ImageColumns.DATA
                                    }, null, null, null);
                            if (cursor != null) {
                                try {
                                    if (cursor.moveToFirst()) {
                                        path = cursor.getString(0);
                                    }
                                } finally {
                                    cursor.close();
                                }
                            }
                        } else {
                            path = uri.getPath();
                        }

                        if (path != null) {
                            ArrayList<MusicElement> searchResult = new ArrayList<MusicElement>();
                            try {

                                // Search by current scanned library
                                if (musicQueryHelper == null) {
                                    musicQueryHelper = MusicLibrary.getInstance(getApplicationContext());
                                }
                                File targetFile = new File(path);
                                Intent tIntent;
                                Environment.getExternalStorageDirectory();

                                musicQueryHelper.queryByPath(searchResult, path);

                                // Exact match: the whole result list becomes the now-playing list
                                // and the player opens on the first element's track id.
                                if (searchResult.size() > 0) {
                                    app.setNowPlayingList(searchResult);
                                    tIntent = new Intent(this,
                                            MusicPlayerActivity.class);
                                    tIntent.putExtra("isFromAlsongHome", true);
                                    tIntent.putExtra("track_id", searchResult
                                            .get(0).trackIdNumber);
                                    startActivity(tIntent);

                                } else {
                                    // Pattern fallback: for a file named a.mp3 the pattern is
                                    // %a.mp3%, matching any library path that contains the name;
                                    // only the first match is played.
                                    String pathForSearch = "%"
                                            + targetFile.getName() + "%";
                                    musicQueryHelper.queryByPathPattern(searchResult,
                                            pathForSearch);

                                    if (searchResult.size() > 0) {
                                        ArrayList<MusicElement> selectList = new ArrayList<MusicElement>();
                                        selectList.add(searchResult.get(0));
                                        app.setNowPlayingList(selectList);
                                        tIntent = new Intent(this,
                                                MusicPlayerActivity.class);
                                        tIntent.putExtra("isFromAlsongHome",
                                                true);
                                        tIntent.putExtra("track_id",
                                                searchResult.get(0).trackIdNumber);
                                        startActivity(tIntent);

                                    } else {
                                        // 미디어 스캐닝
                                        pendingIntent = intent;
                                        Set<String> paths = new HashSet<String>();
                                        paths.add(targetFile.getPath());
                                        // With the scan helper the result comes back to
                                        // onScanFinished; the broadcast fallback gives no
                                        // callback, so pendingIntent is not replayed on that path.
                                        if (mediaScanHelper != null) {
                                            mediaScanHelper.addScanListener(this);
                                            mediaScanHelper.scanFiles(paths);
                                        } else {
                                            Intent scanIntent = new Intent(
                                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                                    uri);
                                            getApplicationContext()
                                                    .sendBroadcast(scanIntent);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                Intent scanIntent = new Intent(
                                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        uri);
                                this.getApplicationContext().sendBroadcast(
                                        scanIntent);
                                Log.d("ACTION_DEFAULT", String.valueOf(e.getMessage()));
                            }
                        }
                    }
                }
                // Intent 초기화
                this.setIntent(null);
            } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            }
        }
    }

    /**
     * Handles every toolbar menu item and always returns true, so all clicks count as consumed.
     */
    boolean onToolbarMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
        // The popup menu is prepared just before it opens: the now-playing entries are enabled
        // only when the service has a current song with a text track id, and the Bugs entry reads
        // logout or login to match the login state.
        case R.id.action_popup_menu: {
            hideTooltip();
            ServiceBinder pcb = playerController.binder;
            MusicElement song;
            boolean hasSong;
            if (pcb != null && (song = pcb.service.getCurrentSong()) != null
                    && song.trackIdText != null) {
                hasSong = true;
            } else {
                hasSong = false;
            }
            Menu subMenu = item.getSubMenu();
            for (int i = 0; i < subMenu.size(); i++) {
                MenuItem subItem = subMenu.getItem(i);
                // A null item stops the loop, leaving any later items untouched.
                if (subItem == null) {
                    break;
                }
                switch (subItem.getItemId()) {
                case R.id.NowPlayingMusic:
                case R.id.NowPlaylist:
                    subItem.setEnabled(hasSong);
                    break;
                case R.id.BugsLogin:
                    if (BugsLoginManager.getInstance().isLoggedIn()) {
                        subItem.setTitle(R.string.menu_bugs_logout_setting);
                        break;
                    }
                    subItem.setTitle(R.string.menu_bugs_login_setting);
                    break;
                default:
                    break;
                }
            }
            break;
        }
        // Opens the player only when the app has a player service; the analytics event is picked
        // from the toolbar title, or from the current tab activity being the Bugs web view.
        case R.id.NowPlayingMusic:
            if (((AlsongAndroid) getApplicationContext()).getPlayerService() != null) {
                Intent playerIntent = new Intent(this, MusicPlayerActivity.class);
                playerIntent.putExtra("isFromAlsongHome", true);
                startActivity(playerIntent);
                String title = (String) mainToolbar.getTitle();
                if (title.equalsIgnoreCase(getResources().getString(R.string.tab_local_music))) {
                    app.trackEvent("PlayActivity_Root", "PlayActivity_Root_MyMusic", "ActionBarMenu_PlayActivity");
                    break;
                }
                if (title.equalsIgnoreCase(getResources().getString(R.string.tab_playlist))) {
                    app.trackEvent("PlayActivity_Root", "PlayActivity_Root_Playlist", "ActionBarMenu_PlayActivity");
                    break;
                }
                Activity currentActivity = getCurrentActivity();
                if (currentActivity != null && currentActivity instanceof BugsWebActivity) {
                    app.trackEvent("PlayActivity_Root", "PlayActivity_Root_Bugs", "ActionBarMenu_PlayActivity");
                }
            }
            break;
        case R.id.NowPlaylist: {
            AlsongAndroid applicationContext = (AlsongAndroid) getApplicationContext();
            // A null service binder is treated as an empty playlist, so the playlist screen opens
            // only when a player service exists and its playlist has at least one song.
            boolean hasPlayer = applicationContext.getPlayerService() != null;
            boolean hasPlaylist = !(applicationContext.serviceBinder == null ? new ArrayList<MusicElement>()
                    : applicationContext.serviceBinder.service.getPlaylist()).isEmpty();
            if (hasPlayer && hasPlaylist) {
                startActivity(new Intent(this, ViewSongsInPlaylist.class));
                app.trackEvent("NowPlaying_Root", "NowPlaying_Root_ActionBarMenu", "ActionBarMenu_NowPlaying");
            }
            break;
        }
        // Closes the drawer before reloading the Bugs page; does nothing on other tabs.
        case R.id.BugsHomePage: {
            Activity currentActivity = getCurrentActivity();
            if (currentActivity instanceof BugsWebActivity) {
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                }
                ((BugsWebActivity) currentActivity).refresh();
            }
            break;
        }
        case R.id.BugsLogin: {
            // Settings opens with goFragment 4; the login event is logged only when the user is
            // not logged in yet.
            Intent settingIntent = new Intent(this, SettingMainActivity.class);
            settingIntent.putExtra("goFragment", 4);
            startActivity(settingIntent);
            if (!BugsLoginManager.getInstance().isLoggedIn()) {
                app.trackEvent("Bugs_Login_Root", "Bugs_Login_Root_ActionBarMenu", "ActionBarMenu_Login");
            }
            break;
        }
        case R.id.Setting:
            // Index 3 makes selectTab launch the settings activity rather than switch tabs.
            selectTab(3);
            break;
        case R.id.SortInMyMusicTab: {
            // The stored sort order, default 0, preselects the dialog item; the callback object
            // receives each choice.
            int sortOrder = prefs.getInt("global_fastbar_order", 0);
            com.afollestad.materialdialogs.MaterialDialog sortDialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                    .title(R.string.tab_list_item_sort).alwaysCallSingleChoiceCallback()
                    .theme(com.afollestad.materialdialogs.Theme.valueOf(getString(themeResources.getResId(3))))
                    .titleColor(themeResources.getColor(52)).listSelector(themeResources.getResId(71))
                    .items(R.array.sort_mymusic_array)
                    .itemsColor(themeResources.getColor(53)).itemsCallbackSingleChoice(sortOrder, new SortOrderSelectCallback(this)).build();
            ((ViewGroup.MarginLayoutParams) sortDialog.getTitleView().getLayoutParams())
                    .setMargins(0, 0, 0,
                            (int) getResources().getDimension(R.dimen.md_list_title_frame_margin_bottom));
            ((ViewGroup.MarginLayoutParams) sortDialog.getRecyclerView().getLayoutParams())
                    .setMargins(0, 0, 0,
                            (int) getResources().getDimension(R.dimen.md_listitem_margin_bottom));
            sortDialog.show();
            break;
        }
        case R.id.Sort:
            // The sort request is sent as a broadcast instead of a direct call to the playlist
            // screen.
            sendBroadcast(new Intent("com.dorvira.alsong.ui.playlist.AbstractPlaylistActivity.SORT"));
            break;
        default:
            break;
        }
        return true;
    }

    ImageView playerAlbumArt = null;

    /**
     * Fills the status bar from the song, or clears it when the song is null, has no text track id
     * or has the id "-1". A song whose source is "Dummy" is shown but the bar is not clickable.
     */
    private void updatePlayerStatus(MusicElement s) {
        String artistName = "";
        String textTitle = "";

        // 플레이어 상태 바 업데이트
        if (s != null && s.trackIdText != null
                && s.trackIdText.compareTo("-1") != 0) {
            textTitle = s.title;

            String artistText = s.artist;
            artistName = ViewUtils.formatArtist(artistText);

            String source = s.source;
            if (source == null || !source.equals("Dummy")) {
                playerStatusContainer.setOnClickListener(playerStatusClickListener);
                playerStatusContainer.setClickable(true);
            } else {
                playerStatusContainer.setClickable(false);
            }

            themeResources = ThemeManager.getInstance();

            AlbumArtLoader instance = AlbumArtLoader.instance;

            // Any album-art request still pending for the previous song is cancelled first, so its
            // late result cannot replace the new song's art.
            if (thumbnailRequest != null && instance != null) {
                instance.cancel(thumbnailRequest);
                thumbnailRequest = null;
            }
            // A cached bitmap is shown at once; otherwise a thumbnail-sized request goes to the
            // loader, and the themed default image is used when there is no loader or no request.
            Bitmap thum = instance != null
                    ? instance.getCachedBitmap(ViewUtils.getAlbumArtKey(s)) : null;

            if (thum != null) {
                playerAlbumArt.setImageBitmap(thum);
            } else {
                AlbumArtCallback callback = new AlbumArtCallback(this);
                int width = getResources().getDimensionPixelSize(
                        R.dimen.size_default_list_thumnail_width);
                int height = getResources().getDimensionPixelSize(
                        R.dimen.size_default_list_thumnail_height);
                thumbnailRequest = ViewUtils.requestAlbumArt(this, s,
                        width, height, true,
                        callback);

                if (instance != null && thumbnailRequest != null) {
                    instance.load(thumbnailRequest);
                } else {
                    playerAlbumArt.setImageDrawable(themeResources
                            .getDrawable(73));
                }
            }

            // The bar is shown only on the local, playlist and Bugs tabs (indices 0 to 2), never
            // on the settings tab.
            int currentTab = tabHost.getCurrentTab();
            boolean isStorageApp = currentTab == 0
                    || currentTab == 1
                    || currentTab == 2;
            setPlayerStatusVisible(isStorageApp);
        } else {
            playerStatusContainer.setOnClickListener(null);
            playerStatusContainer.setClickable(false);
            setPlayerStatusVisible(false);
        }

        // Runs on both paths, so an invalid song leaves both text views empty.
        playerStatusText.setText(artistName);
        playerStatusTitle.setText(textTitle);
    }

    /**
     * The two icons always have opposite visibility: while playing the paused icon is visible and
     * the running icon hidden, and the reverse otherwise. Both share one click listener.
     */
    private void updatePlayingIcon(boolean isPlaying) {
        Log.v("ALSONG", "Player state view on tab" + isPlaying);

        if (isPlaying) {
            playerRunningIcon.setVisibility(View.INVISIBLE);
            playerPausedIcon.setVisibility(View.VISIBLE);
        } else {
            playerRunningIcon.setVisibility(View.VISIBLE);
            playerPausedIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * GONE rather than INVISIBLE, so the local tab bar and its divider give up their space when
     * hidden; handleTabChanged shows them only on tab 0.
     */
    private void setLocalTabVisible(boolean visible) {
        if (visible) {
            findViewById(R.id.local_tab).setVisibility(View.VISIBLE);
            findViewById(R.id.local_tab_line).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.local_tab).setVisibility(View.GONE);
            findViewById(R.id.local_tab_line).setVisibility(View.GONE);
        }

    }

    private TextView playerStatusText = null;
    private TextView playerStatusTitle = null;
    private ImageView playerRunningIcon = null;
    private ImageView playerPausedIcon = null;
    ViewGroup playerStatusContainer = null;

    /**
     * Acts only when the requested state differs from the container's current one, and keeps the
     * divider line in step with it.
     */
    final void setPlayerStatusVisible(boolean visible) {
        if (visible != (playerStatusContainer.getVisibility() == View.VISIBLE)) {
            View player_status_line = findViewById(R.id.player_status_line);
            if (visible) {
                playerStatusContainer.setVisibility(View.VISIBLE);
                player_status_line.setVisibility(View.VISIBLE);

            } else {
                playerStatusContainer.setVisibility(View.GONE);
                player_status_line.setVisibility(View.GONE);
            }
        }
    }

    private Runnable clearPressedTabRunnable = new ClearPressedTabRunnable(this);

    View.OnClickListener playerStatusClickListener = new PlayerStatusClickListener(
            this);

    private View.OnClickListener playerIconClickListener = new PlayerIconClickListener(
            this);

    private View.OnTouchListener tabTouchListener = new TabTouchListener(this);

    /**
     * Returns null when the current menu has no search item, as when the settings tab has no menu
     * at all.
     */
    final SearchView getSearchView() {
        SearchView searchView = null;
        MenuItem mi = mainToolbar.getMenu().findItem(R.id.action_search);
        if (mi != null) {
            searchView = (SearchView) MenuItemCompat.getActionView(mi);
        }

        return searchView;
    }

    /**
     * BUGS mode leaves the title as it is. BACK mode blanks it. DRAWER mode maps the tab index to
     * its name, and any index outside 0 to 3 gives a blank title.
     */
    final void updateTitle() {
        int currentTab = tabHost.getCurrentTab();

        switch (navigationMode) {
        case NavigationMode.BUGS:
            break;
        case NavigationMode.BACK:
            mainToolbar.setTitle("");
            break;
        case NavigationMode.DRAWER:
            Integer titleResId = null;
            switch (currentTab) {
            case 0:
                titleResId = R.string.tab_local_music;
                break;
            case 1:
                titleResId = R.string.tab_playlist;
                break;
            case 2:
                titleResId = R.string.tab_bugs_music;
                break;
            case 3:
                titleResId = R.string.tab_setting;
                break;
            }

            if (titleResId != null) {
                mainToolbar.setTitle(titleResId);
            } else {
                mainToolbar.setTitle("");
            }
            break;
        }
    }

    /**
     * Rebuilds the toolbar for the current tab: 0 gets the common menu, 1 the sort menu, 2 the
     * Bugs menu, and any other index none. The old menu is cleared first so items from the last
     * tab do not pile up.
     */
    final void updateMenu() {
        updateTitle();

        int currentTab = tabHost.getCurrentTab();
        Integer menuResId = null;

        switch (currentTab) {
        case 0:
            menuResId = R.menu.common_menu;
            break;
        case 1:
            menuResId = R.menu.common_sort_menu;
            break;
        case 2:
            menuResId = R.menu.bugs_menu;
            break;
        }

        if (mainToolbar.getMenu() != null) {
            mainToolbar.getMenu().clear();
        }

        if (menuResId != null) {
            mainToolbar.inflateMenu(menuResId);

            final SearchView searchView = getSearchView();

            if (searchView != null) {
                // The search view takes its searchable configuration from this activity's
                // component.
                SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
                searchView.setSearchableInfo(searchManager
                        .getSearchableInfo(getComponentName()));
                searchView.setIconifiedByDefault(true);

                // Search open and close listeners are wired only on the local music tab.
                if (currentTab == 0) {
                    searchView
                            .setOnSearchClickListener(new SearchOpenListener(
                                    this, searchView));
                    searchView.setOnCloseListener(new SearchCloseListener(this));

                    boolean keep = ((AlsongAndroid) this
                            .getApplicationContext()).isSearchKept();
                    if (keep) {
                        // When the app keeps a search, the tab 0 activity is cast to
                        // AlsongLocalTabActivity, which holds because onCreate puts that activity
                        // in tab 0.
                        AlsongLocalTabActivity localTabActivity = (AlsongLocalTabActivity) getCurrentActivity();
                        localTabActivity.clearSearch();
                    }
                }

            }
        }
    }

    /**
     * Requires tooltipHandler to be non-null; onResume creates it before calling. The shown flag
     * is saved at once, so the tooltip is shown again only while tooltipHandler survives.
     */
    private void showSortTooltip() {
        firstOnceTooltip.setVisibility(View.VISIBLE);
        TooltipManager.getInstance().setOnceTooltipView(firstOnceTooltip);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("sort_order_once_tooltip", true);
        editor.commit();

        tooltipHandler.postDelayed(hideTooltipRunnable, 5000);

    }

    /**
     * Dropping the handler makes the next onResume hide the tooltip instead of showing it again.
     */
    final void hideTooltip() {
        tooltipHandler = null;

        TooltipManager.getInstance().hideOnceTooltip();
    }

    /**
     * Does nothing until the player service is bound; any exception is printed and ignored so
     * onResume goes on.
     */
    final void refreshPlayerStatus() {
        ServiceBinder pcb = playerController.binder;
        if (pcb != null) {
            try {
                updatePlayerStatus(pcb.service.getCurrentSong());
                boolean playerStatus = AlsongService.isPlaying(pcb.service);
                updatePlayingIcon(playerStatus);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    protected IVVaveAction vvaveInterface = null;
    protected ServiceConnection vvaveConnection = new VVaveConnection(this);

    /**
     * Returns the service's result, or one of two fixed negative codes that tell a remote failure
     * from any other failure. Callers check vvaveBound before calling, since vvaveInterface is
     * used without a null check.
     */
    private int saveVVaveData() {
        int result = 0;
        try {
            result = vvaveInterface.saveData();

            Log.d("VVave", "saveData");
        } catch (RemoteException e) {
            Log.d("VVave", e.toString());
            result = -2147475455;
        } catch (Exception e) {
            Log.d("VVave", e.toString());
            result = -2147475456;
        }
        return result;
    }

    /**
     * Empties the query without submitting it (false) and collapses the view; a view already
     * iconified is left alone.
     */
    void collapseSearchView() {
        if (mainToolbar.getMenu() != null) {
            MenuItem mi = mainToolbar.getMenu().findItem(R.id.action_search);
            if (mi != null) {
                SearchView searchView = (SearchView) MenuItemCompat.getActionView(mi);
                if (searchView != null && !searchView.isIconified()) {
                    searchView.setQuery("", false);
                    searchView.setIconified(true);
                }
            }
        }
    }

    /**
     * Keeps the navigation mode valid for the new tab: BACK holds only on tab 0 and BUGS only on
     * tab 2, and either reverts to DRAWER elsewhere. It then updates the status bar, the local tab
     * bar, the Bugs toolbars and the menu.
     */
    void handleTabChanged() {
        int currentTab = tabHost.getCurrentTab();
        if (navigationMode == NavigationMode.BACK) {
            if (currentTab != 0) {
                setNavigationMode(NavigationMode.DRAWER);
            }
        } else if (navigationMode == NavigationMode.BUGS && currentTab != 2) {
            setNavigationMode(NavigationMode.DRAWER);
        }

        ServiceBinder pcb;
        boolean hasSong;
        // The status bar is shown only on tabs 0 to 2 and only when the bound service has a
        // current song with a text track id.
        if ((currentTab == 0 || currentTab == 1 || currentTab == 2)
                && (pcb = playerController.binder) != null) {
            MusicElement song = pcb.service.getCurrentSong();
            hasSong = song != null && song.trackIdText != null;
        } else {
            hasSong = false;
        }
        setPlayerStatusVisible(hasSong);
        setLocalTabVisible(currentTab == 0);

        // The Bugs tab uses the main toolbar and hides the second one; its title comes from the
        // Bugs activity unless the drawer is open.
        if (currentTab == 2) {
            if (mainToolbar != null) {
                mainToolbar.setVisibility(View.VISIBLE);
            }
            if (secondToolbar != null) {
                secondToolbar.setVisibility(View.GONE);
            }
            if (!drawerLayout.isDrawerOpen(Gravity.START)) {
                Activity currentActivity = getCurrentActivity();
                if (currentActivity != null) {
                    ((BugsWebActivity) currentActivity).updateTitle();
                }
            }
        }
        // Runs last; it also calls updateTitle, so the title follows the mode set above.
        updateMenu();
    }

    // Sends the current settings to the analytics services at most once a day
    void sendSettingsStats() {
        // On first run the stored time is 0, so the elapsed time far exceeds 86400000 ms (one day)
        // and the stats are sent.
        long lastSentTime = prefs.getLong("gaSettingsSendTimeOfOneDay", 0L);
        if (System.currentTimeMillis() - lastSentTime > 86400000L) {
            if (prefs.getBoolean("use3g", false)) {
                app.trackEvent("Setting", "Setting_3G/4GNetwork", "3G/4G_Network_On");
                FlurryAgent.logEvent("Setting-3G/4G_Network_On");
            } else {
                app.trackEvent("Setting", "Setting_3G/4GNetwork", "3G/4GNetwork_Off");
                FlurryAgent.logEvent("Setting-3G/4GNetwork_Off");
            }
            if (BugsLoginManager.getInstance().isLoggedIn()) {
                app.trackEvent("Setting", "Setting_Bugs_Login", "Save_Login");
            } else {
                app.trackEvent("Setting", "Setting_Bugs_Login", "Logout");
            }
            if (prefs.getBoolean("isTwitterValid", false)) {
                app.trackEvent("Setting", "Setting_Twitter_Login", "Save_Login");
            } else {
                app.trackEvent("Setting", "Setting_Twitter_Login", "Logout");
            }
            if (prefs.getBoolean("autoSeeTagLyricOption", false)) {
                app.trackEvent("Setting", "Setting_Tag_Lyrics", "Tag_Lyrics_On");
                FlurryAgent.logEvent("Setting-Tag_Lyrics_On");
            } else {
                app.trackEvent("Setting", "Setting_Tag_Lyrics", "Tag_Lyrics_Off");
                FlurryAgent.logEvent("Setting-Tag_Lyrics_Off");
            }
            if (prefs.getBoolean("preventScreenOffOption", true)) {
                app.trackEvent("Setting", "Setting_Block_ScreentOff", "Block_ScreentOff_On");
                FlurryAgent.logEvent("Setting-Block_ScreentOff_On");
            } else {
                app.trackEvent("Setting", "Setting_Block_ScreentOff", "Block_ScreentOff_Off");
                FlurryAgent.logEvent("Setting-Block_ScreentOff_Off");
            }
            if (prefs.getBoolean("useBluetoothKey", true)) {
                app.trackEvent("Setting", "Setting_HeadSet_RemoteControl", "HeadSet_RemoteControl_On");
                FlurryAgent.logEvent("Setting-HeadSet_RemoteControl_On");
            } else {
                app.trackEvent("Setting", "Setting_HeadSet_RemoteControl", "HeadSet_RemoteControl_Off");
                FlurryAgent.logEvent("Setting-HeadSet_RemoteControl_Off");
            }
            if (prefs.getBoolean("plugOffPause", true)) {
                app.trackEvent("Setting", "Setting_HeadSet_Out_Stop", "HeadSet_Out_Stop_On");
                FlurryAgent.logEvent("Setting-HeadSet_Out_Stop_On");
            } else {
                app.trackEvent("Setting", "Setting_HeadSet_Out_Stop", "HeadSet_Out_Stop_Off");
                FlurryAgent.logEvent("Setting-HeadSet_Out_Stop_Off");
            }
            if (prefs.getBoolean("plugInPlay", false)) {
                app.trackEvent("Setting", "Setting_HeadSet_In_Play", "HeadSet_In_Play_On");
                FlurryAgent.logEvent("Setting-HeadSet_In_Play_On");
            } else {
                app.trackEvent("Setting", "Setting_HeadSet_In_Play", "HeadSet_In_Play_Off");
                FlurryAgent.logEvent("Setting-HeadSet_In_Play_Off");
            }
            if (prefs.getBoolean("lockscreenUse", true)) {
                app.trackEvent("Setting", "Setting_LockScreen", "LockScreen_On");
                FlurryAgent.logEvent("Setting-LockScreen_On");
            } else {
                app.trackEvent("Setting", "Setting_LockScreen", "LockScreen_Off");
                FlurryAgent.logEvent("Setting-LockScreen_Off");
            }
            switch (prefs.getInt("lockscreenTheme", 0)) {
            case 0:
                app.trackEvent("Setting", "Setting_LockScreen_Theme", "LockScreen_Theme_Basic");
                FlurryAgent.logEvent("Setting-LockScreen_Theme_Basic");
                break;
            case 1:
                app.trackEvent("Setting", "Setting_LockScreen_Theme", "LockScreen_Theme_Background");
                FlurryAgent.logEvent("Setting-LockScreen_Theme_Background");
                break;
            case 2:
                app.trackEvent("Setting", "Setting_LockScreen_Theme", "LockScreen_Theme_AlbumArt");
                FlurryAgent.logEvent("Setting-LockScreen_Theme_AlbumArt");
                break;
            default:
                break;
            }
            if (prefs.getBoolean("showFloatingOnPlaying", false)) {
                app.trackEvent("Setting", "Setting_FloatingLyrics_Playing", "FloatingLyrics_Playing_On");
                FlurryAgent.logEvent("Setting-FloatingLyrics_Playing_On");
            } else {
                app.trackEvent("Setting", "Setting_FloatingLyrics_Playing", "FloatingLyrics_Playing_Off");
                FlurryAgent.logEvent("Setting-FloatingLyrics_Playing_Off");
            }
            if (prefs.getBoolean("use_remote_control_client", false)) {
                app.trackEvent("Setting", "Setting_Bluetooth_MusicInformation", "Bluetooth_MusicInformation_On");
            } else {
                app.trackEvent("Setting", "Setting_Bluetooth_MusicInformation", "Bluetooth_MusicInformation_Off");
            }
            int lyricTextSize = prefs.getInt("lyric_text_size", LyricConfig.getDefaultTextSize(getBaseContext()));
            app.trackLyricTextSize(lyricTextSize);
            FlurryAgent.logEvent("Setting_FontSize");
            // Presets are reported in buckets: 0, 1 to 3, 4 to 6, 7 to 9, and every other count,
            // including counts above 9, in the last one. With 5 presets the event is 4~6.
            int presetCount = EqPresetDatabase.Companion.getInstance().countPresets();
            if (presetCount == 0) {
                FlurryAgent.logEvent("0_Equalizer_MyEQ_Count");
                app.trackEvent("Equalizer_MyEQ_Count", "0_Equalizer_MyEQ_Count");
            } else if (presetCount > 0 && presetCount <= 3) {
                FlurryAgent.logEvent("1~3_Equalizer_MyEQ_Count");
                app.trackEvent("Equalizer_MyEQ_Count", "1~3_Equalizer_MyEQ_Count");
            } else if (4 <= presetCount && presetCount <= 6) {
                FlurryAgent.logEvent("4~6_Equalizer_MyEQ_Count");
                app.trackEvent("Equalizer_MyEQ_Count", "4~6_Equalizer_MyEQ_Count");
            } else if (7 <= presetCount && presetCount <= 9) {
                FlurryAgent.logEvent("7~9_Equalizer_MyEQ_Count");
                app.trackEvent("Equalizer_MyEQ_Count", "7~9_Equalizer_MyEQ_Count");
            } else {
                FlurryAgent.logEvent("9_Equalizer_MyEQ_Over");
                app.trackEvent("Equalizer_MyEQ_Count", "9_Equalizer_MyEQ_Over");
            }
            switch (prefs.getInt("playerRepeatMode", 2)) {
            case 0:
                app.trackEvent("Play", "Play_Replay", "Replay_none");
                break;
            case 1:
                app.trackEvent("Play", "Play_Replay", "Replay_One");
                break;
            case 2:
                app.trackEvent("Play", "Play_Replay", "Replay_All");
                break;
            default:
                break;
            }
            if (prefs.getBoolean("playerShuffleMode", false)) {
                app.trackEvent("Play", "Play_Random", "Random_On");
            } else {
                app.trackEvent("Play", "Play_Random", "Random_Off");
            }
            switch (prefs.getInt("global_last_tab_position", 0)) {
            case 0:
                FlurryAgent.logEvent("Drawer_MyMusic");
                app.trackEvent("Drawer", "Drawer_MyMusic");
                break;
            case 1:
                FlurryAgent.logEvent("Drawer_Playlist");
                app.trackEvent("Drawer", "Drawer_Playlist");
                break;
            case 2:
                FlurryAgent.logEvent("Drawer_Bugs");
                app.trackEvent("Drawer", "Drawer_Bugs");
                break;
            case 3:
                FlurryAgent.logEvent("Drawer_Setting");
                app.trackEvent("Drawer", "Drawer_Setting");
                break;
            default:
                break;
            }
            switch (prefs.getInt("local_last_tab_position", 0)) {
            case 0:
                FlurryAgent.logEvent("MyMusic_All_Tab");
                app.trackEvent("MyMusic", "MyMusic_All_Tab");
                break;
            case 1:
                FlurryAgent.logEvent("MyMusic_Artist_Tab");
                app.trackEvent("MyMusic", "MyMusic_Artist_Tab");
                break;
            case 2:
                FlurryAgent.logEvent("MyMusic_Album_Tab");
                app.trackEvent("MyMusic", "MyMusic_Album_Tab");
                break;
            case 3:
                FlurryAgent.logEvent("MyMusic_Folder_Tab");
                app.trackEvent("MyMusic", "MyMusic_Folder_Tab");
                break;
            default:
                break;
            }
            // The local music stats run on their own thread at priority 4, one below normal, so
            // they do not compete with the UI.
            localMusicThread = new Thread(null, gaStatsRunnable, "LocalMusicBackgroundForGA");
            localMusicThread.setPriority(4);
            localMusicThread.start();
            if (prefs.getInt("skin", 0) == 1) {
                app.trackEvent("Setting", "Skin_Setting", "Black");
                FlurryAgent.logEvent("Skin_Setting-Black");
            } else {
                app.trackEvent("Setting", "Skin_Setting", "White");
                FlurryAgent.logEvent("Skin_Setting-White");
            }
            // The send time is stored only after all events have been sent, and it starts the next
            // one-day wait.
            long currentTimeMillis = System.currentTimeMillis();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("gaSettingsSendTimeOfOneDay", currentTimeMillis);
            editor.commit();
        }
    }

    /**
     * Passes the key to the VVave service and returns its result; a remote failure and any other
     * failure map to the same two fixed negative codes as saveVVaveData.
     */
    protected final int bindVVaveApp(String key) {
        int ret = -1;

        try {
            ret = vvaveInterface.bindApp(257, key);
            Log.d("VVave", "bindApp");
        } catch (RemoteException e) {
            Log.d("VVave", e.toString());
            ret = -2147475455;
        } catch (Exception e) {
            Log.d("VVave", e.toString());
            ret = -2147475456;
        }
        return ret;
    }

    MusicLibrary musicQueryHelper = null;

    /**
     * Run by the background thread that sendSettingsStats starts.
     */
    Runnable gaStatsRunnable = new GaStatsRunnable(this);

    // Override ****************************************************************
    @Override
    public void onMediaScanFinished() {
        // The toast appears only for a scan the user asked for; the flag is reset so later
        // automatic scans finish silently.
        if (prefs.getBoolean("user_pressed_media_scan_button", false)) {
            Toast.makeText(this, R.string.media_scan_completed,
                    Toast.LENGTH_SHORT).show();

            // reset the flag.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("user_pressed_media_scan_button", false);
            editor.commit();
        }
    }

    @Override
    public void onScanStarted() {
    }

    @Override
    public void onScanCancelled() {
    }

    @Override
    public void onToastMessage(int resType, String text) {
        // Null or empty messages show no toast.
        if (text != null) {
            if (text.length() > 0) {
                Toast t = Toast.makeText(this, text, Toast.LENGTH_SHORT);
                t.show();
            }
        }
    }

    @Override
    public void onVersionChecked(int versionCode, boolean userRequest) {
        if (versionCode != 0) {
            long today = System.currentTimeMillis() / 86400000L;
            long prevDate = prefs.getLong("onlineVersionCheckedDate", 0);
            SharedPreferences.Editor edit = prefs.edit();
            if (userRequest) {
                edit.putLong("onlineVersionCheckedDate", today);
                edit.putInt("marketVersionCode", versionCode);
            } else if (prevDate + 3 < today) {
                edit.putLong("onlineVersionCheckedDate", 0);
                edit.putInt("marketVersionCode", 0);
            } else {
                edit.putInt("marketVersionCode", versionCode);
            }
            edit.commit();

            // The result is compared with the build's version only while the screen is resumed.
            if (isResumed) {
                int current = this.getApplicationContext().getResources()
                        .getInteger(R.integer.version_code);

                // When this build is current, today's date is stored, which stops onResume from
                // checking again today.
                if (current >= versionCode) {
                    Log.v("VERSIONMODULE", "VERSION CHECKED~!");
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putLong("updateVersionCheckedDate", today);
                    editor.commit();

                } else {
                    // A newer version opens a dialog that can't be cancelled; its listener handles
                    // the user's choice.
                    updateDialog = ViewUtils.createConfirmDialog(
                                    this,
                                    -1,
                                    R.string.update_available_body,
                                    R.string.update_available_okay,
                                    R.string.update_available_cancel,
                                    new UpdateDialogListener(this));
                    updateDialog.setCancelable(false);
                    if (isResumed) {
                        try {
                            updateDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Stored after showing the dialog so it appears at most once a day.
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putLong("updateVersionCheckedDate", today);
                        editor.commit();
                    } else {
                        updateDialog = null;
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putLong("updateVersionCheckedDate", today - 1);
                        editor.commit();
                    }

                    Log.v("VERSIONMODULE", "NEW VERSION~!");
                }
            }

        }
    }

    @Override
    public void onScanFinished(ScanResult result) {

        if (result == ScanResult.SUCCESS && pendingIntent != null) {
            handleIntent(pendingIntent);
            mediaScanHelper.removeScanListener(this);
            pendingIntent = null;
        }
    }

    @Override
    public void onSongChanged(MusicElement s) {
        updatePlayerStatus(s);
    }

    @Override
    public void onStateChanged(boolean playing) {
        updatePlayingIcon(playing);
    }

    @Override
    public void onPositionChanged(int position) {
    }

    // Public Methods **********************************************************

    public final void openOverflowMenu() {
        if (navigationMode != NavigationMode.BACK
                && mainToolbar.getVisibility() == View.VISIBLE
                && mainToolbar.getMenu() != null
                && mainToolbar.getMenu().hasVisibleItems()
                && !mainToolbar.isOverflowMenuShowing()) {
            mainToolbar.getMenu().performIdentifierAction(
                    R.id.action_popup_menu, 0);
        }
    }

    /**
     * Takes a tab index 0 to 3, not the indicator tags. Indices of 4 and above are ignored, and
     * the drawer stays open. Index 3 launches the settings activity rather than switching tabs.
     */
    public final void selectTab(int tabTag) {
        if (tabTag < 4) { // tab

            if (tabTag == 3) { // setting(activity)
                Intent settingIntent = new Intent(this,
                        SettingMainActivity.class);
                startActivity(settingIntent);

            } else {
                // Selecting the tab already shown changes nothing but still closes the drawer.
                if (this.tabHost.getCurrentTab() != tabTag) {

                    // Before Lollipop the theme is switched before the tab is shown: fullscreen
                    // for the Bugs tab, the normal theme for the others.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        if (tabTag == 2) {
                            setTheme(R.style.FullscreenTheme);
                        } else {
                            setTheme(R.style.alsongTheme);
                        }
                    }
                    // show tab
                    this.tabHost.setCurrentTab(tabTag);
                }
            }

            // close drawer
            if (this.drawerLayout.isDrawerOpen(Gravity.START)) {
                this.drawerLayout.closeDrawer(Gravity.START);
            }
        }
    }

    boolean skipExitAd = false;
    boolean exitInProgress = false;

    /**
     * exitInProgress blocks repeated requests while the exit ad is up. With skipExitAd the
     * activity finishes at once; otherwise the ad is shown only when the drawer is not visible,
     * and ExitAdCallback handles what follows.
     */
    public final void showExitAd() {
        if (!exitInProgress) {

            if (skipExitAd) {
                finish();
            } else {
                if (!this.drawerLayout.isDrawerVisible(Gravity.START)) {
                    exitInProgress = true;
                    TnkSession.prepareInterstitialAd(this, "on_exit");
                    TnkSession.showInterstitialAd(this, "on_exit",
                            new ExitAdCallback(this));
                }
            }
        }
    }

    /**
     * The drawer icon shows only in DRAWER mode; in other modes the toggle shows the back arrow
     * set in onCreate.
     */
    public final void setNavigationMode(int mode) {
        this.navigationMode = mode;
        this.drawerToggle.setDrawerIndicatorEnabled(mode == NavigationMode.DRAWER);

        int currentTab = tabHost.getCurrentTab();

        // Toolbar menu
        if (currentTab == 0) {
            Menu menu = mainToolbar.getMenu();
            boolean visible = this.navigationMode != NavigationMode.BACK;

            if (menu != null) {
                for (int i = 0; i < menu.size(); i++) {
                    MenuItem item = menu.getItem(i);
                    if (item.getItemId() != R.id.action_search) {
                        item.setVisible(visible);
                    }
                }
            }
        }

        updateTitle();
    }

    // Override ***************************************************************

    @Override
    public void onBackPressed() {

        // Back is ignored while the exit ad is in progress; otherwise it first closes an open
        // drawer, and only a second press reaches the default handling.
        if (!exitInProgress) {
            if (this.drawerLayout.isDrawerOpen(Gravity.START)) {
                this.drawerLayout.closeDrawer(Gravity.START);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tab);

        // From Lollipop the window draws its own status bar background in the app's color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(
                    getResources().getColor(R.color.status_bar));
        }

        this.themeResources = ThemeManager.getInstance();

        // VVave is bound only when the launching intent carries show_vvave.
        this.showVvave = this.getIntent().getBooleanExtra("show_vvave", false);

        if (this.prefs == null) {
            this.prefs = ViewUtils.getPreferences(this);
        }

        if (tagParsingView == null) {
            tagParsingView = (TagParsingInProgressView) findViewById(R.id.TabListHoverPopup);
        }

        // The scan-finished receiver is created once; onDestroy unregisters it.
        if (mediaScanListener == null) {
            mediaScanListener = new AlsongMediaScanFinishedListener(this, this);
        }

        // The scan task is created and bound once; onDestroy unbinds it only when no scan is
        // running.
        if (this.scanController == null) {
            this.scanController = new ScanTaskImpl(this);
            scanController.bind(this);
        }

        // The status bar views are looked up once and start empty and not clickable until a valid
        // song arrives in updatePlayerStatus.
        if (this.playerStatusContainer == null) {
            playerStatusContainer = (ViewGroup) findViewById(R.id.TabPlayerStatusContainer);

            this.firstOnceTooltip = (LinearLayout) findViewById(R.id.FirstOnceTooltip);

            playerRunningIcon = (ImageView) findViewById(R.id.TabPlayerStatusRunning);
            playerPausedIcon = (ImageView) findViewById(R.id.TabPlayerStatusPaused);

            if (firstOnceTooltip != null) {
                firstOnceTooltip
                        .setOnClickListener(new FirstOnceTooltipClickListener(this));
            }
            playerRunningIcon.setOnClickListener(this.playerIconClickListener);
            playerPausedIcon.setOnClickListener(this.playerIconClickListener);

            DisplayMetrics metrics = new DisplayMetrics();
            Display display = getWindowManager().getDefaultDisplay();
            display.getMetrics(metrics);

            playerStatusText = (TextView) findViewById(R.id.TabPlayerStatusText);
            playerStatusText.setText("");
            playerStatusTitle = (TextView) findViewById(R.id.player_status_title);
            playerStatusTitle.setText("");
            playerAlbumArt = (ImageView) findViewById(R.id.player_status_albumart);
            playerStatusContainer.setOnClickListener(null);

            playerStatusContainer.setClickable(false);

        }

        if (mainToolbar == null) {
            mainToolbar = (Toolbar) findViewById(R.id.main_toolbar);
            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            toolbarLogo = (ImageView) findViewById(R.id.toolbar_logo);

            // The toggle links the drawer and the main toolbar; its back arrow is what
            // setNavigationMode shows outside DRAWER mode.
            if (drawerToggle == null) {
                drawerToggle = new DrawerToggle(this, this, drawerLayout,
                        mainToolbar);
                drawerToggle.setToolbarNavigationClickListener(new NavigationClickListener(
                        this));

                drawerToggle
                        .setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material);
                drawerToggle.setDrawerIndicatorEnabled(true);
                drawerLayout.setDrawerListener(drawerToggle);

                // The second toolbar shows a back arrow with its own click listener;
                // handleTabChanged hides it on the Bugs tab.
                secondToolbar = (Toolbar) findViewById(R.id.second_toolbar);
                secondToolbar.setTitleTextAppearance(this,
                        R.style.DefaultToolbarTitle);
                secondToolbar
                        .setNavigationIcon(R.drawable.abc_ic_ab_back_material);
                secondToolbar
                        .setNavigationOnClickListener(new SecondNavigationClickListener(
                                this));
            }

            mainToolbar.setOnMenuItemClickListener(new MenuItemClickListener(
                    this));
            mainToolbar.setTitleTextAppearance(this,
                    R.style.DefaultToolbarTitle);

            drawerLeftLayout = (ViewGroup) findViewById(R.id.drawer_left_layout);
            if (drawerListView == null) {
                drawerListView = (ListView) findViewById(R.id.left_drawer);
            }
            drawerListView.setDivider(null);
            // Drawer item clicks go to NavItemClickListener; the adapter itself is set in
            // onResume.
            NavItemClickListener navListener = new NavItemClickListener(this);
            drawerListView.setOnItemClickListener(navListener);
        }

        // The player controller is attached before the tabs, since tab changes read its binder.
        this.playerController = new PlayerController(this, this);
        this.playerController.attach();

        if (tabHost == null) {
            tabHost = getTabHost();

            // The order of these addTab calls fixes the tab indices 0 to 3 that the rest of the
            // class uses.
            Intent localItent = new Intent(this, AlsongLocalTabActivity.class);
            this.addTab(getString(R.string.tab_local_music), localItent);
            Intent playlistItent = new Intent(this, NavigatePlaylistGroup.class);
            this.addTab(getString(R.string.tab_playlist), playlistItent);

            Intent bugsItent = new Intent(this, BugsWebActivity.class);
            this.addTab(getString(R.string.tab_bugs_music), bugsItent);

            Intent settingIntent = new Intent(this, SettingMainActivity.class);
            this.addTab(getString(R.string.tab_setting), settingIntent);
            tabHost.setOnTabChangedListener(new TabChangeListener(this));

            // If the saved tab is already current, setCurrentTab does not change tabs, the change
            // listener does not fire, and the menu is built here instead.
            int defaultPosition = prefs.getInt("global_last_tab_position", 0);
            if (defaultPosition == tabHost.getCurrentTab()) {
                this.updateMenu();
            }

            tabHost.setCurrentTab(defaultPosition);
        }

        if (this.showVvave) {
            // The service is started as well as bound, so unbinding in onDestroy does not by
            // itself stop it.
            Intent vvaveBindIntent = new Intent(this, VVaveService.class);
            startService(vvaveBindIntent);
            vvaveBindRequested = this.bindService(vvaveBindIntent, vvaveConnection,
                    Context.BIND_AUTO_CREATE);
            Log.d("VVave", "bind IVVaveAction");
        }

        // app must be set before handleIntent, which uses it to set the now-playing list.
        this.app = (AlsongAndroid) this.getApplicationContext();
        this.handleIntent(getIntent());

        // The exit ad's labels and layout are set here, before showExitAd can be called.
        TnkStyle.AdInterstitial.leftButtonLabel = getString(R.string.tnk_left_button);
        TnkStyle.AdInterstitial.rightButtonLabel = getString(R.string.tnk_right_button);
        TnkStyle.AdInterstitial.closeButtonAlignRight = false;
        TnkStyle.AdInterstitial.closeTitleLabel = getString(R.string.tnk_notice_message);
        TnkStyle.AdInterstitial.showTnkLogo = false;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (showVvave && vvaveBound) {
            saveVVaveData();
        }

        if (mediaScanListener != null) {
            mediaScanListener.unregister(this);
            mediaScanListener = null;
        }

        final ServiceBinder pcb = this.playerController.binder;
        if (pcb != null) {
            // Playback still running when the screen is destroyed is paused and the service shut
            // down.
            if (AlsongService.isPlaying(pcb.service)) {
                pcb.service.pause();
                AlsongService.shutdown(pcb.service);
            }
        }

        if (mediaScanHelper != null) {
            mediaScanHelper.removeScanListener(this);
            // While a scan is running the scan binding is kept so the scan is not cut off.
            if (!mediaScanHelper.isScanning()) {
                this.scanController.unbind();
            }
        }

        this.playerController.detach();

        // Unbinds when binding was requested even if it never connected, matching the bindService
        // call in onCreate.
        if (showVvave && (vvaveBound || vvaveBindRequested)) {
            unbindService(vvaveConnection);
            Log.d("VVave", "unbind IVVaveAction");
        }

        if (caulyAdManager != null) {
            caulyAdManager.destroy();
            caulyAdManager = null;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // The hardware menu key opens the toolbar's popup menu; the event is then passed on as
        // usual.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            this.openOverflowMenu();
        }
        return super.onKeyUp(keyCode, event);

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Stores the new intent so the following onResume hands it to handleIntent.
        setIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();

        this.isResumed = false;
        FlurryAgent.endTimedEvent("AlsongMainActivity");

        if (this.songChangedListener != null) {
            songChangedListener.unregister(this);
            songChangedListener = null;
        }

        this.getApplicationContext();
        BackgroundTaskManager taskManager = BackgroundTaskManager
                .getInstance();
        BackgroundTaskManager.instance = null;
        // A background thread never started is dropped; a running one is interrupted, and the UI
        // thread waits in join until it ends.
        if (taskManager.thread != null
                && taskManager.thread.getState() == Thread.State.NEW) {
            taskManager.thread = null;
        } else if (taskManager.thread != null && taskManager.thread.isAlive()) {
            taskManager.thread.interrupt();
            try {
                taskManager.thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        taskManager.thread = null;

        try {
            // A showing exit dialog at pause finishes the activity and returns early, which skips
            // the update dialog cleanup and the gc call.
            if (this.exitDialog != null) {
                if (this.exitDialog.isShowing()) {
                    this.exitDialog.dismiss();
                    this.exitDialog = null;
                    finish();
                    return;
                }
            }

            if (this.updateDialog != null) {
                if (this.updateDialog.isShowing()) {
                    this.updateDialog.dismiss();
                    this.updateDialog = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        exitDialog = null;

        System.gc();

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Sync the toggle state after onRestoreInstanceState has occurred
        if (this.drawerToggle != null) {
            this.drawerToggle.syncState();
        }
    }

    private boolean showVvave = false;

    @Override
    public void onResume() {
        // The theme must be set before super.onResume for it to apply before Lollipop.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            this.setTheme(R.style.alsongTheme);
        }
        super.onResume();

        FlurryAgent.logEvent("AlsongMainActivity", true);

        // Volume keys on this screen adjust the music stream.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        this.isResumed = true;

        if (this.songChangedListener == null) {
            this.songChangedListener = new AlsongSongChangedListener(
                    this, this);
        }

        prefs.getBoolean("AlsongScannerRunning", false);
        this.tagParsingView.setVisibility(View.GONE);

        if (this.resetToFirstTab) {
            this.resetToFirstTab = false;
            tabHost.setCurrentTab(0);
        }

        // Unseen tooltip: a handler is created and the tooltip shown. If the handler survived from
        // an earlier showing, its hide is cancelled and the tooltip is shown again with a fresh
        // 5000 ms timer. Otherwise it stays hidden.
        if (this.firstOnceTooltip != null) {
            boolean onceTooltipShown = prefs.getBoolean(
                    "sort_order_once_tooltip", false);
            if (!onceTooltipShown) {
                tooltipHandler = new Handler();
                showSortTooltip();
            } else if (tooltipHandler != null) {
                tooltipHandler.removeCallbacks(hideTooltipRunnable);
                showSortTooltip();
            } else {
                this.firstOnceTooltip.setVisibility(View.INVISIBLE);
            }
        }

        if (this.showVvave && this.vvaveBound) {
            saveVVaveData();
        }

        // Handles an intent delivered by onNewIntent; one already handled was cleared with
        // setIntent(null).
        handleIntent(getIntent());

        this.getApplicationContext();
        BackgroundTaskManager taskManager = BackgroundTaskManager
                .getInstance();
        // A background thread prepared but not yet started is started here; onPause stops or drops
        // it.
        if (taskManager.thread != null) {
            if (taskManager.thread.getState() == Thread.State.NEW) {
                taskManager.thread.start();
            }
        }

        this.refreshPlayerStatus();

        // At most one version check a day, and only when network use is allowed. The stored market
        // version defaults to this build's version.
        if (DataTypeChecker.isNetworkAllowed(this)) {
            long prevDate = prefs.getLong("updateVersionCheckedDate", 0);
            long today = System.currentTimeMillis() / 86400000L;

            int current = this.getApplicationContext().getResources()
                    .getInteger(R.integer.version_code);

            int version = prefs.getInt("marketVersionCode", current);
            if (prevDate != today) {
                // A stored version newer than this build shows the update dialog without a network
                // call; for current 100 and stored 105, onVersionChecked(105, false) runs.
                // Otherwise VersionCheckTask checks online.
                if (version > current) {
                    onVersionChecked(version, false);
                } else {
                    new VersionCheckTask(this, current).execute();
                }
            }
        }

        // Theme colors and icons are applied on every resume, so a theme changed elsewhere shows
        // when the user returns.
        playerStatusContainer.setBackgroundColor(themeResources.getColor(24));

        playerRunningIcon
                .setImageDrawable(themeResources.getDrawable(36));
        playerPausedIcon
                .setImageDrawable(themeResources.getDrawable(35));

        playerStatusText.setTextColor(themeResources
                .getColor(22));
        playerStatusTitle
                .setTextColor(themeResources.getColor(23));

        // apply theme for drawer
        ViewUtils.setViewBackground(drawerLeftLayout,
                themeResources.getDrawable(55));
        ViewUtils.setViewBackground(drawerListView,
                themeResources.getDrawable(55));
        // A new adapter is set each time so the drawer picks up the current theme.
        drawerListView.setAdapter(new DrawerAdapter(this));
        drawerListView.invalidateViews();

        // A fresh single-thread executor runs the refresh task off the UI thread on every resume.
        Executors.newSingleThreadExecutor().execute(new RefreshTask(this));

    }

    @Override
    protected void onStart() {
        // The app is told of each start and stop, and analytics activity tracking follows the same
        // calls.
        super.onStart();
        ((AlsongAndroid) getApplicationContext()).activityStarted();
        com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ((AlsongAndroid) getApplicationContext()).activityStopped();
        com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    // Listener & Callback
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the tab host handle the press and switch tabs as usual; returning
        // true when touch is disabled blocks the tab change.
        boolean result = false;

        if (!this.touchEnabled) {
            result = true;
        } else {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Any earlier pending runnable is cancelled, so each first press starts a new 1500
                // ms window.
                v.removeCallbacks(this.clearPressedTabRunnable);

                // A second ACTION_DOWN on the same tab indicator, while pressedTabTag still holds
                // its tag, counts as a reselect. Every activity hosted in a tab must implement
                // TabResetListener, or this cast throws.
                if (pressedTabTag == (Integer) v.getTag()) {
                    ((TabResetListener) this.getCurrentActivity())
                            .onTabReset();
                    pressedTabTag = -1;
                } else {
                    pressedTabTag = (Integer) v.getTag();
                    v.postDelayed(this.clearPressedTabRunnable, 1500);
                }
            }

        }
        return result;
    }

}
