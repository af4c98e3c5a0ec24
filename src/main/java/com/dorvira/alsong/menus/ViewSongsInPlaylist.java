/*
 * Shows the songs of the current playlist, with a player status bar for the playing song, kept
 * current by song-change and media-database listeners created in onCreate. refresh reads the
 * playing state and current song from the player service, then starts SongListLoadTask to load the
 * list. refresh first runs from setInitialized; onResume and media-database updates trigger it
 * only once initialized is set. onPause empties songs under its lock and may cancel a load still
 * in progress, so each resume reloads the list. Theme colors and drawables are reapplied only when
 * the theme id differs from the one seen at the last resume.
 */
package com.dorvira.alsong.menus;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvira.alsong.R;
import com.dorvira.alsong.albumart.AlbumArtLoader;
import com.dorvira.alsong.albumart.AlbumArtRequest;
import com.dorvira.alsong.broadcastreceiver.AlsongMediaDBUpdatedListener;
import com.dorvira.alsong.broadcastreceiver.AlsongSongChangedListener;
import com.dorvira.alsong.broadcastreceiver.callback.MediaDbUpdateObserver;
import com.dorvira.alsong.broadcastreceiver.callback.SongChangeCallback;
import com.dorvira.alsong.list.adapter.SongListAdapter;
import com.dorvira.alsong.service.AlsongService;
import com.dorvira.alsong.theme.ThemeManager;
import com.dorvira.alsong.ui.AlsongActivity;
import unnamed.ViewUtils;
import com.dorvira.alsong.wrapper.MusicElement;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

public class ViewSongsInPlaylist extends AlsongActivity implements SongChangeCallback, MediaDbUpdateObserver {
	
	private AlsongSongChangedListener songChangedListener = null;
	private AlsongMediaDBUpdatedListener mediaDbListener = null;
	
	ListView songList = null;
	RelativeLayout loadingView = null;
	/**
	 * Used as a lock by onPause while clearing the list and by onSongChanged while finishing.
	 */
	ArrayList<MusicElement> songs = new ArrayList<MusicElement>();
	SongListAdapter adapter = null;
	
	private SongListLoadTask refreshTask = null;
	private TextView statusArtist = null;
	private TextView statusTitle = null;
	private ImageView runningIcon = null;
	private ImageView pausedIcon = null;
	ViewGroup playerStatusBar = null;
	Toolbar toolbar = null;
	AlbumArtRequest thumbnailRequest;
	boolean isPaused = false;
	boolean isActive = false;
	boolean isResumed = false;
	ImageView albumArt = null;

	private View mainFrame = null;
	
    /**
     * Starts at -1, so the first onResume applies the theme unless themeId is itself -1.
     */
    private int lastThemeId = -1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_songs_in_playlist);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar));
        }
		
		if( songChangedListener == null ){
			songChangedListener = new AlsongSongChangedListener(this, this);
		}
		if( mediaDbListener == null ){
			mediaDbListener = new AlsongMediaDBUpdatedListener(this, this);
		}
		
		if( songList == null ){
			loadingView = (RelativeLayout) findViewById(R.id.TabLoadingView);
			songList = (ListView) findViewById(R.id.SelectListView);
			songList.setFastScrollEnabled(false);
		}

        toolbar = (Toolbar)findViewById(R.id.main_toolbar);
        toolbar.setTitle(R.string.menu_now_playlist);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new PlaylistNavigationListener(this));

        toolbar.inflateMenu(R.menu.now_playlist_menu);
        toolbar.setOnMenuItemClickListener(new PlaylistMenuItemListener(this));

		if( playerStatusBar == null ){
			playerStatusBar = (ViewGroup) findViewById(R.id.TabPlayerStatusContainer);
			runningIcon = (ImageView) findViewById(R.id.TabPlayerStatusRunning);
			pausedIcon = (ImageView) findViewById(R.id.TabPlayerStatusPaused);
			
			//Assign Play/Pause click listener
			runningIcon.setOnClickListener(playerIconClickListener);
			pausedIcon.setOnClickListener(playerIconClickListener);
			
			DisplayMetrics displaymetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			
			statusArtist = (TextView) findViewById(R.id.TabPlayerStatusText);
			statusArtist.setText("");
			
			statusTitle = (TextView) findViewById(R.id.player_status_title);
			statusTitle.setText("");
			
			albumArt = (ImageView) findViewById(R.id.player_status_albumart);
			
			// The status bar starts with no click handler; bindSong attaches
			// playerStatusClickListener only when a song is bound.
			playerStatusBar.setOnClickListener(null);
			playerStatusBar.setClickable(false);
		}

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar));
        }

		mainFrame = findViewById(R.id.main_frame);
	}
	@Override
	public void onDestroy(){
		// The adapter is detached and flagged destroyed before super.onDestroy, so the list stops
		// using it first.
		if( songList != null ){
			songList.setAdapter(null);
			if( adapter != null ){
				adapter.destroyed = true;
				adapter = null;
			}
		}
		
		super.onDestroy();

		// Both listeners are unregistered and dropped so they stop calling back into this
		// activity.
		if( songChangedListener != null){
			songChangedListener.unregister(this);
			songChangedListener = null;
		}
        if( mediaDbListener != null ){
            mediaDbListener.unregister(this);
            mediaDbListener = null;
        }
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_MENU) {
            // The hardware menu key toggles the toolbar overflow and back finishes the activity;
            // both still pass the event on to super.
            if (toolbar.isOverflowMenuShowing()) {
                toolbar.hideOverflowMenu();
            } else {
                toolbar.showOverflowMenu();
            }
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		
		return super.onKeyUp(keyCode, event);
	}
	

	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Stores the new intent so later getIntent calls return it rather than the intent that
		// first created the activity.
		setIntent(intent);		
	}
	
	@Override
	public void onPause(){
		super.onPause();

		isResumed = true;
		
		// The running load is cancelled only while loadingView is null or visible; otherwise
		// refreshTask is left as it is.
		if( loadingView == null || loadingView.getVisibility() == View.VISIBLE ){
			if( refreshTask != null ){
				refreshTask.cancel(true);
				refreshTask = null;
			}
		}
		
		// Clearing under the songs lock and notifying the adapter empties the list while paused;
		// refresh reloads it on the next resume.
		synchronized(songs){
			songs.clear();
			if( adapter != null ){
				adapter.notifyDataSetChanged();
			}
		}

		System.gc();

		isActive = false;
		isPaused = false;
	}
	
	private void refresh(){
		// The status bar is updated from the service before the list load starts.
		boolean playing = AlsongService.isPlaying(getPlayer().service);
		bindSong(getPlayer().service.getCurrentSong());
		setPlayingIcons(playing);

		// Each call starts a new task and stores it so onPause can cancel it.
		refreshTask = new SongListLoadTask(this);
		refreshTask.execute(true);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		isResumed = true;
		
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		final ThemeManager themeManager = ThemeManager.getInstance();
		final int themeId = themeManager.themeId;
		// Example: after a theme switch the id differs from lastThemeId, so the list background,
		// selector, status bar, icons, text colors and frame color are reloaded once; resuming
		// again with the same theme skips this block.
		if( lastThemeId != themeId ){
			lastThemeId = themeId;
			
			ViewUtils.setViewBackground(songList, themeManager.getDrawable(0));
			
			// selector transition
	    	if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ){
	    		songList.setSelector(themeManager.getDrawable(3));
	    	}
	    	
	    	if( adapter != null ){
	    		adapter.notifyDataSetChanged();
	    	}
	
	    	// player status bar
	    	playerStatusBar.setBackgroundColor(themeManager.getColor(24));
	    	runningIcon.setImageDrawable(themeManager.getDrawable(36));
	    	pausedIcon.setImageDrawable(themeManager.getDrawable(35));
	
	    	statusArtist.setTextColor(themeManager.getColor(22));
	    	statusTitle.setTextColor(themeManager.getColor(23));

			mainFrame.setBackgroundColor(themeManager.getColor(60));
		}

		// Before initialized is set, the first refresh waits for setInitialized.
		if( initialized ){
			refresh();
		}
		
		FlurryAgent.onPageView();
	}
	
	/***
	 * 플레이어의 곡 상태 정보를 보여주는 뷰를 그려주는 함수.
	 */
	private void bindSong(MusicElement song) {
		final String title;
		final String artist;

		// A song counts as present only when both it and its trackIdText are non-null; otherwise
		// the bar is hidden and both texts cleared.
		if (song != null && song.trackIdText != null) {	// 곡 정보가 있으면, 곡 명과, 트랙 명을 보여줘야한다.
			
			title = song.title;
			artist = song.artist;
			
			playerStatusBar.setOnClickListener(playerStatusClickListener);
			playerStatusBar.setClickable(true);

			final ThemeManager theme = ThemeManager.getInstance();

            final AlbumArtLoader loader = AlbumArtLoader.instance;
            // Any pending thumbnail request is cancelled first, so the earlier song's request is
            // not left running.
            if(thumbnailRequest != null && loader != null) {
                loader.cancel(thumbnailRequest);
                thumbnailRequest = null;
            }

            // A bitmap cached under the song's album-art key is shown at once. Otherwise a request
            // sized to the list thumbnail dimensions is built. When there is no loader or no
            // request, the theme's drawable 73 is shown instead.
            Bitmap cache = loader != null ? loader.getCachedBitmap(ViewUtils.getAlbumArtKey(song)) : null;
            if(cache != null) {
                albumArt.setImageBitmap(cache);
            } else {
                AlbumArtCallback thumbnailCallback = new AlbumArtCallback(this, theme);
                thumbnailRequest = ViewUtils.requestAlbumArt(this, song, getResources().getDimensionPixelSize(R.dimen.size_default_list_thumnail_width), getResources().getDimensionPixelSize(R.dimen.size_default_list_thumnail_height), true, thumbnailCallback);
                if(loader != null && thumbnailRequest != null) {
                    loader.load(thumbnailRequest);
                } else {
                    albumArt.setImageDrawable(theme.getDrawable(73));
                }
            }
			setPlayerStatusVisible(true);
		} else {	// 곡 정보가 없으면, player status를 없애야한다.
			title = "";
			artist = "";
			
			playerStatusBar.setOnClickListener(null);
			playerStatusBar.setClickable(false);
			
			setPlayerStatusVisible(false);
		}

		statusArtist.setText(artist);
		statusTitle.setText(title);
	}	
	
	/**
	 * set the visibility of player status View
	 */
	private void setPlayerStatusVisible(boolean visible) {
		// Views change only when the requested state differs from the current one; hiding uses
		// GONE so the bar and its line take no space.
		final boolean curVisible = ( playerStatusBar.getVisibility() == View.VISIBLE );
		
		if (visible != curVisible) {
			
			final View statusLine = findViewById(R.id.player_status_line);
			
			if (visible) {
				playerStatusBar.setVisibility(View.VISIBLE);
				statusLine.setVisibility(View.VISIBLE);
			} else {
				playerStatusBar.setVisibility(View.GONE);
				statusLine.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * While playing, runningIcon is hidden and pausedIcon shown, and the reverse when not playing.
	 * INVISIBLE keeps the hidden icon's space in the layout.
	 */
	private void setPlayingIcons(boolean isPlaying){
		Log.v("ALSONG", "view songs Player state " + isPlaying);

		if( isPlaying ){
			runningIcon.setVisibility(View.INVISIBLE);
			pausedIcon.setVisibility(View.VISIBLE);
		} else {
			runningIcon.setVisibility(View.VISIBLE);
			pausedIcon.setVisibility(View.INVISIBLE);
		}
	}
	
	
	View.OnClickListener playerStatusClickListener = new PlayerStatusClickListener(this);
		
	private View.OnClickListener playerIconClickListener = new PlayerIconClickListener(this);

	private View.OnTouchListener playerTouchListener = new PlayerTouchListener(this);
	
	AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

	@Override
	public final void setInitialized(){
		super.setInitialized();
		refresh();
	}
	@Override
	public final void onLyricUpdated(int code, String message) {}
	
	@Override
	public final void onSongChanged(MusicElement song) {
		
		// A null song, or one without trackIdText, ends the activity. Otherwise the status bar is
		// rebound, and the adapter is given the new song and redrawn.
		if (song != null && song.trackIdText != null) {
			
			bindSong(song);
			
			if (adapter != null) {
				adapter.setCurrentSong(song);
				adapter.notifyDataSetChanged();
			}
		} else {
			// 더이상 음악이 없으니까, 플레이리스트 끝내자!
			synchronized (songs) {
				
				this.finish();
			}
		}
	}
	@Override
	public final void onStateChanged(boolean playing){
		// Only the icons and the list rows are redrawn; the song list is not reloaded.
		setPlayingIcons(playing);
		if( adapter != null ){
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public final void onMediaDbUpdated() {
        if (initialized) {
            refresh();
        }
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);
		// Regaining focus redraws the rows from the adapter's current state.
		if( hasFocus && adapter != null )
			adapter.notifyDataSetChanged();
	}
}
