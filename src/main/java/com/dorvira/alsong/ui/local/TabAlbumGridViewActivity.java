/*
 * Shows the album tab as a grid of albums from the music library. The list is filtered by the
 * search query stored on the application, matching either the artist or the album name. reloadData
 * builds the grid, no-result, loading and add-button views the first time and reuses them later,
 * then calls loadOrDefer. updateAdapter switches between an empty-state panel and the grid. A long
 * press on an album, or onItemAction, opens the same options dialog.
 */
package com.dorvira.alsong.ui.local;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvira.alsong.R;
import com.dorvira.alsong.database.MusicLibrary;
import com.dorvira.alsong.list.adapter.AlbumListAdapter;
import com.dorvira.alsong.menus.SelectItemsForAdd;
import com.dorvira.alsong.theme.ThemeManager;
import com.dorvira.alsong.ui.listener.ItemActionListener;
import unnamed.ViewUtils;
import com.dorvira.alsong.wrapper.MusicElement;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Iterator;

public class TabAlbumGridViewActivity extends AbstractLocalTabFirstActivity implements ItemActionListener {
    private MusicLibrary musicLibrary;

    public TabAlbumGridViewActivity() {
        super();
        musicLibrary = null;
    }

    /**
     * Opens the album options dialog for the item at listIndex. It uses dialog type 1 with the
     * album name as the title, the same way a long press does.
     */
    @Override
    public final void onItemAction(int listIndex) {
        MusicElement item = (MusicElement) this.items.get(listIndex);
        this.showTitledListDialog(1, item.album, new AlbumItemOptionsListener(this, this, item.album, listIndex, item));
    }

    @Override
    protected final void updateAdapter() {
        ThemeManager themeManager = ThemeManager.getInstance();
        View tabLinearLayout = this.findViewById(R.id.TabGridLinearLayout);

        // With no items, the grid is hidden and the no-result panel is shown. The loggedIn flag
        // decides between the search-has-no-album message with its subtitle hidden, and the
        // no-songs message with its subtitle visible.
        if (items.isEmpty()) {
            ViewUtils.setViewBackground(tabLinearLayout, themeManager.getDrawable(0));

            ImageView imgView = (ImageView) this.contentView.findViewById(R.id.ivNoResult);
            int mainText;

            int visibility;
            if (this.loggedIn) {
                mainText = R.string.list_search_no_album;
                imgView.setImageDrawable(themeManager.getDrawable(72));
                visibility = View.GONE;
            }
            else {
                mainText = R.string.list_no_song;
                imgView.setImageDrawable(themeManager.getDrawable(31));
                visibility = View.VISIBLE;
            }

            this.headerTextView.setText(mainText);
            this.summaryTextView.setVisibility(visibility);
            this.gridView.setVisibility(View.GONE);
            this.contentView.setVisibility(View.VISIBLE);
            this.hideListViews();
        }
        else {
            ViewUtils.setViewBackground(tabLinearLayout, themeManager.getDrawable(58));
            this.contentView.setVisibility(View.GONE);
            this.showListViews();
        }

        // Runs after the visibility changes, so the inherited adapter update works on views
        // already shown or hidden.
        super.updateAdapter();
    }

    @Override
    protected final void reloadData() {
        AlbumItemClickListener itemClickListener = new AlbumItemClickListener(this);

        // Each lookup is guarded by a null check, so repeated reloads reuse the views and
        // listeners and only reset the no-result panel and load again. The grid gets four columns
        // and single selection.
        if (this.gridView == null) {
            this.gridView = (GridView) this.findViewById(R.id.TabGridView);

            this.listAdapter = new AlbumListAdapter(this, this.items, this);
            this.listAdapter.multiSelect = false;
            this.numColumns = 4;

            this.gridView.setAdapter(listAdapter);
            this.gridView.setOnItemClickListener(itemClickListener);
            this.gridView.setOnItemLongClickListener(this);
            this.gridView.setOnScrollListener(this);
            this.gridView.setOnTouchListener(this);
            this.gridView.setFastScrollEnabled(true);
        }

        if (this.musicLibrary == null) {
            this.musicLibrary = MusicLibrary.getInstance(this.getApplicationContext());
        }

        if (this.contentView == null) {
            this.contentView = this.findViewById(R.id.TabNoResultView);
            this.contentView.setVisibility(View.GONE);
            this.headerTextView = (TextView) this.contentView.findViewById(R.id.tvNoResultMain);
            this.summaryTextView = (TextView) this.contentView.findViewById(R.id.tvNoResultSub);
        }

        if (this.loadingLayout == null) {
            this.loadingLayout = (LinearLayout) this.findViewById(R.id.TabLoadingView);
            ThemeManager themeManager = ThemeManager.getInstance();

            ImageView loadingIcon = (ImageView) this.loadingLayout.findViewById(R.id.iconLoading);
            loadingIcon.setImageDrawable(themeManager.getDrawable(17));
        }

        if (this.addIcon == null) {
            this.addIcon = (ImageView) this.findViewById(R.id.btFloatingAdd);
            this.addIcon.setClickable(true);
            this.addIcon.setOnClickListener(this.clickListener);
        }

        this.contentView.setVisibility(View.GONE);
        this.loadOrDefer();
    }

    @Override
    protected final ArrayList getSourceItems() {
        // A null query becomes "", which returns every album. Otherwise the query is lowercased
        // and trimmed, so " Blue " matches an album whose artist or album name contains "blue".
        String query = app.getSearchQuery();
        if (query == null) {
            query = "";
        } else {
            query = query.toLowerCase();
        }

        ArrayList result = new ArrayList();
        String lQueryStr = query.trim();
        // A query of only whitespace returns an empty list without loading albums.
        if (query.isEmpty() || !lQueryStr.isEmpty()) {
            ArrayList musicList = new ArrayList();
            musicLibrary.loadAlbums(musicList);

            if ((lQueryStr == null) || (lQueryStr.length() == 0)) {
                Iterator itr = musicList.iterator();
                while (itr.hasNext()) {
                    result.add(((MusicElement) itr.next()));
                }
            }
            else {
                Iterator itr = musicList.iterator();
                while (itr.hasNext()) {
                    MusicElement musicElm = (MusicElement) itr.next();
                    String sArtist = musicElm.artist;
                    String sAlbum = musicElm.album;

                    // The artist is checked first and the album name only if the artist does not
                    // match, so each album is added at most once.
                    if ((sArtist != null) && (sArtist.toLowerCase().contains(lQueryStr))) {
                        result.add(musicElm);
                    }
                    else if ((sAlbum != null) && (sAlbum.toLowerCase().contains(lQueryStr))) {
                        result.add(musicElm);
                    }
                }
            }

            musicList.clear();
        }

        return result;
    }

    protected final void startSelectItemsForAdd() {
        Intent intent = new Intent(this, SelectItemsForAdd.class);
        // Passes add_type 2 so the item picker opens in the mode for this tab.
        intent.putExtra("add_type", 2);
        this.startActivity(intent);
    }

    public void onCreate(Bundle bundle) {
        // The layout is set before super.onCreate, so any view lookups made during that call find
        // this grid layout.
        this.setContentView(R.layout.local_music_tab_grid_wrapper);
        super.onCreate(bundle);
    }

    public boolean onItemLongClick(AdapterView<?> adapter, View view, int position, long id) {
        boolean result = false;

        // A negative position is not looked up and returns false. Otherwise the options dialog
        // opens and true consumes the long press.
        if (position >= 0) {
            MusicElement musicElm = (MusicElement) this.items.get(position);
            this.showTitledListDialog(1, musicElm.album, new AlbumItemOptionsListener(this, this, musicElm.album, position, musicElm));
            result = true;
        }

        return result;
    }

    public void onResume() {
        super.onResume();
        // Logs a page view for this tab on each resume, then calls checkDataMerged.
        FlurryAgent.onPageView();
        this.checkDataMerged();
    }
}
