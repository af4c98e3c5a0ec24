/*
 * Runs the local-library section as a nested activity group with four tabs: all songs, artists,
 * albums and folders. The tab TextViews come from the parent activity's layout. A click on one of
 * them clears the child stack and pushes that tab's first activity. The tab index is saved in
 * preferences and restored in onCreate. Search text from the toolbar SearchView is held in
 * pendingQuery and sent through a delayed handler message. cancelPendingSearch hands it to the
 * application, and applyFilter writes per-tab match counts into the tab labels.
 */
package com.dorvira.alsong.ui.local;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.view.MenuItemCompat;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.dorvira.alsong.AlsongAndroid;
import com.dorvira.alsong.R;
import com.dorvira.alsong.database.MusicLibrary;
import com.dorvira.alsong.ui.AlsongTabActivity;
import com.dorvira.alsong.ui.UiStateNotifier;
import unnamed.ViewUtils;
import com.dorvira.alsong.views.tab.TabResetListener;
import com.dorvira.alsong.wrapper.MusicElement;

import java.util.ArrayList;
import java.util.Iterator;

public class AlsongLocalTabActivity extends AbstractNavigateGroup implements SearchView.OnQueryTextListener, View.OnClickListener, TabResetListener {
    View tabContainer;
    /**
     * Both lists are indexed 0 to 3 in the same order as currentTab: all, artist, album, folder.
     */
    ArrayList tabViews, tabTitles;
    int currentTab = 0;
    public SearchView searchView;
    /**
     * Latest typed query that has not yet been handed to the application; null when nothing is
     * waiting.
     */
    String pendingQuery;
    AlsongTabActivity tabActivity;
    private SharedPreferences preferences;
    private Handler searchHandler;
    Toolbar mainToolbar;
    MusicLibrary musicLibrary;
    /**
     * Scratch buffer reused by each count method and applyFilter; it is cleared after every use so
     * the next loader starts empty.
     */
    ArrayList musicList;

    public AlsongLocalTabActivity() {
        preferences = null;
        tabActivity = null;
    }

    /**
     * Counts albums whose artist or album name contains the already lowercased query. The else-if
     * counts an album once even when both fields match.
     */
    private int countAlbumMatches(String queryStr) {
        Iterator iterator;
        int count = 0;
        String trimmedQuery = queryStr.trim();
        // A query of only whitespace, such as "  ", gives 0. An empty query goes on, and
        // contains("") matches every non-null field, so it counts all albums that have an artist
        // or album name.
        if (!queryStr.isEmpty() && trimmedQuery.isEmpty()) {
            return 0;
        }

        musicLibrary.loadAlbums(this.musicList);
        for(iterator = this.musicList.iterator(); iterator.hasNext();) {
            MusicElement element;
            element = (MusicElement)iterator.next();
            if (element.artist != null && element.artist.toLowerCase().contains(trimmedQuery)) {
                ++count;
            } else if (element.album != null && element.album.toLowerCase().contains(trimmedQuery)) {
                ++count;
            }

        }

        this.musicList.clear();

        return count;
    }

    /**
     * Counts artists whose name contains the trimmed query, using the same whitespace rule as
     * countAlbumMatches.
     */
    private int countArtistMatches(String queryStr) {
        java.lang.String trimmedQuery;
        Iterator iterator;
        int count = 0;

        trimmedQuery = queryStr.trim();
        if (!queryStr.isEmpty() && trimmedQuery.isEmpty()) {
            return 0;
        }

        musicLibrary.loadArtists(this.musicList);
        for(iterator = this.musicList.iterator(); iterator.hasNext();) {
            MusicElement element = (MusicElement)iterator.next();
            if ((element.artist != null) && (element.artist.toLowerCase().contains(trimmedQuery))) {
                count += 1;
            }
        }

        this.musicList.clear();

        return count;
    }

    /**
     * Counts folders by their title field. A folder with a null title never matches, even for an
     * empty query.
     */
    private int countFolderMatches(String queryStr) {
        int folderMatchCount = 0;
        Iterator iter;
        MusicElement element;
        String trimmedQuery = queryStr.trim();
        if (!queryStr.isEmpty() && trimmedQuery.isEmpty()) {
            return folderMatchCount;
        }

        musicLibrary.loadFolders(this.musicList);
        iter = this.musicList.iterator();
        while (iter.hasNext()) {
            element = (MusicElement)iter.next();
            if (element.title != null && element.title.toLowerCase().contains(trimmedQuery)) {
                folderMatchCount += 1;
            }
        }

        this.musicList.clear();

        return folderMatchCount;
    }

    /**
     * Drops any delayed search message (what 1). A query still waiting is then stored on the
     * application right away, so leaving a tab or pausing does not lose it.
     */
    private void cancelPendingSearch() {
        if (this.searchHandler != null) {
            this.searchHandler.removeMessages(1);
        }

        // hand the still pending query over to the application before dropping it
        if (this.pendingQuery != null) {
            ((AlsongAndroid) this.getApplication()).setSearchQuery(this.pendingQuery);
            this.pendingQuery = null;
        }
    }

    /**
     * Clears the selected state on all four tabs, then selects the one at currentTab. The UI
     * notifier is told only when an AlsongTabActivity ancestor was found, so the selection made
     * during onCreate, before that lookup, sends no notification.
     */
    private void updateTabSelection() {
        Iterator iterator = this.tabViews.iterator();
        while (iterator.hasNext()) {
            ((TextView)iterator.next()).setSelected(false);
        }

        ((TextView)this.tabViews.get(this.currentTab)).setSelected(true);
        if (this.tabActivity != null) {
            UiStateNotifier.getInstance().notifyChanged();
        }
    }

    /**
     * Rewrites each tab label as its string plus a match count, for example the artist label
     * followed by "(3)" when three artists match. A null filter restores the plain labels. Song
     * matches come from MusicLibrary.searchSongs, and the other three counts use the helper
     * methods above. All of them share musicList.
     */
    public final void applyFilter(String filterText) {
        TextView tabView;
        java.lang.String tabLabel;
        int localMusicCount = 0;

        if (filterText != null) {
            filterText = filterText.toLowerCase();
            tabView = ((TextView)this.tabViews.get(0));
            tabLabel = this.getString(R.string.local_tab_show_all);
            this.musicLibrary.searchSongs(this.musicList, filterText);
            localMusicCount = this.musicList.size();
            this.musicList.clear();
            tabView.setText(tabLabel + "(" + localMusicCount + ")");
            tabView = ((TextView)this.tabViews.get(1));
            tabLabel = this.getString(R.string.local_tab_artist);
            localMusicCount = this.countArtistMatches(filterText);
            tabView.setText(tabLabel + "(" + localMusicCount + ")");
            tabView = ((TextView)this.tabViews.get(2));
            tabLabel = this.getString(R.string.local_tab_album);
            localMusicCount = this.countAlbumMatches(filterText);
            tabView.setText(tabLabel + "(" + localMusicCount + ")");
            tabView = ((TextView)this.tabViews.get(3));
            tabLabel = this.getString(R.string.local_tab_folder);
            localMusicCount = this.countFolderMatches(filterText);
            tabView.setText(tabLabel + "(" + localMusicCount + ")");
        }
        else {
            ((TextView)this.tabViews.get(0)).setText(R.string.local_tab_show_all);
            ((TextView)this.tabViews.get(1)).setText(R.string.local_tab_artist);
            ((TextView)this.tabViews.get(2)).setText(R.string.local_tab_album);
            ((TextView)this.tabViews.get(3)).setText(R.string.local_tab_folder);
        }
    }

    /**
     * Returns the section to its starting state. It destroys child activities, drops the search in
     * both places, resets the labels and then goes through onClick for tab 0 and onStart again.
     */
    @Override
    public final void onTabReset() {
        this.getLocalActivityManager().removeAllActivities();
        this.pendingQuery = null;
        ((AlsongAndroid)this.getApplication()).setSearchQuery(null);
        ((TextView)this.tabViews.get(0)).setText(R.string.local_tab_show_all);
        ((TextView)this.tabViews.get(1)).setText(R.string.local_tab_artist);
        ((TextView)this.tabViews.get(2)).setText(R.string.local_tab_album);
        ((TextView)this.tabViews.get(3)).setText(R.string.local_tab_folder);
        this.currentTab = 0;
        this.onClick((View) this.tabViews.get(this.currentTab));
        this.onStart();
    }

    /**
     * Returns the tab's root activity only while it is the sole entry on the stack. Once a detail
     * screen has been pushed on top, this gives null.
     */
    public final AbstractLocalTabFirstActivity getCurrentFirstTab() {
        return this.getStackSize() != 1 ?  null : ((AbstractLocalTabFirstActivity)this.getLocalActivityManager().getCurrentActivity());
    }

    public final void clearSearch() {
        AbstractLocalTabFirstActivity tabActivity;
        this.pendingQuery = null;
        ((AlsongAndroid)this.getApplication()).setSearchQuery(null);
        this.applyFilter(null);
        tabActivity = this.getCurrentFirstTab();
        if (tabActivity != null) {
            // Clearing the flag before reloading makes an empty root tab show its no-songs state
            // rather than its no-search-result state (see TabAlbumGridViewActivity.updateAdapter).
            tabActivity.loggedIn = false;
            tabActivity.loadOrDefer();
        }
    }

    public void onClick(View view) {
        Intent intent = null;
        int prevTabIndex = this.currentTab;
        // Ids other than the four tabs, such as the tab container's own id, leave currentTab
        // unchanged.
        switch (view.getId()) {
            case R.id.local_tab_all:
                this.currentTab = 0;
                break;
            case R.id.local_tab_artist:
                this.currentTab = 1;
                break;
            case R.id.local_tab_album:
                this.currentTab = 2;
                break;
            case R.id.local_tab_folder:
                this.currentTab = 3;
                break;
        }

        // Re-clicking the tab already shown does nothing. The check on the current activity lets
        // the first call from onCreate, or a call after all children were removed, still push a
        // child.
        if ((this.getLocalActivityManager().getCurrentActivity() != null) && (prevTabIndex == this.currentTab)) { return; }

        ((InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE))
            .hideSoftInputFromWindow(view.getWindowToken(), 0);

        // fetch new intent based on updated currentTab
        switch (this.currentTab) {
            case 0:
                intent = new Intent(this, TabShowAllActivity.class).setAction("first_showall");
                break;
            case 1:
                intent = new Intent(this, TabArtistActivity.class).setAction("first_artist");
                break;
            case 2:
                intent = new Intent(this, TabAlbumGridViewActivity.class).setAction("first_album");
                break;
            case 3:
                intent = new Intent(this, TabFolderActivity.class).setAction("first_folder");
                break;
            default:
                break;
        }

        // The saved position is read back in onCreate, so the section reopens on the last tab
        // used.
        this.preferences.edit().putInt("local_last_tab_position", this.currentTab).commit();
        // The pending query is committed before the children are removed, so the new tab reads it
        // from the application when it loads.
        this.cancelPendingSearch();
        this.getLocalActivityManager().removeAllActivities();
        if (this.activityStack != null) {
            this.activityStack.clear();
        }

        this.pushActivity((String) this.tabTitles.get(this.currentTab), intent);

        this.updateTabSelection();
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Tab views are looked up on the parent activity, because the tab strip lives in the
        // parent's layout and not in this group's.
        this.preferences = ViewUtils.getPreferences(this);
        this.tabViews = new ArrayList(4);
        Activity tabActivity = this.getParent();

        this.tabContainer = tabActivity.findViewById(R.id.local_tab);
        this.tabContainer.setOnClickListener(this);
        this.tabViews.add(tabActivity.findViewById(R.id.local_tab_all));
        this.tabViews.add(tabActivity.findViewById(R.id.local_tab_artist));
        this.tabViews.add(tabActivity.findViewById(R.id.local_tab_album));
        this.tabViews.add(tabActivity.findViewById(R.id.local_tab_folder));

        Iterator iterator = this.tabViews.iterator();
        while (iterator.hasNext()) {
            ((TextView)iterator.next()).setOnClickListener(this);
        }

        this.tabTitles = new ArrayList(4);
        this.tabTitles.add(this.getString(R.string.local_tab_show_all));
        this.tabTitles.add(this.getString(R.string.local_tab_artist));
        this.tabTitles.add(this.getString(R.string.local_tab_album));
        this.tabTitles.add(this.getString(R.string.local_tab_folder));

        // update the currentTab index, click the corresponding tab and activity
        this.currentTab = this.preferences.getInt("local_last_tab_position", this.currentTab);
        this.onClick((View) this.tabViews.get(this.currentTab));

        this.musicLibrary = MusicLibrary.getInstance(this);
        this.musicList = new ArrayList();

        // find our parent activity that is the main tab activity
        for (Activity parent = this.getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof AlsongTabActivity) {
                this.tabActivity = (AlsongTabActivity) parent;
                break;
            }
        }
    }

    /**
     * Menu creation and item selection are passed to the current child activity, which must exist
     * by then.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        Activity currentActivity = this.getLocalActivityManager().getCurrentActivity();
        return currentActivity.onCreateOptionsMenu(menu);
    }

    public void onDestroy() {
        this.tabViews.clear();
        this.tabContainer.setOnClickListener(null);
        super.onDestroy();
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The hardware menu key opens the overflow menu of the nearest AlsongTabActivity ancestor,
        // and the event still goes to super.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            for (Activity parent = this.getParent(); parent != null; parent = parent.getParent()) {
                if (parent instanceof AlsongTabActivity) {
                    ((AlsongTabActivity)parent).openOverflowMenu();
                    break;
                }
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return this.getLocalActivityManager().getCurrentActivity().onMenuItemSelected(featureId, item);
    }

    public void onPause() {
        super.onPause();
        if (this.searchView != null) {
            // The listener is removed while paused and added again in onResume, so typing in the
            // shared toolbar SearchView is not handled by this section when it is not in front.
            this.searchView.setOnQueryTextListener(null);
            ((InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(this.searchView.getWindowToken(), 0);
        }
        this.cancelPendingSearch();
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        Activity currentActivity = this.getLocalActivityManager().getCurrentActivity();
        currentActivity.onPrepareOptionsMenu(menu);
        return true;
    }

    /**
     * Debounces typing. Each change replaces message 1 with a new one 750 ms out, so typing "a"
     * then "ab" 200 ms apart delivers only "ab". An empty query clears the search at once.
     * Returning false leaves SearchView's default handling in place.
     */
    public boolean onQueryTextChange(String query) {
        if (this.searchHandler == null) {
            this.searchHandler = new SearchHandler(this);
        }

        if (query.isEmpty()) {
            this.clearSearch();
        }
        else {
            this.pendingQuery = query;
            this.searchHandler.removeMessages(1);
            Message message = this.searchHandler.obtainMessage(1);
            this.searchHandler.sendMessageDelayed(message, 750);
        }

        return false;
    }

    public boolean onQueryTextSubmit(String query) {
        // Submit fires the waiting search immediately instead of after the delay. Nothing is sent
        // if no query is pending or no handler was created yet.
        if ((this.searchHandler != null) && (this.pendingQuery != null)) {
            this.searchHandler.removeMessages(1);
            Message message = this.searchHandler.obtainMessage(1);
            this.searchHandler.sendMessage(message);
        }

        return false;
    }

    protected void onResume() {
        super.onResume();
        // Looks for the main toolbar up the parent chain and caches it. The SearchView is taken
        // from its search menu item only once, and the listener is registered again on every
        // resume.
        if (this.mainToolbar == null) {
            Activity parent = this.getParent();
            while ((parent != null) && (this.mainToolbar == null)) {
                this.mainToolbar = (Toolbar) parent.findViewById(R.id.main_toolbar);
                if (this.mainToolbar == null) {
                    parent = parent.getParent();
                }
            }
        }

        if ((this.searchView == null) && (this.mainToolbar != null) && (this.mainToolbar.getMenu() != null)) {
            MenuItem searchItem = this.mainToolbar.getMenu().findItem(R.id.action_search);
            if (searchItem != null) {
                this.searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
            }
        }

        if (this.searchView != null) {
            this.searchView.setOnQueryTextListener(this);
        }
    }
}
