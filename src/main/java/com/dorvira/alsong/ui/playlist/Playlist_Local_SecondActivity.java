/*
 * Shows the songs of one playlist in a list view embedded in nested parent activities, and lets
 * the user play a song by tapping it or open a per-song menu dialog by long-pressing it or through
 * the adapter's item action. The playlist_type extra picks the empty-view texts and decides
 * whether the list counts as a user playlist; only user playlists get the edit and add menu on a
 * toolbar borrowed from an ancestor activity. onCreate binds AlsongService on the application
 * context and locates the toolbars. onResume starts a LoadPlaylistTask only when needsReload and
 * serviceBound are both true, then swaps the toolbars. onPause dismisses the song dialog, cancels
 * a running load and hides the menu items again.
 */
package com.dorvira.alsong.ui.playlist;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.dorvira.alsong.AlsongAndroid;
import com.dorvira.alsong.R;
import com.dorvira.alsong.data.PlaylistDataManager;
import com.dorvira.alsong.database.MusicLibrary;
import com.dorvira.alsong.list.adapter.PlaylistSongListAdapter;
import com.dorvira.alsong.menus.SelectSongForAdd;
import com.dorvira.alsong.service.AlsongService;
import com.dorvira.alsong.theme.ThemeManager;
import com.dorvira.alsong.ui.MusicSorter;
import com.dorvira.alsong.ui.SortOrder;
import com.dorvira.alsong.ui.listener.ItemActionListener;
import unnamed.DataTypeChecker;
import unnamed.ViewUtils;
import com.dorvira.alsong.wrapper.MusicElement;
import com.dorvira.alsong.wrapper.PlaylistElement;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

public class Playlist_Local_SecondActivity extends AbstractPlaylistActivity implements OnItemClickListener, OnItemLongClickListener, ItemActionListener {

    MusicLibrary preferenceManager = null;

    private boolean needsReload = true; // Cleared when a track is played, so the next onResume skips one reload.
    /**
     * Set only through markServiceBound; while it is false, onResume starts no load but still
     * re-arms needsReload.
     */
    boolean serviceBound;
    /**
     * Return value of bindService in onCreate; it can be true before any connection callback has
     * arrived, which is why onDestroy also checks it.
     */
    private boolean serviceBindRequested;
    private PlaylistServiceConnection serviceConnection;
    /**
     * For playlist type 1 this keeps the stored recent-list date read before it is overwritten
     * with the current time, so it holds the previous visit's time.
     */
    private long lastDisplayedDate;
    PlaylistDataManager dataManager;
    /**
     * The song menu dialog last shown by showItemDialog; onPause dismisses it and clears the
     * reference.
     */
    private Dialog currentDialog = null;

    /**
     * Derived from playlistType in updateEmptyView: false for types 1 to 3, true for anything
     * else, including the default 0.
     */
    private boolean isUserPlaylist = false;

    /**
     * Both toolbars belong to an ancestor activity found in onCreate; they stay null when no
     * ancestor has main_toolbar, and all toolbar code checks for that.
     */
    Toolbar mainToolbar;
    Toolbar secondToolbar;
    String title;

    PlaylistElement playlistElement;
    /**
     * Types 1, 2 and 3 select the recently added, recently played and most played empty texts;
     * type 0 also switches the song dialog to layout 5 instead of 4.
     */
    int playlistType;
    String nowPath;

    View noResultView;
    private TextView noResultMainText;
    private TextView noResultSubText;

    LinearLayout loadingView;
    ListView listView;

    LoadPlaylistTask loadTask = null;

    PlaylistSongListAdapter adapter = null;
    /**
     * The same list instance is handed to the adapter in onCreate, so the adapter reads whatever
     * this list holds.
     */
    ArrayList songList;
    ArrayList unusedItems;

    boolean paused;

    private Dialog dialog;

    /**
     * Request code for the edit screen; onActivityResult handles only this code, while the
     * add-songs screen is started with code 1.
     */
    static final int REQUEST_PLAYLIST_RENAME = 0;

    /**
     * Shows the themed empty icon only when the list is empty, then sets the empty texts and
     * isUserPlaylist from playlistType; it runs on every create, new intent and resume.
     */
    private void updateEmptyView() {
        if ( songList.isEmpty() ) {
            // Show the no-result icon for an empty list
            ThemeManager thm = ThemeManager.getInstance();
            ImageView noResultIcon = (ImageView) noResultView.findViewById(R.id.ivNoResult);
            noResultIcon.setImageDrawable(thm.getDrawable(31));
        }

        switch (playlistType) {
            case 1:

                isUserPlaylist = false;

                long time = System.currentTimeMillis();
                long recentListLastDisplayedDate = ViewUtils.getPreferences(this).getLong("recent_playlist_last_displayed_date", time);

                // First visit: nothing stored yet, so store the current time
                if(recentListLastDisplayedDate == time) {
                    NetPopupShower.setLastDisplayedDate(this, recentListLastDisplayedDate);
                }

                lastDisplayedDate = recentListLastDisplayedDate;
                NetPopupShower.setLastDisplayedDate(this, System.currentTimeMillis());

                noResultMainText.setText(R.string.list_no_songs_in_recent_added_list);
                noResultSubText.setText(R.string.list_no_songs_in_recent_added_help);
                break;

            case 2:

                isUserPlaylist = false;
                noResultMainText.setText(R.string.list_no_songs_in_recent_played_list);
                noResultSubText.setText(R.string.list_no_songs_in_recent_played_list_help);
                break;

            case 3:

                isUserPlaylist = false;
                noResultMainText.setText(R.string.list_no_songs_in_recent_many_played_list);
                noResultSubText.setText(R.string.list_no_songs_in_recent_many_played_list_help);
                break;

            default:

                isUserPlaylist = true;
                noResultMainText.setText(R.string.list_no_songs_in_playlist);
                noResultSubText.setText(R.string.list_no_songs_in_playlist_help);
                break;
        }
    }

    /**
     * Set up toolbar menus. only for user generated playlist
     */
    private void setupToolbarMenu() {
        // Menu items 0 and 1 are hidden in onPause; a menu that is already inflated is re-shown
        // here rather than inflated a second time, which would duplicate the items.
        if(isUserPlaylist) {
            if(secondToolbar.getMenu().size() == 0) {
                secondToolbar.inflateMenu(R.menu.toolbar_playlist_second_view_menu);
            } else if (secondToolbar.getMenu().size() > 0){
                secondToolbar.getMenu().getItem(0).setVisible(true);
                secondToolbar.getMenu().getItem(1).setVisible(true);
            }
            // The listener is replaced on every call, so the toolbar always routes clicks to this
            // activity instance.
            secondToolbar.setOnMenuItemClickListener(new PlaylistToolbarMenuListener(this));
        }
    }

    /**
     * Handles the second toolbar's menu items: edit the playlist or add songs to it.
     */
    static boolean onSecondToolbarMenuItemClick(Playlist_Local_SecondActivity activity, MenuItem item) {
        AlsongAndroid app = (AlsongAndroid) activity.getApplicationContext();
        switch (item.getItemId()) {
            case R.id.action_edit_to_playlist: {
                Intent intent = new Intent(activity, Playlist_Local_EditActivity.class);
                intent.putExtra("nowPath", activity.nowPath);
                intent.putExtra("playlist", activity.playlistElement);
                activity.startActivityForResult(intent, REQUEST_PLAYLIST_RENAME);
                break;
            }
            case R.id.action_add_to_playlist: {
                Intent intent = new Intent(activity, SelectSongForAdd.class);
                intent.putExtra("playListElement", activity.playlistElement);
                activity.startActivityForResult(intent, 1);
                app.trackEvent("AddPlayList_Root", "AddPlaylist_Root_Playlist", "ListTouch_Plus_Select");
                break;
            }
            default:
                break;
        }
        return true;
    }

    /**
     * Sets the flag that allows loads in onResume and also the unbind in onDestroy. It always returns
     * true.
     */
    static boolean markServiceBound(Playlist_Local_SecondActivity activity) {
        activity.serviceBound = true;
        return true;
    }

    @Override
    public final void refresh() {
        super.refresh();
        // Each call replaces loadTask with a new task, so onPause can only cancel the most recent
        // one.
        loadTask = new LoadPlaylistTask(this);
        loadTask.execute();
    }

    @Override
    public final void onItemAction(int position) {
        // Opens the same dialog as a long press: layout 5 for playlist type 0, otherwise layout 4.
        MusicElement item = adapter.getMusicElement(position);
        showItemDialog(playlistType == 0 ? 5 : 4, item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if(requestCode == REQUEST_PLAYLIST_RENAME) {
            if(resultCode == RESULT_OK) {
                // onActivityResult runs before onResume, so setting needsReload here makes the
                // coming resume reload the renamed playlist.
                playlistElement = data.getParcelableExtra("item");
                needsReload = true;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.playlist_local_second);

        Intent intent = getIntent();
        // A missing extra gives type 0, which updateEmptyView treats as a user playlist.
        playlistType = intent.getIntExtra("playlist_type", 0);
        playlistElement = intent.getParcelableExtra("playlist_item");

        preferenceManager = MusicLibrary.getInstance(getApplicationContext());

        listView = (ListView) findViewById(R.id.TabListView);
        noResultView = findViewById(R.id.TabNoResultView);
        noResultMainText = (TextView) noResultView.findViewById(R.id.tvNoResultMain);
        noResultSubText = (TextView) noResultView.findViewById(R.id.tvNoResultSub);
        loadingView = (LinearLayout) findViewById(R.id.TabLoadingView);

        songList = new ArrayList();
        adapter = new PlaylistSongListAdapter (this, songList, this);

        listView.setFastScrollEnabled(true);
        listView.setAdapter(adapter);

        // The connection object is kept so that onDestroy can unbind the same instance.
        serviceConnection = new PlaylistServiceConnection(this);
        Intent i = new Intent(getApplicationContext(), AlsongService.class);
        // The service is bound on the application context, so onDestroy unbinds on that same
        // context, whenever the bind request succeeded or serviceBound is set.
        serviceBindRequested = getApplicationContext().bindService(i, serviceConnection, BIND_AUTO_CREATE);

        // Must run before the toolbar search below, because the menu inflation there reads
        // isUserPlaylist.
        updateEmptyView();

        Activity parent = getParent();
        mainToolbar = null;
        secondToolbar = null;

        // Walks up the parent chain until some ancestor contains main_toolbar; the second toolbar
        // is taken from that same ancestor. Example: with child, tab host and root activities, and
        // the toolbar only in the root, the loop checks the tab host first and then the root.
        while(parent != null && mainToolbar == null) {
            mainToolbar = (Toolbar) parent.findViewById(R.id.main_toolbar);

            if(mainToolbar != null) {
                secondToolbar = (Toolbar) parent.findViewById(R.id.second_toolbar);

                // secondToolbar is used without a null check, so any ancestor holding main_toolbar
                // must also hold second_toolbar.
                if (isUserPlaylist && secondToolbar.getMenu().size() == 0) {
                    secondToolbar.inflateMenu(R.menu.toolbar_playlist_second_view_menu);
                }
            } else {
                parent = parent.getParent();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dialog = null;
        // Unbinds when either the bind request succeeded or the connection was reported, matching
        // the context used to bind.
        if(serviceBound || serviceBindRequested) {
            getApplicationContext().unbindService(serviceConnection);
        }

        System.gc();
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MusicElement item = ((PlaylistSongListAdapter) parent.getAdapter()).getMusicElement(position);
        AlsongAndroid app = (AlsongAndroid) this.getApplicationContext();
        // Streaming items need the network check to pass; if it fails, the method returns without
        // playing or tracking anything.
        if(ViewUtils.isStreaming(item)) {
            // Streaming
            if (checkNetworkAvailable() == false) return;
            // Google Analytics
            app.trackEvent("PlayActivity_Root", "PlayActivity_Root_Playlist", "StreamingMusicFile_Touch");
        } else {
            // Local or cache
            app.trackEvent("PlayActivity_Root", "PlayActivity_Root_Playlist", "LocalMusicFile_Touch");
        }
        // The whole songList is passed along with the chosen item, and this class's playTrack
        // override clears needsReload.
        playTrack(item, songList);
    }

    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        MusicElement item = ((PlaylistSongListAdapter) parent.getAdapter()).getMusicElement(position);

        // Returning true consumes the long press, so no click event follows it.
        showItemDialog(playlistType == 0 ? 5 : 4, item);
        return true;
    }

    /**
     * Builds the dialog on the parent activity's parent, so the dialog shows only when this
     * activity has a parent; the layout code picks the menu entries through
     * ViewUtils.createListAdapter.
     */
    private void showItemDialog(int layout, MusicElement item) {

        // 다이얼로그 생성
        final Activity activity = getParent();
        if ( activity != null ) {
            ThemeManager thm = ThemeManager.getInstance();
            String title = item.title;
            MaterialDialog finalDialog = new MaterialDialog.Builder(activity.getParent())
                    .title( title )          // 제목 텍스트
                    .alwaysCallSingleChoiceCallback()
                    .theme(Theme.valueOf(getString(thm.getResId(3))))
                    .titleColor( thm.getColor( 52 ) )
                    .listSelector( thm.getResId( 71 ) )
                    .items( ViewUtils.createListAdapter(activity.getParent(), layout) )
                    .itemsColor( thm.getColor( 53 ) )
                    .itemsCallback(new SongMenuClickListener(Playlist_Local_SecondActivity.this, item))
                    .build();

            // add custom margin bottom each component
            View titleFrame = finalDialog.getTitleView();
            // Extra bottom margins separate the title from the list, and the title is kept to one
            // line with an ellipsis at the end so long song titles do not wrap.
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) titleFrame.getLayoutParams();
            marginParams.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.md_list_title_frame_margin_bottom));
            TextView titleView = (TextView) titleFrame.findViewById(R.id.md_title);
            titleView.setTextColor(getResources().getColor(R.color.material_dialog_title));
            titleView.setSingleLine();
            titleView.setEllipsize(TextUtils.TruncateAt.END);

            ViewGroup.MarginLayoutParams listParams = (ViewGroup.MarginLayoutParams) finalDialog.getRecyclerView().getLayoutParams();
            listParams.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.md_listitem_margin_bottom));
            // Kept so that onPause can dismiss the dialog when the screen leaves the foreground.
            currentDialog = finalDialog;
            finalDialog.show();

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads the same extras as onCreate and refreshes the empty texts and user-playlist
        // flag; the list itself reloads in the following onResume if needsReload is set.
        playlistType = intent.getIntExtra("playlist_type", 0);
        playlistElement = intent.getParcelableExtra("playlist_item");
        updateEmptyView();
        if (secondToolbar != null) {
            setupToolbarMenu();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }
    @Override
    public void onResume() {
        super.onResume();

        updateEmptyView();

        FlurryAgent.onPageView();
        paused = false;

        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        applyTheme(ThemeManager.getInstance());

        // When serviceBound is still false nothing loads here, and the flag is re-armed the same
        // way as after a played track.
        if (needsReload && serviceBound) {
            loadTask = new LoadPlaylistTask(this);
            loadTask.execute();
        } else {
            needsReload = true;
        }

        // This screen uses the ancestor's second toolbar, so the main toolbar is hidden while it
        // is shown; a null title is shown as an empty string.
        if(mainToolbar != null) {
            mainToolbar.setVisibility(View.GONE);
        }

        if(secondToolbar != null) {
            secondToolbar.setVisibility(View.VISIBLE);

            secondToolbar.setTitle(title!=null?title:"");

            setupToolbarMenu();
        }
    }

    @Override
    protected final void applyTheme( ThemeManager thm ) {
        super.applyTheme( thm );
        ViewUtils.setViewBackground(listView, thm.getDrawable(0));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (noResultView != null) {
            ViewUtils.setViewBackground( noResultView, thm.getDrawable( 0 ) );

            if ( noResultMainText != null )
                noResultMainText.setTextColor( thm.getColor( 11 ) );

            if ( noResultSubText != null )
                noResultSubText.setTextColor( thm.getColor( 12 ) );
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;

        // Dismiss current dialog if there is
        if(currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
            currentDialog = null;
        }

        // Only a task in the RUNNING state is cancelled; the reference is dropped so that a later
        // refresh or resume creates a fresh task.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
            loadTask = null;
        }

        if(secondToolbar != null) {
            // Hides items 0 and 1 on the shared toolbar so other screens do not show them;
            // setupToolbarMenu makes them visible again on resume.
            if(isUserPlaylist && secondToolbar.getMenu().hasVisibleItems()) {
                secondToolbar.getMenu().getItem(0).setVisible(false);
                secondToolbar.getMenu().getItem(1).setVisible(false);
            }
        }
    }

    @Override
    public final void playTrack(MusicElement item, ArrayList itemList) {
        super.playTrack(item, itemList);
        needsReload = false;
    }

    @Override
    protected final void onSortChanged() {
        String[] stringArray = new String[] {
                getString( R.string.sort_type_order ),
                getString( R.string.sort_type_title )
        };

        MusicSorter sorter = MusicSorter.getInstance( this );
        // Index 1 matches the title entry in stringArray, and any other sort order selects the
        // first entry.
        int selected = ( sorter.sortOrder == SortOrder.ALPHABET ) ? 1 : 0;

        MusicSorter.showSortDialog(
                getParent().getParent(),
                stringArray,
                selected,
                new SortOptionClickListener(this, sorter)).show();
    }

    /**
     * Returns true when isNetworkAllowed is true on either call, whatever the Wi-Fi state.
     * Example: Wi-Fi connected and isNetworkAllowed false on both calls reaches the second branch,
     * shows the toast and returns false.
     */
    final boolean checkNetworkAvailable() {
        boolean serverAvailable = DataTypeChecker.isNetworkAllowed( this );
        boolean wifiEnabled = DataTypeChecker.isWifiConnected(this);

        if ( wifiEnabled == false && serverAvailable == false ) {
            Toast.makeText(this, getString(R.string.toast_want_bugs_network_on), Toast.LENGTH_LONG).show();
            return false;
        }
        else if ( serverAvailable == false && DataTypeChecker.isNetworkAllowed(this) == false ) {
            Toast.makeText(this, getString(R.string.toast_want_bugs_network_on), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
}
