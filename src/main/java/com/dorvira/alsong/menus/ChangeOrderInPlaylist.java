/*
 * Shows songs in a drag-and-drop list so the user can reorder them, and saves the new order in a
 * background task. ChangeOrderLoadTask fills the shared list pli. It starts from setInitialized,
 * from onResume once initialized, and from media-database updates. Moves are ignored until the
 * first drag starts; after that, onItemMoved rebuilds pli in the new order, refreshes the adapter
 * and swaps which of the two toolbar menu items is shown. The toolbar handler then starts
 * SaveOrderTask. onPause cancels a running load and empties pli, and the activity finishes when
 * the current song or its source becomes null.
 */
package com.dorvira.alsong.menus;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dorvira.alsong.R;
import com.dorvira.alsong.broadcastreceiver.AlsongMediaDBUpdatedListener;
import com.dorvira.alsong.broadcastreceiver.AlsongSongChangedListener;
import com.dorvira.alsong.broadcastreceiver.callback.MediaDbUpdateObserver;
import com.dorvira.alsong.broadcastreceiver.callback.SongChangeCallback;
import com.dorvira.alsong.list.adapter.PlaylistOrderAdapter;
import com.dorvira.alsong.theme.ThemeManager;
import com.dorvira.alsong.ui.AlsongActivity;
import unnamed.ViewUtils;
import com.dorvira.alsong.views.DnDListView;
import com.dorvira.alsong.views.DragEventListener;
import com.dorvira.alsong.views.DragListener;
import com.dorvira.alsong.views.MoveListener;
import com.dorvira.alsong.wrapper.MusicElement;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

public class ChangeOrderInPlaylist extends AlsongActivity implements MediaDbUpdateObserver, SongChangeCallback, DragEventListener, DragListener, MoveListener {

	/**
	 * Set by the first onDragStarted and never reset; onItemMoved does nothing while it is false.
	 */
	private boolean ready = false;

	PlaylistOrderAdapter adapter = null;
	/**
	 * Holds the MusicElement rows in display order. It is created in onCreate and also serves as
	 * the lock in onBackPressed and onPause, so it must exist before either runs.
	 */
	ArrayList pli = null;

	private AlsongSongChangedListener songChangedListener = null;
	private AlsongMediaDBUpdatedListener mediaDbUpdatedListener = null;
	
	private ChangeOrderLoadTask loadTask = null;

	DnDListView listView = null;
	RelativeLayout loadingView = null;

	private Button actionButton = null;
	
	private Toolbar toolbar = null;
	
	private View mainFrame = null;
	
	/**
	 * Theme id last applied to the views, starting at -1; onResume restyles only when ThemeManager
	 * reports a different id.
	 */
	private int themeId = -1;

	// Toolbar menu handler: saves the changed play order
	static boolean handleMenuItemClick(ChangeOrderInPlaylist playlist, MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_select_add_to_playlist:
			// pli is assigned in onCreate, so the save is skipped only if the menu fires before
			// that. The method returns true for every item, so the click always counts as handled.
			if (playlist.pli != null) {
				new SaveOrderTask(playlist).execute(new Void[0]);
			}
			break;
		default:
			break;
		}
		return true;
	}
	
	@Override
	public final void onSongChanged(MusicElement currentSong) {
		// With no current song, or a song without a source, there is nothing left to reorder, so
		// the screen closes.
		if (currentSong == null || currentSong.source == null) {
			finish();
			return;
		}
	}

	@Override
	public final void onStateChanged(boolean playing) {
	}

	private void startLoader() {
		// Each call overwrites loadTask with a new task; onPause can cancel only the task held at
		// that moment.
		loadTask = new ChangeOrderLoadTask(this, (byte)0);
		loadTask.execute(true);
	}

	@Override
	public final void onDragStarted() {
		if (!ready) {
			ready = true;
		}
	}

	@Override
	public final void setInitialized() {
		// Loading waits for the base class to finish initializing; after that, onResume and media
		// updates may also reload.
		super.setInitialized();
		startLoader();
	}
	
	@Override
	public final void onMediaDbUpdated() {
		if (initialized) {
			startLoader();
		}
	}
	
	@Override
	public final void onPlaylistEvent(int event, String playlist) {

	}
	
	@Override
	public void onBackPressed() {
		// finish runs while holding pli's lock, so it cannot interleave with the clear in onPause,
		// which takes the same lock.
		synchronized (pli) {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_order_in_playlist);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar));
		}
		
		pli = new ArrayList();

		if (mediaDbUpdatedListener == null) {
			mediaDbUpdatedListener = new AlsongMediaDBUpdatedListener(this, this);
		}

		if (songChangedListener == null) {
			songChangedListener = new AlsongSongChangedListener(this, this);
		}

		if (listView == null) {
			listView = (DnDListView) findViewById(R.id.SelectListView);
			loadingView = (RelativeLayout) findViewById(R.id.TabLoadingView);

			// This activity is registered for all three of the list's drag, drop and move
			// callbacks, which reach onDragStarted and onItemMoved.
			listView.setFastScrollEnabled(false);
			listView.setDragListener(this);
			listView.setDropListener(this);
			listView.setMovingListener(this);
			listView.setDescendantFocusability(ListView.FOCUS_AFTER_DESCENDANTS);
			listView.setDivider(null);
		}
		
		toolbar = (Toolbar) findViewById(R.id.change_order_edit_toolbar);
		toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
		toolbar.setNavigationOnClickListener(new BackClickListener(this));
		toolbar.setTitle(R.string.tab_list_item_change_play_order);
		toolbar.inflateMenu(R.menu.toolbar_playlist_add_menu);
		// Item 0 is shown until the first real move; onItemMoved then hides it and shows item 1.
		toolbar.getMenu().getItem(0).setVisible(true);
		toolbar.getMenu().getItem(1).setVisible(false);
		toolbar.setOnMenuItemClickListener(new ToolbarMenuListener(this));
		
		mainFrame = findViewById(R.id.main_frame);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (mediaDbUpdatedListener != null) {
			mediaDbUpdatedListener.unregister(this);
			mediaDbUpdatedListener = null;
		}
		if (songChangedListener != null) {
			songChangedListener.unregister(this);
			songChangedListener = null;
		}

		if (listView != null) {
			// Detaching the adapter before dropping the reference keeps the list from calling into
			// it after destruction.
			listView.setAdapter(null);

			if (adapter != null) {
				adapter = null;
			}
		}

		System.gc();
	}

	@Override
	protected void onNewIntent(Intent startIntent) {
		super.onNewIntent(startIntent);

		setIntent(startIntent);
	}

	@Override
	public void onPause() {
		super.onPause();

		// A visible loading view means a load may still be running, so it is cancelled; a null
		// loadingView also cancels.
		if ((loadingView == null || loadingView.getVisibility() == View.VISIBLE) && loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}

		synchronized (pli) {
			// pli is emptied on every pause and the adapter is told, so the list shows no stale
			// rows; onResume loads again when initialized.
			pli.clear();

			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}

		System.gc();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Lets the hardware volume keys adjust music volume while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
				
		if (initialized) {
			startLoader();
		}
		
		ThemeManager tm = ThemeManager.getInstance();
		
		int currentTheme = tm.themeId;
		if (themeId != currentTheme) {
			// 테마가 바뀌었을때 background 설정
			themeId = currentTheme;

			ViewUtils.setViewBackground(listView, tm.getDrawable(0));
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	        	listView.setSelector(tm.getDrawable(3));
	        }
	        if (adapter != null) {
	        	adapter.notifyDataSetChanged();
	        }

	        mainFrame.setBackgroundColor(tm.getColor(60));
			
		}
		
		FlurryAgent.onPageView();
	}

	@Override
	public final void onItemMoved(int from, int to) {
		// A drop at its own position, or any move before a drag has started, leaves the order
		// alone.
		if (ready && from != to) {

			boolean movingDown = (to > from) ? true : false;
			int start = from;
			int end = to;

			listView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);

			// The copy is shifted in the direction of the move, so each slot is read before it is
			// overwritten; the moved element is held in moved.
			Object[] items = pli.toArray();
			Object moved = pli.get(from);
			// Example with rows [A,B,C,D,E]. Moving from 1 to 3 shifts C and D up and puts B at 3,
			// giving [A,C,D,B,E]. Moving from 3 to 1 shifts C to 3 and B to 2, then puts D at 1,
			// giving [A,D,B,C,E].
			if (movingDown) {
				for (int x = start; x < end; x++) {
					items[x] = items[x + 1];
				}
			} else {
				for (int x = start; x > end; x--) {
					items[x] = items[x - 1];
				}
			}
			items[end] = moved;

			// pli is refilled in place rather than replaced, so the same object stays the lock and
			// the list that notifyDataSetChanged refreshes.
			pli.clear();
			int count = items.length;
			for (int i = 0; i < count; i++) {
				pli.add((MusicElement) items[i]);
			}

			adapter.notifyDataSetChanged();
			
			loadingView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			
			// change toolbar menu
			toolbar.getMenu().getItem(0).setVisible(false);
			toolbar.getMenu().getItem(1).setVisible(true);
		}
	}
}
