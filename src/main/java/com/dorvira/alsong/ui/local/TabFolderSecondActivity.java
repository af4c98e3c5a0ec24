/*
 * Shows the songs of one folder, whose path arrives in the starting intent with action
 * "folder_action" under the extra "key". reloadData wires the list view, the header strip and the
 * helper views once, then reads the path. It sets the title to the path's last segment and calls
 * loadOrDefer, after which getSourceItems loads that folder's songs from the music library. An
 * empty spacer header sits at list position 0, so the click handlers subtract one to get an item
 * index. onResume reapplies theme colours and backgrounds, and onNewIntent swaps in a new intent
 * for the next reload.
 */
package com.dorvira.alsong.ui.local;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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
import unnamed.ViewUtils;
import com.dorvira.alsong.wrapper.MusicElement;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

public class TabFolderSecondActivity extends AbstractLocalTabSecondActivity implements ItemActionListener {
    /**
     * Header-strip views, looked up once in reloadData and themed in onResume; they stay null
     * until reloadData runs.
     */
    ImageView folderDivider = null;
    ViewGroup categoryLayout = null;
    TextView defaultCategoryText = null;
    /**
     * Set only when a folder_action intent is read; it is passed unchanged to loadSongsInFolder.
     */
    private String folderPath = null;
    private MusicLibrary musicDatabase = null;

    @Override
    public final void onItemAction(int position) {
        // The position is passed to showItemOptions unchanged, with no header offset applied.
        showItemOptions(position);
    }

    @Override
    protected final void updateAdapter() {
        // Here the parent update runs before the visibility switch, the reverse of the first-level
        // tabs.
        super.updateAdapter();
        if (items.size() == 0) {
            contentView.setVisibility(View.VISIBLE);
            hideListViews();
        } else {
            contentView.setVisibility(View.GONE);
            showListViews();
        }
        ArrayList<MusicElement> elements = new ArrayList<MusicElement>();
        MusicLibrary musicLibrary = MusicLibrary.getInstance(this);
        musicLibrary.loadSongsInFolder(elements, folderPath);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the first-level tabs, the layout is set after super.onCreate.
        setContentView(R.layout.tab_folder_second);
    }

    @Override
    protected final void reloadData() {
        if (listView == null) {
            listView = (ListView) findViewById(R.id.TabListView);
            // The empty header is added before setAdapter, since older platform versions reject
            // headers added once an adapter is set.
            listView.addHeaderView(new View(this));
            listAdapter = new AllSongsAdapter(this, items, this);
            // The adapter's own header is turned off; the list header above is only an empty
            // spacer.
            listAdapter.showHeader = false;
            tabIndex = 10;
            listView.setFastScrollEnabled(true);
            listView.setAdapter(listAdapter);
            listView.setOnItemClickListener(this);
            listView.setOnItemLongClickListener(this);
            listView.setOnScrollListener(this);
            listView.setOnTouchListener(this);
        }
        if (categoryLayout == null) {
            categoryLayout = (ViewGroup) findViewById(R.id.categoryLayout);
        }
        if (defaultCategoryText == null) {
            defaultCategoryText = (TextView) findViewById(R.id.DefaultCategoryTextView);
        }
        if (folderDivider == null) {
            folderDivider = (ImageView) findViewById(R.id.FolderNameDivider);
        }
        if (musicDatabase == null) {
            musicDatabase = MusicLibrary.getInstance(getApplicationContext());
        }
        if (contentView == null) {
            contentView = findViewById(R.id.TabNoResultView);
            contentView.setVisibility(View.GONE);
            headerTextView = (TextView) contentView.findViewById(R.id.tvNoResultMain);
            summaryTextView = (TextView) contentView.findViewById(R.id.tvNoResultSub);
        }
        if (loadingLayout == null) {
            loadingLayout = (LinearLayout) findViewById(R.id.TabLoadingView);
        }
        if (addIcon == null) {
            addIcon = (ImageView) findViewById(R.id.btFloatingAdd);
            addIcon.setClickable(true);
            addIcon.setOnClickListener(clickListener);
        }
        Intent intent = getIntent();
        String filename = "";
        if (intent != null) {
            String action = intent.getAction();
            // Only a folder_action intent sets folderPath and the strip text; any other action
            // leaves the title empty.
            if ("folder_action".equals(action)) {
                String folderPath = intent.getStringExtra("key");
                this.folderPath = folderPath;
                defaultCategoryText.setText(folderPath);
                // The title shows the last segment of the folder path
                int i = folderPath.lastIndexOf('/');
                // Example: "/sdcard/Music/Jazz" gives "Jazz". A trailing slash, as in
                // "/sdcard/Music/", or a path with no slash leaves the title as "".
                if (i >= 0 && i + 1 < folderPath.length()) {
                    filename = folderPath.substring(i + 1);
                }
            }
        } else {
            // The fallback strip text is used only when the activity has no intent at all.
            defaultCategoryText.setText("경로를 알 수 없음");
        }
        setTitleText(filename);
        // The no-result view stays hidden during loading; updateAdapter decides whether to show
        // it.
        contentView.setVisibility(View.GONE);
        loadOrDefer();
    }

    @Override
    protected final ArrayList getSourceItems() {
        ArrayList<MusicElement> result = new ArrayList<MusicElement>();
        // Always reads from the library, with no search filtering, using the path captured in
        // reloadData.
        musicDatabase.loadSongsInFolder(result, folderPath);
        return result;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Position 0 is the spacer header, so row n maps to item n - 1.
        if (position > 0) {
            showItemOptions(position - 1);
            return true;
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // setIntent makes the next getIntent call in reloadData read the new folder; needsReload
        // is set for the same switch.
        setIntent(newIntent);
        needsReload = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        FlurryAgent.onPageView();
        ThemeManager theme = ThemeManager.getInstance();
        // The null checks cover a resume that happens before reloadData has looked these views up.
        if (categoryLayout != null) {
            ViewUtils.setViewBackground(categoryLayout, theme.getDrawable(69));
        }
        if (defaultCategoryText != null) {
            defaultCategoryText.setTextColor(theme.getColor(31));
            ViewUtils.setViewBackground(defaultCategoryText, theme.getDrawable(69));
        }
        if (folderDivider != null) {
            folderDivider.setBackgroundResource(theme.getResId(16));
        }
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // Tapping the header does nothing; other rows scroll to their item after the one-row
        // header offset.
        if (position > 0) {
            scrollToItemDelayed(position - 1);
        }
    }
}
