/*
 * Lists every song in the local library as a tab, narrowed by the app's current search query
 * through the library's searchSongs. reloadData wires the list view, the no-result view, the
 * loading layout, the library handle and the add button once, then calls loadOrDefer.
 * getSourceItems supplies the rows, and updateAdapter swaps between the list and a themed
 * no-result view before calling the parent. Item actions and long presses both open
 * showItemOptions for the chosen position.
 */
package com.dorvira.alsong.ui.local;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvira.alsong.R;
import com.dorvira.alsong.database.MusicLibrary;
import com.dorvira.alsong.theme.ThemeManager;
import com.dorvira.alsong.list.adapter.AllSongsAdapter;
import com.dorvira.alsong.ui.listener.ItemActionListener;
import com.dorvira.alsong.wrapper.MusicElement;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

public class TabShowAllActivity extends AbstractLocalTabFirstActivity implements ItemActionListener {
    /**
     * Fetched lazily in reloadData; getSourceItems uses it, so reloadData must have run first.
     */
    private MusicLibrary musicDatabase = null;

    @Override
    public final void onItemAction(int position) {
        showItemOptions(position);
    }

    @Override
    protected final void updateAdapter() {
        // With no rows, the no-result text and image depend on loggedIn; the summary line is shown
        // only when loggedIn is false.
        if (this.items.isEmpty()) {
            ImageView ivNoResult = (ImageView) this.contentView.findViewById(R.id.ivNoResult);
            ThemeManager themeManager = ThemeManager.getInstance();
            if (this.loggedIn) {
                this.headerTextView.setText(R.string.list_search_no_song);
                this.summaryTextView.setVisibility(View.GONE);
                // The add button is hidden only in the logged-in empty case, and nothing in this
                // class shows it again.
                if (this.addIcon != null) {
                    this.addIcon.setVisibility(View.GONE);
                }
                ivNoResult.setImageDrawable(themeManager.getDrawable(72));
            } else {
                this.headerTextView.setText(R.string.list_no_song);
                this.summaryTextView.setVisibility(View.VISIBLE);
                ivNoResult.setImageDrawable(themeManager.getDrawable(31));
            }
            hideListViews();
            this.contentView.setVisibility(View.VISIBLE);
        } else {
            showListViews();
            this.contentView.setVisibility(View.GONE);
        }
        // Both branches reach this point, so the side index and the parent update follow every
        // visibility switch.
        updateSideIndex();
        super.updateAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Setting the layout before super.onCreate means it is already in place while the parent's
        // onCreate runs.
        setContentView(R.layout.local_music_tab_wrapper);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final void reloadData() {
        if (this.listView == null) {
            this.listView = (ListView) findViewById(R.id.TabListView);
            this.listAdapter = new AllSongsAdapter(this, this.items, this);
            this.tabIndex = 1;
            // Long-click is enabled explicitly; unlike the folder tabs, no touch listener is
            // installed on this list.
            this.listView.setLongClickable(true);
            this.listView.setAdapter(this.listAdapter);
            this.listView.setOnItemClickListener(this);
            this.listView.setOnItemLongClickListener(this);
            this.listView.setOnScrollListener(this);
        }
        if (this.contentView == null) {
            this.contentView = findViewById(R.id.TabNoResultView);
            this.contentView.setVisibility(View.GONE);
            this.headerTextView = (TextView) this.contentView.findViewById(R.id.tvNoResultMain);
            this.summaryTextView = (TextView) this.contentView.findViewById(R.id.tvNoResultSub);
        }
        if (this.loadingLayout == null) {
            this.loadingLayout = (LinearLayout) findViewById(R.id.TabLoadingView);
        }
        if (this.musicDatabase == null) {
            this.musicDatabase = MusicLibrary.getInstance(getApplicationContext());
        }
        // Each helper view here is looked up once; later reloads reuse the stored reference.
        if (this.addIcon == null) {
            this.addIcon = (ImageView) findViewById(R.id.btFloatingAdd);
            this.addIcon.setClickable(true);
            this.addIcon.setOnClickListener(this.clickListener);
        }
        // The no-result view is hidden while loading; updateAdapter shows it again if the search
        // returns nothing.
        this.contentView.setVisibility(View.GONE);
        loadOrDefer();
    }

    @Override
    protected final ArrayList getSourceItems() {
        // A null query becomes "", but unlike the folder tab it is neither lowercased nor trimmed
        // before being passed to searchSongs.
        String normalizedQuery = this.app.getSearchQuery();
        if (normalizedQuery == null) {
            normalizedQuery = "";
        }
        ArrayList<MusicElement> filteredElements = new ArrayList<MusicElement>();
        this.musicDatabase.searchSongs(filteredElements, normalizedQuery);
        return filteredElements;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Position 0 and below leave the long press unhandled.
        if (position <= 0) {
            return false;
        }
        // The raw list position goes straight to showItemOptions.
        showItemOptions(position);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records a Flurry page view on every resume.
        FlurryAgent.onPageView();
    }
}
