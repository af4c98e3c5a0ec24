/*
 * Shows the songs of one artist named by an "artist_action" intent carrying "artist_id" and
 * "artist" extras. reloadData sets up the list with an empty header row once, sets the heading and
 * title from the intent, and starts loading, and getSourceItems queries the library by artistId.
 * updateAdapter shows the no-result view when no songs come back. Clicks and long presses subtract
 * one from the list position to skip the header, while onItemAction gets the items index directly.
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
import com.dorvira.alsong.list.adapter.ArtistSongListAdapter;
import com.dorvira.alsong.ui.listener.ItemActionListener;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

public class TabArtistSecondActivity extends AbstractLocalTabSecondActivity
	implements ItemActionListener {

	TextView artistTitleView = null;
	/**
	 * Taken from the intent's "artist_id" and used as the query key; it stays null until an artist
	 * intent arrives.
	 */
	private String artistId = null;
	private MusicLibrary songDatabase = null;

 	@Override
 	public final void onItemAction(int position)
 	{
 		showItemOptions(position);
 	}
 	
 	@Override
 	protected final void updateAdapter()
 	{
 		// The superclass refresh runs first, then the list or no-result view is shown depending on
 		// the items.
 		super.updateAdapter();
 		
		if ( items.isEmpty() ) {
			contentView.setVisibility(View.VISIBLE);
			hideListViews();
		} else {
			contentView.setVisibility(View.GONE);
			showListViews();
		}
 	}
 	
  	@Override
	protected final void reloadData()
	{
	// Contents: ListView
        if (listView == null)
        {
        	listView = (ListView)findViewById(R.id.TabListView);
			// This empty header takes position 0; the click handlers subtract one to reach
			// items.
			View v = new View(this);
			listView.addHeaderView(v);
			// Fast scrolling lets the thumb jump through long artist song lists.
			listView.setFastScrollEnabled(true);
			listAdapter = new ArtistSongListAdapter(this, items, this);
			listAdapter.showIndex = false;
			
			tabIndex = 8;
			listView.setAdapter(listAdapter);
			listView.setOnItemClickListener(this);
			listView.setOnItemLongClickListener(this);
			listView.setOnScrollListener(this);
			listView.setOnTouchListener(this);
        }
			
        if (artistTitleView == null)
        	artistTitleView = (TextView) findViewById(R.id.DefaultCategoryTextView);
		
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
 
    // Load from intents
    	Intent intent = getIntent();
    	String displayTitle = null;
    	// A null intent shows "NO NAME"; an intent with another action leaves the heading,
    	// artistId and the null title as they were.
    	if ( intent != null )
    	{
    		if ( "artist_action".equals(intent.getAction()))
    		{
    			artistId = intent.getStringExtra("artist_id");
    			final String artistName = intent.getStringExtra("artist");
    			artistTitleView.setText(getString(R.string.local_tab_artist) + " - " + artistName);
    			displayTitle = artistName;
    		}
    	}
    	else
    	{
    		artistTitleView.setText("NO NAME");
    	}    
    	// Runs in every case, so the title is cleared when no artist intent was read.
    	setTitleText(displayTitle);
        

	// Load Play List Items
        loadOrDefer();
	}
	
	@Override
	protected final ArrayList getSourceItems()
	{
		ArrayList returnList = new ArrayList();
		// A null artistId, when no artist intent was read, is passed to the query as is.
		songDatabase.loadSongsOfArtist(returnList, artistId);
		return returnList;
	}
	
	//Called when the activity is first created. 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.tab_artist_second);
	}

	@Override
	public void onItemClick(AdapterView adapter, View v, int pos, long id) {
		if ( pos > 0 )
			scrollToItemDelayed(pos - 1);
	}

	@Override
	public boolean onItemLongClick(AdapterView adapter, View v, int pos, long id) {
		boolean retval = false;
		
		if ( pos > 0 ) {
			// pos - 1 gives the same items index that onItemAction passes to showItemOptions.
			showItemOptions(pos - 1);
			retval = true;
		}
		
		return retval;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stored so the next reloadData reads the new artist extras; needsReload marks that a
		// reload is due.
		setIntent(intent);
		needsReload = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		FlurryAgent.onPageView();
	}
}
