/*
 * Lists songs in a multiple-choice list so the user can check some and remove them. DeleteLoadTask
 * does the loading; it starts from setInitialized, from each onResume once initialized, and from
 * media-database updates. The check-all button, its layout and the action text share one
 * DeleteClickListener. setAllChecked keeps the check-all icon and the selected count in step with
 * the list. deleteSongs removes a list of song ids from the player and from PlaylistStore. Dialogs
 * are dismissed on pause or destroy, and the screen finishes when the current song or its source
 * becomes null.
 */
package com.dorvira.alsong.menus;

import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvira.alsong.R;
import com.dorvira.alsong.broadcastreceiver.AlsongMediaDBUpdatedListener;
import com.dorvira.alsong.broadcastreceiver.AlsongSongChangedListener;
import com.dorvira.alsong.broadcastreceiver.callback.MediaDbUpdateObserver;
import com.dorvira.alsong.broadcastreceiver.callback.SongChangeCallback;
import com.dorvira.alsong.data.PlaylistStore;
import com.dorvira.alsong.list.adapter.SongListAdapter;
import com.dorvira.alsong.theme.ThemeManager;
import com.dorvira.alsong.ui.AlsongActivity;
import unnamed.ViewUtils;
import com.dorvira.alsong.wrapper.MusicElement;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Iterator;

public class DeleteSongInPlaylist extends AlsongActivity implements MediaDbUpdateObserver, SongChangeCallback {

	private AlsongSongChangedListener songChangedListener = null;
	private AlsongMediaDBUpdatedListener mediaDbUpdatedListener = null;

	ListView listView = null;
	RelativeLayout loadingView = null;
	
	/**
	 * Raw list locked and cleared in onPause together with the adapter refresh.
	 */
	ArrayList checkedIds = new ArrayList();
	SongListAdapter adapter = null;
	
	private DeleteLoadTask loadTask = null;
	
	/**
	 * Tracks the check-all state; it sets the check-all icon but not which rows the ListView has
	 * checked.
	 */
	boolean allChecked = false;

	private ViewGroup infoLayout = null;
	private ViewGroup checkAllLayout = null;
	private View delButtonSeparator = null;
	private TextView selectText = null;
	ImageView checkAllButton = null;
	private ImageView deleteButton = null;
	private TextView actionText = null;
	TextView countText = null;

	private TextView selectActionButton = null;
	
	private LinearLayout selectButtonWrapper = null;
	
	/**
	 * Created once in onCreate; onDestroy dismisses it if showing and then drops it.
	 */
	Dialog progressDialog = null;
	/**
	 * Dismissed in onPause if showing and cleared in onDestroy.
	 */
	Dialog confirmDialog = null;
	
	private Toolbar toolbar = null;
	
	private View mainFrame = null;
	
	private int themeId = -1;	

	// Removes the given song ids from the player and from the stored playlist
	static void deleteSongs(DeleteSongInPlaylist playlist, ArrayList list) {
		// Elements must be Integer ids. A null element fails on unboxing and any other type fails
		// the cast. Ids are copied in iteration order, so [5, 9] becomes {5, 9}.
		int[] ids = new int[list.size()];
		Iterator iterator = list.iterator();
		int index = 0;
		while (iterator.hasNext()) {
			ids[index] = (Integer) iterator.next();
			index++;
		}
		// The same id array goes first to the player's track list, then to the stored playlist.
		playlist.getPlayer().removeTracks(ids);
		PlaylistStore.getInstance().removeSongs(ids);
	}

	static void setAllChecked(DeleteSongInPlaylist playlist, boolean allChecked) {
		playlist.allChecked = allChecked;

		ThemeManager tm = ThemeManager.getInstance();

		if (playlist.allChecked) {
			// The checked icon comes from a fixed resource; the unchecked one follows the current
			// theme.
			ViewUtils.setViewBackground(playlist.checkAllButton, playlist.getResources().getDrawable(R.drawable.btn_check_on));
		}
		else {
			ViewUtils.setViewBackground(playlist.checkAllButton, tm.getDrawable(62));
		}

		// The count shows how many ids the ListView reports as checked. Android fills that array
		// only when the adapter has stable ids, so it can differ from allChecked.
		int length = playlist.listView.getCheckedItemIds().length;
		playlist.countText.setText(String.valueOf(length));
	}

	@Override
	public final void onSongChanged(MusicElement currentSong) {
		if (currentSong == null || currentSong.source == null) {
			finish();
			return;
		}
	}

	@Override
	public final void onStateChanged(boolean playing) {
	}


	@Override
	public final void onMediaDbUpdated() {
		// Reloads only after initialization; each update replaces loadTask with a new task.
		if (initialized) {
			loadTask = new DeleteLoadTask(this, (byte)0);
			loadTask.execute(true);
		}
	}
	
	@Override
	public final void onPlaylistEvent(int Event, String playlist) {

	}
	
	/**
	 * One listener instance serves the check-all button, the check-all layout and the action text.
	 */
	private View.OnClickListener clickListener = new DeleteClickListener(this);

	AdapterView.OnItemClickListener itemClickListener = new DeleteItemClickListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.delete_song_in_playlist);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar));
		}
		
		if (songChangedListener == null) {
			songChangedListener = new AlsongSongChangedListener(this, this);
		}
		if (mediaDbUpdatedListener == null) {
			mediaDbUpdatedListener = new AlsongMediaDBUpdatedListener(this, this);
		}

		if (listView == null) {
			loadingView = (RelativeLayout) findViewById(R.id.TabLoadingView);
			listView = (ListView) findViewById(R.id.SelectListView);

			// Multiple choice lets any number of rows stay checked at once, which the check-all
			// and count logic read back.
			listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			listView.setFastScrollEnabled(true);
		}

		infoLayout = (ViewGroup) findViewById(R.id.select_playlist_delete_info);
		checkAllLayout = (ViewGroup) findViewById(R.id.select_all_check_layout);
		delButtonSeparator = findViewById(R.id.select_delbutton_seperator);

		selectText = (TextView) findViewById(R.id.select_playlist_delete_select_text);

		deleteButton = (ImageView) findViewById(R.id.deletList_song_button);

		checkAllButton = (ImageView) findViewById(R.id.select_playlist_delete_check_all);
		checkAllButton.setClickable(true);
		checkAllButton.setOnClickListener(clickListener);
		
		checkAllLayout.setClickable(true);
		checkAllLayout.setOnClickListener(clickListener);

		selectActionButton = (TextView) findViewById(R.id.SelectActionButton);

		actionText = (TextView) findViewById(R.id.select_playlist_delete_action_text);

		actionText.setOnClickListener(clickListener);
		countText = (TextView) findViewById(R.id.select_playlist_delete_count_text);
		
		// Built once per instance; it stays null-checked so it survives repeated onCreate paths.
		if (progressDialog == null) {
			progressDialog = ViewUtils.createProgressDialog(this, R.string.delete_song_in_playlist_progress_body);
		}

		if(selectButtonWrapper == null) {
			selectButtonWrapper = (LinearLayout) findViewById(R.id.SelectButtonWrapper);
			selectButtonWrapper.setOnClickListener(new SelectButtonClickListener(this));
		}

		toolbar = (Toolbar) findViewById(R.id.playlist_delete_song_toolbar);
		toolbar.setTitle(R.string.delete_song_in_playlist_title_lollipop);
		toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
		toolbar.setNavigationOnClickListener(new DeleteBackListener(this));
		
		mainFrame = findViewById(R.id.main_frame);
	}

	@Override
	public void onDestroy() {

		// The dialog is dismissed while the window still exists, before the references are
		// dropped.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		if (mediaDbUpdatedListener != null) {
			mediaDbUpdatedListener.unregister(this);
			mediaDbUpdatedListener = null;
		}
		if (songChangedListener != null) {
			songChangedListener.unregister(this);
			songChangedListener = null;
		}

		if (listView != null) {
			listView.setAdapter(null);

			if (adapter != null) {
				// The adapter is flagged as destroyed before the reference is dropped, so code
				// still holding it can see the screen is gone.
				adapter.destroyed = true;
				adapter = null;
			}
		}
		progressDialog = null;
		confirmDialog = null;
		System.gc();

		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent startIntent) {
		super.onNewIntent(startIntent);

		setIntent(startIntent);
	}

	@Override
	public final void setInitialized() {
		super.setInitialized();
		
		// The first load waits for base initialization, just as later reloads from onResume and
		// media updates do.
		loadTask = new DeleteLoadTask(this, (byte)0);
		loadTask.execute(true);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Any exception from dismissing the confirmation dialog is ignored so the rest of onPause
		// still runs.
		try {
			if (confirmDialog != null && confirmDialog.isShowing()) {
				confirmDialog.dismiss();
			}
		} catch (Exception e) {
		}
		// A visible loading view or a null one means a load may be in progress, so it is
		// cancelled.
		if ((loadingView == null || loadingView.getVisibility() == View.VISIBLE) && loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}

		// Clearing under the list's own lock keeps the clear and the adapter refresh together.
		synchronized (checkedIds) {
			checkedIds.clear();

			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}

		System.gc();
	}

	@Override
	public void onResume() {
		super.onResume();
	
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		ThemeManager tm = ThemeManager.getInstance();
		
		int currentTheme = tm.themeId;
		// Theme resources are applied only when the theme id changed since the last resume; the
		// first resume always differs from -1 unless the theme id is -1.
		if (themeId != currentTheme) {
			themeId = currentTheme;

			// 테마가 바뀌었을때 background 설정
			ViewUtils.setViewBackground(listView, tm.getDrawable(0));
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	        	listView.setSelector(tm.getDrawable(3));
	        }
	        if (adapter != null) {
	        	adapter.notifyDataSetChanged();
	        }
			
	        deleteButton.setImageDrawable(tm.getDrawable(68));
	        actionText.setTextColor(tm.getColorStateList(54));
			selectText.setTextColor(tm.getColor(54));
			selectActionButton.setTextColor(tm.getColorStateList(55));
			infoLayout.setBackgroundColor(tm.getColor(15));
			delButtonSeparator.setBackgroundResource(tm.getResId(16));
			ViewUtils.setViewBackground(checkAllButton, tm.getDrawable(62));
			ViewUtils.setViewBackground(selectButtonWrapper, tm.getDrawable(64));

			mainFrame.setBackgroundColor(tm.getColor(60));
		}
		
		// Reloads on every resume after initialization, since onPause cleared the checked ids.
		if (initialized) {
			loadTask = new DeleteLoadTask(this, (byte)0);
			loadTask.execute(true);
		}
		
		FlurryAgent.onPageView();
	}
}
