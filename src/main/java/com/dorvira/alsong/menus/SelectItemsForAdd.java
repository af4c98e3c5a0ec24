/*
 * Lets the user check songs from an album, artist, folder or all-songs list and add them to a
 * playlist. The add_type extra picks the adapter, and LoadMusicIdsTask fills it using that type
 * and the optional music_ids extra. Checking rows updates the count and swaps the two toolbar menu
 * items. The toolbar handler gathers the checked MusicElements into selectedSongs. If the intent
 * named a target playlist, AddSongsTask runs at once; otherwise SelectPlaylistForAdd is opened for
 * a result and onActivityResult adds to the returned playlist. The adding flag blocks another add
 * until clearAdding resets it.
 */
package com.dorvira.alsong.menus;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.util.SparseBooleanArray;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvira.alsong.AlsongAndroid;
import com.dorvira.alsong.R;
import com.dorvira.alsong.list.adapter.AlbumListAdapter;
import com.dorvira.alsong.list.adapter.AllSongsAdapter;
import com.dorvira.alsong.list.adapter.ArtistListAdapter;
import com.dorvira.alsong.list.adapter.BaseListAdapter;
import com.dorvira.alsong.list.adapter.FolderListAdapter;
import com.dorvira.alsong.list.adapter.MusicListAdapter;
import com.dorvira.alsong.theme.ThemeManager;
import unnamed.ViewUtils;
import com.dorvira.alsong.wrapper.MusicElement;
import com.dorvira.alsong.wrapper.PlaylistElement;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

public class SelectItemsForAdd extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Set in onDestroy so background tasks can tell the screen is gone.
	 */
	boolean destroyed;
	
	MusicListAdapter adapter;
	
	/**
	 * Adapter selector read from the add_type extra: 1 album, 2 artist, 3 folder, anything else
	 * all songs. It is also passed to the load and add tasks.
	 */
	private int addType;
	
	/**
	 * Optional target from the intent. When present, adding skips the playlist picker.
	 */
	PlaylistElement targetPlaylist;
	
	private int themeId = -1;

	ListView listView;

	private ViewGroup infoLayout = null;
	private ViewGroup checkAllLayout = null;
	private View addButtonSeparator = null;

	private TextView countText = null;
	private TextView actionText = null;
	private TextView selectText = null;
	private ImageView checkAllButton = null;
	
	private boolean allChecked;
	ArrayList selectedSongs;

	private Toolbar toolbar = null;

	private void updateCount(int selectedAmount) {

		// With zero selected the count reads "0" and menu item 0 shows. Otherwise the count string
		// is formatted with the number (3 gives the resource string filled with 3) and item 1
		// shows instead.
		if (selectedAmount == 0) {
			countText.setText("0");
			toolbar.getMenu().getItem(0).setVisible(true);
			toolbar.getMenu().getItem(1).setVisible(false);
		}
		else {
			countText.setText(String.format(getString(R.string.select_song_for_count), selectedAmount));
			toolbar.getMenu().getItem(0).setVisible(false);
			toolbar.getMenu().getItem(1).setVisible(true);
		}
	}

	boolean adding = false;
	
	final void addSongsToPlaylist(PlaylistElement playlist, ArrayList selectedSongs) {
		// adding is set before the task starts, so further menu clicks are ignored until
		// clearAdding runs. The task receives the add type, the playlist and the song list, in
		// that order.
		adding = true;
		AddSongsTask addSongsTask = new AddSongsTask(this);
		addSongsTask.execute(Integer.valueOf(addType), playlist, selectedSongs);		
	}

	private void setAllChecked(boolean check) {
		// Only the check-all flag and icon change here; checking the rows themselves is done by
		// the caller.
		allChecked = check;

		ThemeManager tm = ThemeManager.getInstance();

		if (allChecked) {
			ViewUtils.setViewBackground(checkAllButton, getResources().getDrawable(R.drawable.btn_check_on));
		}
		else {

			ViewUtils.setViewBackground(checkAllButton, tm.getDrawable(62));
		}
	}

	// Toolbar menu handler: collects the checked songs and adds them to a playlist
	static boolean handleMenuItemClick(SelectItemsForAdd add, MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_select_add_to_playlist:
			// While an add is running the click is ignored, but it is still reported as handled.
			if (!add.adding) {
				// The list object is reused and cleared, so rows from an earlier attempt never
				// carry over.
				if (add.selectedSongs == null) {
					add.selectedSongs = new ArrayList();
				} else {
					add.selectedSongs.clear();
				}
				ArrayList songs = add.selectedSongs;
				BaseListAdapter listAdapter = add.adapter;
				SparseBooleanArray checkedItemPositions = add.listView.getCheckedItemPositions();
				// Unchecked rows may still appear with a false value and are skipped. For {2:true,
				// 5:false, 7:true}, the items at positions 2 and 7 are added.
				if (checkedItemPositions != null) {
					int size = checkedItemPositions.size();
					for (int i = 0; i < size; i++) {
						if (checkedItemPositions.valueAt(i)) {
							// Adapter items at checked positions must be MusicElement instances,
							// or the cast fails.
							songs.add((MusicElement) listAdapter.getItem(checkedItemPositions.keyAt(i)));
						}
					}
				}
				if (songs.isEmpty()) {
					Toast.makeText(add, R.string.select_song_for_add_dialog_body, Toast.LENGTH_SHORT).show();
					break;
				}
				if (add.targetPlaylist != null) {
					add.addSongsToPlaylist(add.targetPlaylist, songs);
					break;
				}
				// The playlist picker is asked only to choose a playlist. Request code 0 is
				// matched in onActivityResult, which reuses selectedSongs.
				Intent intent = new Intent(add, SelectPlaylistForAdd.class);
				intent.putExtra("just_select_playlist", true);
				add.startActivityForResult(intent, 0);
			}
			break;
		default:
			break;
		}
		return true;
	}

	static boolean clearAdding(SelectItemsForAdd add) {
		// Resets the guard so the next add can start; the return value is always false.
		add.adding = false;
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a RESULT_OK answer to request 0 adds songs. It uses the "selected_playlist"
		// parcelable from the returned intent and the songs gathered before the picker opened.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case 0:
				addSongsToPlaylist((PlaylistElement)data.getParcelableExtra("selected_playlist"), selectedSongs);
				break;
			}
			default:
				break;
		}
	}
	
	@Override
	public void onClick(View v) {
		// Clicks on any of these three views toggle between checking every row and clearing all
		// choices.
		switch (v.getId()) {
		case R.id.select_check_all:
		case R.id.SelectActionText:
		case R.id.select_song_info:

    		// The flag flips first, and its new value decides whether rows are checked or cleared.
    		setAllChecked(!allChecked);

			int userCheck = 0;
			int totalCount = listView.getCount();

			if (allChecked) {
				for (userCheck = 0; userCheck < totalCount; userCheck++) {
					listView.setItemChecked(userCheck, true);
				}
			}
			else {
				listView.clearChoices();
			}

			// The count is read back from the ListView after the change, not taken from the loop.
			updateCount(listView.getCheckedItemIds().length);

			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.select_song_for_add_lollipop);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar));
		}
		
		// Both extras are optional: a missing type falls back to all songs and a missing target
		// leaves it null.
		addType = getIntent().getIntExtra("add_type", 0);
		targetPlaylist = getIntent().getParcelableExtra("target_playlist");

		infoLayout = (ViewGroup) findViewById(R.id.select_song_info);
		checkAllLayout = (ViewGroup) findViewById(R.id.select_all_check_layout);
		checkAllLayout.setClickable(true);
		checkAllLayout.setOnClickListener(this);
		addButtonSeparator = findViewById(R.id.select_addbutton_seperator);

		countText = (TextView) findViewById(R.id.SelectCountText);
		listView = (ListView) findViewById(R.id.SelectListView);
		checkAllButton = (ImageView) findViewById(R.id.select_check_all);
		checkAllButton.setClickable(true);
		checkAllButton.setOnClickListener(this);
		
		selectText = (TextView)findViewById(R.id.SelectSelectText);
		actionText = (TextView) findViewById(R.id.SelectActionText);
		actionText.setOnClickListener(this);

		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setOnItemClickListener(this);
		
		toolbar = (Toolbar) findViewById(R.id.select_song_add_toolbar);
		toolbar.setTitle(R.string.tab_list_item_add_playlist);
		toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
		toolbar.setNavigationOnClickListener(new BackNavigationListener(this));
		toolbar.inflateMenu(R.menu.toolbar_playlist_add_menu);
		// Item 0 is shown while nothing is checked; updateCount swaps it for item 1 once a row is
		// checked.
		toolbar.getMenu().getItem(0).setVisible(true);
		toolbar.getMenu().getItem(1).setVisible(false);
		toolbar.setOnMenuItemClickListener(new MenuItemListener(this));
		
		// The adapter starts with an empty list; LoadMusicIdsTask fills it in the background.
		ArrayList songs = new ArrayList();

		switch (addType) {
		case 1:
			adapter = new AlbumListAdapter(this, songs, null);
			break;
		case 2:
			adapter = new ArtistListAdapter(this, songs);
			break;
		case 3:
			adapter = new FolderListAdapter(this, songs, null);
			break;
		default:
			adapter = new AllSongsAdapter(this, songs, null);
			break;
		}

		// Row menus are turned off because rows here are only for checking.
		adapter.menuEnabled = false;
		listView.setAdapter(adapter);
		listView.setFastScrollEnabled(true);

		int selectMethod = addType;
		// The id array may be null when the intent carries no music_ids.
		int[] multiMusicSelect = getIntent().getIntArrayExtra("music_ids");
		
		LoadMusicIdsTask loadMusicIdsTask = new LoadMusicIdsTask(this);
		loadMusicIdsTask.execute(selectMethod, multiMusicSelect);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		destroyed = true;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// When every row is checked the check-all icon turns on, so 10 of 10 checked shows it and
		// 9 of 10 does not.
		int amount = listView.getCheckedItemIds().length;
		
		setAllChecked((amount == listView.getCount()));

		updateCount(amount);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		ThemeManager tm = ThemeManager.getInstance();
		
		int currentTheme = tm.themeId;
		// Views are restyled only when the theme id changed since the last resume.
		if (themeId != currentTheme) {
			themeId = currentTheme;

			// 테마가 바뀌었을때 background 설정
			ViewUtils.setViewBackground(listView, tm.getDrawable(0));
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	        	listView.setSelector(tm.getDrawable(3));
	        }
	        if (listView != null) {
				adapter.notifyDataSetChanged();
	        }
	        
	        selectText.setTextColor(tm.getColor(54));
	        actionText.setTextColor(tm.getColorStateList(54));	        
	        infoLayout.setBackgroundColor(tm.getColor(15));
	        addButtonSeparator.setBackgroundResource(tm.getResId(16));
	        ViewUtils.setViewBackground(checkAllButton, tm.getDrawable(62));
	        
		}
		
		FlurryAgent.onPageView();
	}

	@Override
	protected void onStart() {
		// Paired with activityStopped in onStop so the application can track whether this activity
		// is started.
		super.onStart();
		
		((AlsongAndroid) getApplicationContext()).activityStarted();
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		((AlsongAndroid) getApplicationContext()).activityStopped();
	}
}
