/*
 * Shows the songs of one album under a square, screen-wide jacket image, with a toolbar for adding
 * checked songs to a playlist or deleting them. onCreate measures the screen and action bar and
 * sizes the jacket and overlay. reloadData wires the list once, reads the album extras from the
 * intent and then starts loading through loadOrDefer. getSourceItems queries the library with
 * albumArtUrl. updateAdapter refreshes the rows and rebuilds the toolbar. Scroll callbacks move
 * the jacket, overlay and list background and hide or show the action bar, while song-change
 * callbacks only redraw rows.
 */
package com.dorvira.alsong.ui.local;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.animation.AnimatorProxy;
import com.dorvira.alsong.AlsongAndroid;
import com.dorvira.alsong.R;
import com.dorvira.alsong.broadcastreceiver.AlsongSongChangedListener;
import com.dorvira.alsong.broadcastreceiver.callback.SongChangeCallback;
import com.dorvira.alsong.database.MusicLibrary;
import com.dorvira.alsong.list.adapter.AllSongsAdapter;
import com.dorvira.alsong.list.adapter.MusicListAdapter;
import com.dorvira.alsong.menus.SelectPlaylistForAdd;
import com.dorvira.alsong.theme.ThemeManager;
import com.dorvira.alsong.ui.listener.ItemActionListener;
import com.dorvira.alsong.utils.ImageUtils;
import unnamed.ViewUtils;
import com.dorvira.alsong.wrapper.MusicElement;
import com.flurry.android.FlurryAgent;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;

import java.util.ArrayList;

/**
 * Album screen: a song list under a square jacket image as wide as the screen. Scrolling moves the
 * jacket and overlay and fades the overlay in. The first list row is an empty header as tall as
 * the image, so list positions are one ahead of items indexes.
 */
public class TabAlbumSecondFlexibleSpaceActivity extends AbstractLocalTabSecondActivity
		implements SongChangeCallback, ItemActionListener, ObservableScrollViewCallbacks {

	private String albumTitle = null;
	private String artistName = null;
	/**
	 * Holds the "albumart" extra; it picks the jacket bitmap and is also the key getSourceItems
	 * passes to loadSongsOfAlbum.
	 */
	private String albumArtUrl = null;
	private int selectedIndex = 0;
	private MusicLibrary songDatabase = null;
	private Bitmap defaultJacket = null;
	private AlsongSongChangedListener songChangedListener = null;
	
	/**
	 * Set by a long press and cleared by startLoadTask and reloadData; while true, an upward
	 * scroll does not hide the action bar.
	 */
	private boolean selectionMode;
  	ArrayList selectedItems;
  	private Toolbar toolbar;
	private View albumJacketView;
	private View overlayView;
	ObservableListView listView;
  	View listBackgroundView;
  	private int actionBarHeight;
	private int screenWidth;
	private int primaryColor;
  	
 	/**
 	 * Rebuilds the toolbar rather than loading data: it leaves selection mode, makes the back
 	 * arrow finish the activity, shows album and artist, and installs the menu handler;
 	 * updateAdapter calls it after every refresh.
 	 */
 	private void startLoadTask()
 	{
 		selectionMode = false;
 		toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
 		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TabAlbumSecondFlexibleSpaceActivity.this.finish();
			}
		});
 		toolbar.setSubtitle(artistName);
 		toolbar.setTitle(albumTitle);
 		toolbar.setTitleTextAppearance(this, R.style.singleLineTextViewToolbarTitle);
		invalidateOptionsMenu();
		toolbar.inflateMenu(R.menu.toolbar_empty_menu);
 		
		toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
				case R.id.action_add_to_playlist:
				{
					// The field list is reused and cleared, so each tap sends only the songs
					// checked now.
					if (selectedItems == null) {
						selectedItems = new ArrayList();
					} else {
						selectedItems.clear();
					}
					ArrayList selected = selectedItems;
					// Collect the checked songs and let the user pick a playlist for them
					SparseBooleanArray checkedPositions = listView.getCheckedItemPositions();
					if (checkedPositions != null) {
						int size = checkedPositions.size();
						for (int index = 0; index < size; index++) {
							if (checkedPositions.valueAt(index)) {
								MusicListAdapter adapter = unwrapAdapter(listView.getAdapter());
								// Checked positions count the jacket header row, so the header
								// count is subtracted to reach the adapter index; with one header,
								// checked position 3 becomes song index 2.
								int position = checkedPositions.keyAt(index) - listView.getHeaderViewsCount();
								MusicElement theItem = (MusicElement) adapter.getItem(position);
								Log.d("TabAlbumSecondFlexibleSpaceActivity", "title: " + theItem.title + " index: " + position);
								selected.add(theItem);
							}
						}
					}
					Intent intent = new Intent(TabAlbumSecondFlexibleSpaceActivity.this, SelectPlaylistForAdd.class);
					// The whole list goes as an intent extra; the request code 0 result reaches
					// onActivityResult, which only defers to the superclass.
					intent.putExtra("selected_playlist", selected);
					intent.putExtra("just_select_playlist", true);
					startActivityForResult(intent, 0);
					break;
				}
				case R.id.action_select_delete:
				{
					// These positions still include the header row; the callback receives them
					// unchanged.
					SparseBooleanArray checkedPositions = listView.getCheckedItemPositions();
					String title = getString(R.string.msg_delete_title);
					String message = getString(R.string.msg_delete_music_in_local_tab_selected);
					ThemeManager theme = ThemeManager.getInstance();
					com.afollestad.materialdialogs.MaterialDialog dialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(TabAlbumSecondFlexibleSpaceActivity.this).title(title).alwaysCallSingleChoiceCallback()
							.theme(com.afollestad.materialdialogs.Theme.valueOf(getString(theme.getResId(3)))).titleColor(theme.getColor(52)).alwaysCallMultiChoiceCallback()
							.alwaysCallInputCallback().contentColor(theme.getColor(53)).content(message).positiveText(R.string.final_alert_pos)
							.negativeText(R.string.final_alert_neg).onAny(new DeleteSelectedCallback(TabAlbumSecondFlexibleSpaceActivity.this, checkedPositions)).build();
					// The built dialog's title is restyled to a single line that ends in an
					// ellipsis.
					TextView titleView = (TextView) dialog.getTitleView().findViewById(R.id.md_title);
					titleView.setTextColor(getResources().getColor(R.color.material_dialog_title));
					titleView.setSingleLine();
					titleView.setEllipsize(TextUtils.TruncateAt.END);
					dialog.show();
					break;
				}
				default:
					break;
				}
				// Every item, handled or not, is reported as consumed.
				return true;
			}
		});
 	}
 			
 	@Override
 	public final void onItemAction(int position)
 	{
  		// Here position is already an items index; no header offset is subtracted.
  		final MusicElement theItem = (MusicElement) items.get(position);
 		showContextListDialog(this, theItem.title, 
 				new ContextActionListener(this, 
 						this, theItem.songId, position, theItem));
 	}
 	
 	@Override
	public final void onLyricUpdated(int position, String text) {}

 	/**
 	 * Only redraws the rows; the list contents are not reloaded.
 	 */
 	@Override
 	public final void onSongChanged(MusicElement element) {
 		if ( listAdapter != null )
 			listAdapter.notifyDataSetChanged();
 	}
 	
 	@Override
 	public final void onStateChanged(boolean isSelected) {
 		if ( listAdapter != null )
 			listAdapter.notifyDataSetChanged();
 	}
 	
 	@Override
 	protected final void updateAdapter()
 	{
 		super.updateAdapter();
 		
		// An album with no songs closes the screen instead of showing an empty list.
		if ( items.isEmpty() ) {
			finish();
		} else {
			listView.setVisibility(View.VISIBLE);
		}
		
		listAdapter.notifyDataSetChanged();
 		
 		// Runs after each refresh, so the toolbar titles and menu are reinstalled and selection
 		// mode is cleared.
 		startLoadTask();
 	}
 	
 	/**
 	 * Worked example with screenWidth 1080, actionBarHeight 168 and the overlay at its 1080
 	 * height: range 912 and minimum -912; at scrollY 400 the overlay moves -400, the jacket -200,
 	 * the background sits at 680 and alpha is about 0.44. From scrollY 912 on, the overlay stays
 	 * at -912, leaving a strip as tall as the action bar, fully opaque.
 	 */
 	@Override
	public final void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
		// Translate overlay and image
		final float flexibleRange = screenWidth - actionBarHeight;
		final int minOverlayTransitionY = actionBarHeight - overlayView.getHeight();
		ViewHelper.setTranslationY(overlayView, ScrollUtils.getFloat(-scrollY, minOverlayTransitionY, 0.0F));
		// Integer division makes the jacket move at half speed, truncated toward zero (scrollY 401
		// gives -200).
		ViewHelper.setTranslationY(albumJacketView, ScrollUtils.getFloat(-scrollY / 2, minOverlayTransitionY, 0.0F));
		// The list background tracks the bottom of the jacket and stops at the top of the screen.
		ViewHelper.setTranslationY(listBackgroundView, Math.max(0, -scrollY + screenWidth));
		
		// Change alpha of overlay
		View view = overlayView;
		float alpha = ScrollUtils.getFloat((float) scrollY / flexibleRange, 0.0F, 1.0F);
		if (AnimatorProxy.NEEDS_PROXY) {
			// Alpha goes through the view proxy
			AnimatorProxy proxy = AnimatorProxy.wrap(view);
			// Writing alpha only when it changes avoids redundant updates on every scroll event.
			if (proxy.getAlpha() != alpha) {
				proxy.setAlpha(alpha);
			}
		} else {
			view.setAlpha(alpha);
		}
	}
 	
  	/**
  	 * View setup runs only the first time (listView is null). Theme drawables and intent extras
  	 * are applied again on every reload.
  	 */
  	@Override
	protected final void reloadData()
	{
	// Contents: ListView
        final ThemeManager theme = ThemeManager.getInstance();
        if (listView == null)
        {
        	// The first-time setup attaches the header, listeners and adapter once, so repeated
        	// reloads do not stack header rows.
        	listView = (ObservableListView) findViewById(R.id.TabListView);
			listAdapter = new AllSongsAdapter(this, items, this);
			listAdapter.showIndex = false;
			
			tabIndex = 9;
  			listView.setLongClickable(true);
  			listView.setScrollViewCallbacks(this);
			listView.setDivider(null);
  			
  			View v = new View(this);
			// The header is as tall as the jacket, so the first song row starts right below the
			// image.
			v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, screenWidth));
			v.setClickable(true);
			listView.addHeaderView(v);
			
			listView.setOnItemClickListener(this);
			listView.setOnItemLongClickListener(this);
			listView.setOnScrollListener(this);
			listView.setOnTouchListener(this);
			listView.setClickable(true);
			listView.setAdapter(listAdapter);
			
			ViewUtils.setViewBackground(listBackgroundView, theme.getDrawable(0));
        }
        
        // Pseudo selector
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { 
    		listView.setSelector(theme.getDrawable(3));
    	}
        
        // Album Jacket
        ViewUtils.setViewBackground(albumJacketView, theme.getDrawable(65));
		
		// Fetched lazily; getSourceItems needs it before loading starts.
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
 
 		selectionMode = false;
    // Load from intents
		Intent intent = getIntent();
		// Only an "album_action" intent replaces the album fields; with any other action the
		// previous values stay and are used for the query.
		if (intent != null)
		{
			String action = intent.getAction();
			if (action != null)
			{
				if ("album_action".equals(action))
				{
					albumTitle = intent.getStringExtra("value");
					artistName = intent.getStringExtra("artist");
					albumArtUrl = intent.getStringExtra("albumart");
					
					artistName = ViewUtils.nonNullText(artistName);
					
					// startLoadTask runs here so the titles show before the songs are loaded, and
					// again after each refresh in updateAdapter.
					toolbar.setBackgroundResource(R.drawable.toolbar_ablum_gradient_background);
 					startLoadTask();
					
					// Set Jacket image: for foreground
					final ImageView jacketView = (ImageView)findViewById(R.id.TabAlbumInfoJacketView);
					Bitmap img = null;
					// A null or empty extra skips bitmap loading; both that case and a null bitmap
					// fall through to the themed default jacket.
					if (albumArtUrl != null && (albumArtUrl.length()!=0)) {
						img = ImageUtils.loadBitmap(this, MusicElement.parseIntOrNegative(albumArtUrl));
					}
					if (img != null)
						jacketView.setImageBitmap(img);
					else { // Use default
						// The default artwork is centered without scaling up, on a theme
						// background colour, and is kept in defaultJacket.
						jacketView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
						final ThemeManager theme_ = ThemeManager.getInstance();
						defaultJacket = BitmapFactory.decodeResource(getResources(), theme_.getResId(1));
						jacketView.setBackgroundColor(theme_.getColor(34));
		            	jacketView.setImageBitmap(defaultJacket);
					}
				}
			}
		}
	// Load Play List Items
        loadOrDefer();
	}
	
	@Override
	protected final ArrayList getSourceItems()
	{
		ArrayList returnList = new ArrayList();
		// A missing extra leaves the key null, and it is passed to the query as is.
		songDatabase.loadSongsOfAlbum(returnList, albumArtUrl);
		return returnList;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	//Called when the activity is first created. 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unlike TabArtistActivity, the layout is set after the superclass onCreate.
		setContentView(R.layout.tab_album_second_flexible);

		// Translucent status bar
	    	if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
	    	{
	        	Window window = getWindow();
	        	window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	        	
	        	// finally change the color
	        	window.setStatusBarColor(getResources().getColor(R.color.status_bar));
    	}
		
		 // Initialize members.
	    toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

        // Obtain ActionBar height by theme attribute actionBarSize
        TypedValue tv = new TypedValue();
        TypedArray a = obtainStyledAttributes(tv.data, new int[] { R.attr.actionBarSize });
        // Falls back to -1 when the attribute cannot be resolved; onScrollChanged uses this height
        // for its ranges.
        actionBarHeight = a.getDimensionPixelSize(0, -1);
        a.recycle();
        
        primaryColor = getResources().getColor(R.color.primary);
	    // The toolbar starts transparent and is raised above the jacket and overlay, which share
	    // its area.
	    toolbar.setBackgroundColor(Color.TRANSPARENT);
		toolbar.bringToFront();
		
		albumJacketView = findViewById(R.id.TabAlbumInfoJacketView);
		overlayView = findViewById(R.id.overlay);
		listBackgroundView = findViewById(R.id.list_background);
		
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics mertics = new DisplayMetrics();
        display.getMetrics(mertics);
        screenWidth = mertics.widthPixels;
        
        // Set Jacket image size to screen width
  		albumJacketView.getLayoutParams().height = screenWidth;
  		albumJacketView.getLayoutParams().width = screenWidth;
  		overlayView.getLayoutParams().height = screenWidth;
  		overlayView.getLayoutParams().width = screenWidth;

  		final View root = getWindow().getDecorView().findViewById(android.R.id.content);
		// Posted so it runs after the first layout, when the overlay has a real height; it sets
		// scroll position 0, which makes the overlay transparent.
		root.post(new Runnable() {
			@Override
			public void run() {
				onScrollChanged(0, false, false);
			}
		});
	
	    // Created once and released in onDestroy.
	    if (songChangedListener == null) {
	    	songChangedListener = new AlsongSongChangedListener(this, this);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if ( songChangedListener != null )
		{
			songChangedListener.unregister(this);
			songChangedListener = null;
		}
	}
	
	@Override
	public void onItemClick(AdapterView adapter, View v, int pos, long id) {
		// Position 0 is the header; pos - 1 is the items index.
		if ( pos > 0 )
			scrollToItemDelayed(pos - 1);
	}

	@Override
	public boolean onItemLongClick(AdapterView adapter, View v, int pos, long id) {
		boolean retval = false;
		
		if ( !selectionMode )
			selectionMode = true;
		
		if ( adapter != null ) {
			final MusicElement theItem 
			= (MusicElement)adapter.getItemAtPosition(pos);
			if ( theItem != null ) {
				showContextListDialog(this, theItem.title,
						new ContextActionListener(this, 
								this, theItem.songId, pos - 1, theItem));
				retval = true;
			}
		}
		
		return retval;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new intent replaces the old one so the next reloadData reads its album extras.
		setIntent(intent);
		needsReload = true;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		needsReload = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		FlurryAgent.onPageView();
		
		checkDataMerged();
	}

	@Override
	public void onScroll(AbsListView list, int firstVisible, int visibleCount,
			int totalCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView list, int state) {
    	super.onScrollStateChanged(list, state);
	}

	@Override
	protected void onStart() {
		super.onStart();
	    ((AlsongAndroid)getApplicationContext()).activityStarted();
	}

	@Override
	protected void onStop() {
		super.onStop();
	    ((AlsongAndroid)getApplicationContext()).activityStopped();
	}
	
	@Override
	public void onDownMotionEvent() {
	}

	@Override
	public final void onUpOrCancelMotionEvent(ScrollState scrollState) {
        ActionBar ab = getSupportActionBar();
        // UP hides the bar unless rows are being selected; DOWN always brings it back.
        if (scrollState == ScrollState.UP) {
           if (!selectionMode && ab.isShowing()) {
                ab.hide();
            }
        } else if (scrollState == ScrollState.DOWN) {
           if (!ab.isShowing()) {
                ab.show();
           }
        }
	}
}
