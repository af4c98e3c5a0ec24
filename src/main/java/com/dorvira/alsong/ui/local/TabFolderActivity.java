/*
 * Lists the music library's folders as a local tab and filters them by the app's current search
 * query. When the filtered list is empty, it shows a themed no-result view instead. reloadData
 * wires the list view, the library handle and the helper views once, then calls loadOrDefer.
 * getSourceItems supplies the folder rows, and updateAdapter switches between the list and the
 * no-result view before handing over to the parent. An item action or a long press opens a titled
 * dialog for that folder, and the add button starts item selection with an add type extra.
 */
package com.dorvira.alsong.ui.local;

import android.content.Intent;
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
import com.dorvira.alsong.list.adapter.FolderListAdapter;
import com.dorvira.alsong.menus.SelectItemsForAdd;
import com.dorvira.alsong.ui.listener.ItemActionListener;
import com.dorvira.alsong.wrapper.MusicElement;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

public class TabFolderActivity extends AbstractLocalTabFirstActivity implements ItemActionListener {
    /**
     * Fetched lazily in reloadData from the application context; getSourceItems dereferences it,
     * so reloadData must have run first.
     */
    private MusicLibrary musicDatabase = null;

    @Override
    public final void onItemAction(int position) {
        // If getElementAt returns null, no dialog is shown.
        MusicElement musicElement = getElementAt(position);
        if (musicElement != null) {
            // The callback carries the title, position and element, so the dialog's choice stays
            // bound to this folder.
            showTitledListDialog(1, musicElement.title, new ItemActionCallback(this, musicElement.title, position, musicElement));
        }
    }

    @Override
    protected final void updateAdapter() {
        // With no rows, the no-result view replaces the list; its text and image depend on
        // loggedIn, and the summary line shows only when loggedIn is false.
        if (items.isEmpty()) {
            ImageView imageView = (ImageView) contentView.findViewById(R.id.ivNoResult);
            ThemeManager themeManager = ThemeManager.getInstance();
            if (loggedIn) {
                headerTextView.setText(R.string.list_search_no_folder);
                summaryTextView.setVisibility(View.GONE);
                imageView.setImageDrawable(themeManager.getDrawable(72));
            } else {
                headerTextView.setText(R.string.list_no_song);
                summaryTextView.setVisibility(View.VISIBLE);
                imageView.setImageDrawable(themeManager.getDrawable(31));
            }
            hideListViews();
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
            showListViews();
        }
        // Both branches end here, so the side index and the parent update always follow the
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
        // A listener is built on every call but installed only on the first, while listView is
        // still null.
        AdapterView.OnItemClickListener onItemClickListener = new FolderItemClickListener(this);
        if (listView == null) {
            listView = (ListView) findViewById(R.id.TabListView);
            listAdapter = new FolderListAdapter(this, items, this);
            tabIndex = 5;
            listView.setAdapter(listAdapter);
            listView.setOnItemClickListener(onItemClickListener);
            listView.setOnItemLongClickListener(this);
            listView.setOnScrollListener(this);
            listView.setOnTouchListener(this);
        }
        // This and the following blocks look each object up once and keep it; later reloads skip
        // them.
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
        // The no-result view stays hidden during loading; updateAdapter shows it again only if no
        // folder matches.
        contentView.setVisibility(View.GONE);
        loadOrDefer();
    }

    @Override
    protected final ArrayList getSourceItems() {
        // Example: a null query becomes "" and keeps every folder; "  " is non-empty but trims to
        // "", so nothing matches; " Rock " becomes "rock".
        String normalizedQuery = app.getSearchQuery();
        if (normalizedQuery == null) {
            normalizedQuery = "";
        } else {
            normalizedQuery = normalizedQuery.toLowerCase();
        }
        ArrayList<MusicElement> filteredElements = new ArrayList<MusicElement>();
        String trimmedQuery = normalizedQuery.trim();
        // A query made only of whitespace matches nothing
        if (!normalizedQuery.isEmpty() && trimmedQuery.isEmpty()) {
            return filteredElements;
        } else {
            // All folders are loaded first and filtered in memory, so each call reads the full
            // folder list.
            ArrayList<MusicElement> sourceElements = new ArrayList<MusicElement>();
            musicDatabase.loadFolders(sourceElements);
            if (trimmedQuery == null || trimmedQuery.length() == 0) {
                for (MusicElement element : sourceElements) {
                    filteredElements.add(element);
                }
            } else {
                for (MusicElement element : sourceElements) {
                    // Matching is a case-insensitive substring test, so "rock" keeps
                    // "/Music/Rock"; folders with a null title are skipped.
                    if (element.title != null && element.title.toLowerCase().contains(trimmedQuery)) {
                        filteredElements.add(element);
                    }
                }
            }
            // Only the temporary source list is cleared; the elements it shared stay in the
            // returned list.
            sourceElements.clear();
            return filteredElements;
        }
    }

    @Override
    protected final void startSelectItemsForAdd() {
        Intent intent = new Intent(this, SelectItemsForAdd.class);
        // The add_type extra tells SelectItemsForAdd which kind of item is being added.
        intent.putExtra("add_type", 3);
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Position 0 never opens a dialog and returns false, leaving the long press unhandled.
        if (position > 0) {
            MusicElement musicElement = getElementAt(position);
            if (musicElement != null) {
                showTitledListDialog(1, musicElement.title, new ItemActionCallback(this, musicElement.title, position, musicElement));
                return true;
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records a Flurry page view on every resume, including returns from other screens.
        FlurryAgent.onPageView();
    }
}
