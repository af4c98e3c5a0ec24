/*
 * Lists the library's artists, optionally narrowed by the app search query, with no-result text
 * that depends on loggedIn. reloadData builds the list and views on first use and starts loading;
 * getSourceItems reads the artists and filters them; updateAdapter toggles between the list and
 * the no-result view before calling the superclass. A long press or onItemAction opens a titled
 * dialog for the artist, and the add button opens SelectItemsForAdd.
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
import com.dorvira.alsong.list.adapter.ArtistListAdapter;
import com.dorvira.alsong.menus.SelectItemsForAdd;
import com.dorvira.alsong.theme.ThemeManager;
import com.dorvira.alsong.ui.listener.ItemActionListener;
import com.dorvira.alsong.wrapper.MusicElement;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

/**
 * Artist tab: lists the library's artists, one row each, filtered by name against the app search
 * text.
 */
public class TabArtistActivity extends AbstractLocalTabFirstActivity
	implements ItemActionListener {

	private MusicLibrary songDatabase = null;

 	@Override
 	protected final void startSelectItemsForAdd()
 	{
		Intent addIntent = new Intent(this, SelectItemsForAdd.class);
		addIntent.putExtra("add_type", 1);
		startActivity(addIntent);
 	}
 	
 	@Override
 	public final void onItemAction(int position)
 	{
  		// A null element, for a position without an artist, opens nothing.
  		final MusicElement theItem = getElementAt(position);
  		if ( theItem != null ) {
  			final String content = theItem.artist;
  			showTitledListDialog(1,
  					content,
  					new ArtistContextActionListener(this, content, position, theItem));
  		}
 	} 	
 	
 	@Override
 	protected final void updateAdapter()
 	{
 		// An empty result picks its message from loggedIn: logged in shows the no-artist text
 		// without summary or add button, otherwise the no-song text with summary.
 		if ( items.isEmpty() ) {
 			ImageView icon = (ImageView) contentView.findViewById(R.id.ivNoResult);
 			final ThemeManager theme = ThemeManager.getInstance();
 			if ( loggedIn ) {
 	 			headerTextView.setText(R.string.list_search_no_artist);
 	 			summaryTextView.setVisibility(View.GONE);
 	 			if ( scrollBubble != null )
 	 				scrollBubble.setVisibility(View.GONE);
 	 			icon.setImageDrawable(theme.getDrawable(72));
 			} else {
 	 			headerTextView.setText(R.string.list_no_song);
 	 			summaryTextView.setVisibility(View.VISIBLE);
 	 			icon.setImageDrawable(theme.getDrawable(31));
 			}
 			contentView.setVisibility(View.VISIBLE);
 			hideListViews();
 		} else {
			contentView.setVisibility(View.GONE);
 			showListViews();
 		}
 		
 		// The side index and the superclass refresh run after the views are toggled, whether or
 		// not the list is empty.
 		updateSideIndex();
 		
 		super.updateAdapter();
 	}
 	
  	@Override
	protected final void reloadData()
	{
	// Contents: ListView
		final AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
				if ( pos > 0 )
					scrollToItemDelayed(pos - 1);
			}
		}; 
		
        if (listView == null)
        {
        	listView = (ListView)findViewById(R.id.TabListView);
			listAdapter = new ArtistListAdapter(this, items, this);
			tabIndex = 3;
			listView.setAdapter(listAdapter);
			listView.setOnItemClickListener(itemClick);
			listView.setOnItemLongClickListener(this);
			listView.setOnScrollListener(this);
			listView.setOnTouchListener(this);
        }
		
		if (songDatabase == null)
			songDatabase = MusicLibrary.getInstance(getApplicationContext());
			
	// Context: No Result View
        if (contentView == null)
        {
            contentView = findViewById(R.id.TabNoResultView);
            contentView.setVisibility(View.GONE);
            headerTextView = (TextView)contentView.findViewById(R.id.tvNoResultMain);
            summaryTextView = (TextView)contentView.findViewById(R.id.tvNoResultSub);
        }

	// Context: Progress wheel
        if ( loadingLayout == null )
            loadingLayout = (LinearLayout)findViewById(R.id.TabLoadingView);

        if ( scrollBubble == null )
        {
        	scrollBubble = (ImageView) findViewById(R.id.btFloatingAdd);
        	scrollBubble.setClickable(true);
            scrollBubble.setOnClickListener(clickListener);
        }
 
        // Hidden on each reload; updateAdapter shows it again only if nothing is found.
        contentView.setVisibility(View.GONE);
        
	// Load Play List Items
        loadOrDefer();
	}
	
	@Override
	protected final ArrayList getSourceItems()
	{
		// Examples: a null query becomes "" and lists every artist; "  " is non-empty but trims to
		// "", so nothing is listed; " Beat " is lowercased and trimmed to "beat".
		String searchText = app.getSearchQuery();
		if ( searchText == null )
			searchText = "";
		else
			searchText = searchText.toLowerCase();

		ArrayList returnList = new ArrayList();
		String trimmedText = searchText.trim();

		// Search text has only blank(s) - Search Nothing
		if ( !searchText.isEmpty() && trimmedText.isEmpty() )
			return returnList;
		
		ArrayList allSongs = new ArrayList();
		songDatabase.loadArtists(allSongs);
		
		// trimmedText comes from trim() on a non-null string, so only the length test decides
		// here.
		if ( trimmedText == null || trimmedText.length() == 0 ) {
			for ( MusicElement theItem : (ArrayList<MusicElement>)allSongs ) {
				returnList.add(theItem);
			}
		} else {
			for ( MusicElement theItem : (ArrayList<MusicElement>)allSongs ) {
				// Artists with a null name are dropped when filtering. For example, "beat" matches
				// "The Beatles".
				if ( theItem.artist != null &&
					 theItem.artist.toLowerCase().contains(trimmedText) ) {
					returnList.add(theItem);
				}
			}
		}
		// The temporary list is emptied after copying; the returned list holds the same elements.
		allSongs.clear();
		
		return returnList;
	}
	
	//Called when the activity is first created. 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is in place before the superclass onCreate runs.
		setContentView(R.layout.local_music_tab_wrapper);
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onItemLongClick(AdapterView adapter, View v, int pos, long id) {
		boolean retval = false;
		
		// Position 0 is skipped, and the list position goes to getElementAt and the listener
		// unchanged.
		if ( pos > 0 ) {
			final MusicElement theItem = getElementAt(pos);
			if ( theItem != null ) {
				final String content = theItem.artist;
				showTitledListDialog(1,
						content,
						new ArtistContextActionListener(this, content, pos, theItem));
				retval = true;
			}
		}
		
		return retval;
	}

	@Override
	public void onResume() {
		super.onResume();
		FlurryAgent.onPageView();
	}
}
