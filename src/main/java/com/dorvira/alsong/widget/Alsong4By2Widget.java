/*
 * Drives a 4x2 home-screen music widget that mirrors the playback service and forwards taps back
 * to it. Broadcasts arrive in onReceive, which does one of three things: hands button taps on to
 * the controller or an activity, redraws when the song, status or mode changes, or stores synced
 * lyric tokens for a RefreshTask that runs on a Handler. All of this shares state held in static
 * fields: one cached RemoteViews, the current item, the lyric list and the refresh task. Every
 * redraw mutates that one RemoteViews and pushes it to each placed widget id.
 */
package com.dorvira.alsong.widget;

import android.app.PendingIntent;
import android.app.PendingIntent.CanceledException;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcelable;
import android.util.Log;
import android.widget.RemoteViews;

import com.dorvira.alsong.AlsongAndroid;
import com.dorvira.alsong.R;
import com.dorvira.alsong.albumart.AlbumArtLoader;
import com.dorvira.alsong.albumart.AlbumArtRequest;
import com.dorvira.alsong.service.AlsongService;
import com.dorvira.alsong.service.ServiceBinder;
import com.dorvira.alsong.ui.AlsongStartActivity;
import com.dorvira.alsong.ui.musicplayer.MusicPlayerActivity;
import unnamed.AlsongLog;
import com.dorvira.alsong.utils.ItemLoader;
import com.dorvira.alsong.utils.LyricToken;
import unnamed.ViewUtils;
import com.dorvira.alsong.wrapper.MusicElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Static fields keep state between broadcasts, because each broadcast may reach a different
 * provider object; refreshScheduled is the only per-instance field.
 */
public class Alsong4By2Widget extends AppWidgetProvider
{
	/**
	 * The item last drawn by updateWithItem; on screen-on it is compared by reference with the
	 * service's current song to decide between a full redraw and a lyric refresh.
	 */
	private static MusicElement currentItem;
	/**
	 * Set, together with appWidgetManager, on every onReceive that finds at least one placed
	 * widget.
	 */
	static Context widgetContext;
	static AppWidgetManager appWidgetManager;
	/**
	 * Assigned as a side effect of each createRemoteViews call.
	 */
	static ComponentName componentName;
	/**
	 * The shared layout; updateWithItem replaces it, other paths create it lazily, and every push
	 * sends this same object to all widget ids.
	 */
	static RemoteViews remoteViews;
	/**
	 * The pending album-art load; updateWithItem cancels it before starting another.
	 */
	static AlbumArtRequest albumArtRequest;

	/**
	 * Reset to -1 whenever a new item is drawn or loaded.
	 */
	static int currentLyricIndex = -1;
	/**
	 * Raw list of LyricToken; stays null until a lyric broadcast brings at least one token, and
	 * after that it is cleared rather than set back to null.
	 */
	static List lyricTokens;
	static RefreshTask refreshTask;
	/**
	 * new Handler() binds to the looper of the thread that first loads this class, so the refresh
	 * task runs on that thread.
	 */
	static Handler	  handler = new Handler();
	/**
	 * Keeps a refresh from being posted twice; set true before posting and set false again when
	 * the screen turns off.
	 */
	boolean		  refreshScheduled = false;
	/**
	 * While false, onReceive drops every action except the screen on/off broadcast.
	 */
	static boolean screenOn = true;

	// Index of the last lyric token that starts before the given time, or -1
	static int findLyricIndex(long time)
	{
		// With no lyrics loaded there is no line to show, so the result is -1.
		if(lyricTokens == null)
			return -1;

		int size = lyricTokens.size();
		// Linear scan that assumes timestamps ascend; a token whose timestamp equals the time
		// counts as not yet started. With timestamps 0, 5000, 9000: time 6000 stops at i=2 and
		// returns 1, time 0 returns -1 at i=0, and time 12000 runs off the end and returns 2.
		for(int i = 0; i < size; i++)
		{
			if(((LyricToken)lyricTokens.get(i)).getTimestamp() >= time)
				return i - 1;
		}
		return size - 1;
	}

	private static ComponentName getComponentName(Context c)
	{
		return new ComponentName(c, Alsong4By2Widget.class);
	}

	private static Intent createServiceIntent(Context c)
	{
		return new Intent(c, AlsongService.class);
	}

	/**
	 * Callers treat a null binder as "service not running" and either skip work or start the
	 * service.
	 */
	final ServiceBinder getPlaybackService(Context c)
	{
		// The running service's binder (the application holds it while AlsongService runs).
		ServiceBinder playbackService = ((AlsongAndroid) c.getApplicationContext()).serviceBinder;

		return playbackService;
	}

	@Override
	public void onDisabled(Context c) 
	{
		// Called when the last instance of this widget is removed: pending refreshes are dropped
		// and the lyric list is emptied.
		handler.removeCallbacks(refreshTask);
		if(lyricTokens != null)
			lyricTokens.clear();
		super.onDisabled(c);
		SharedPreferences preferences = c.getSharedPreferences("Alsong", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("enableOption4by2", 0);
		// commit() writes synchronously, so the flag is stored before this receiver returns.
		editor.commit();
	}

	@Override
	public void onEnabled(Context c)
	{
		super.onEnabled(c);

		PackageManager pm = c.getPackageManager();
		// Turns this provider component on again, keeping the app process alive.
		pm.setComponentEnabledSetting(getComponentName(c), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

		ServiceBinder playbackService = getPlaybackService(c);
		// Without a service, start it with a request for song information and let its broadcasts
		// fill the widget; otherwise draw the current song straight away.
		if(playbackService == null)
		{
			Intent intent = createServiceIntent(c);
			intent.putExtra("request_song_information", true);
			c.startService(intent);
		}
		else
		{
			ComponentName comp = getComponentName(c);
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(c);
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(comp);
			updateWithItem(c, appWidgetManager, appWidgetIds, playbackService.service.getCurrentSong());
		}
	}

	/**
	 * Builds a fresh layout each time: the background alpha from preferences (255 when unset) and
	 * nine click targets, each a broadcast back to this class. The result carries no song text or
	 * button state yet.
	 */
	static public RemoteViews createRemoteViews(Context c)
	{
		RemoteViews views = new RemoteViews(c.getApplicationContext().getPackageName(), 
										R.layout.alsong_4by2_widget);

		// check widget alpha value
		SharedPreferences prefs = c.getSharedPreferences("Alsong", Context.MODE_PRIVATE);
		int alphaValue = prefs.getInt("alphaValue4by2", 255);
		views.setInt(R.id.Alsong4By2WidgetBg, "setAlpha", alphaValue);
		views.setInt(R.id.Alsong4by2ViewLyricBG, "setAlpha", alphaValue);

		componentName = new ComponentName(c, Alsong4By2Widget.class);

		// Each intent is made distinct by its action together with the explicit component and
		// Uri.EMPTY; FLAG_UPDATE_CURRENT then reuses the matching PendingIntent while refreshing
		// its extras.
		Intent prevIntent = new Intent("com.dorvira.alsong.widget.PREV", Uri.EMPTY, c.getApplicationContext(), Alsong4By2Widget.class);
		PendingIntent prevPendingIntent = PendingIntent.getBroadcast(c.getApplicationContext(), 1, prevIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		Intent playPauseIntent = new Intent("com.dorvira.alsong.widget.PLAYPAUSE", Uri.EMPTY, c.getApplicationContext(), Alsong4By2Widget.class);
		PendingIntent playPausePendingIntent = PendingIntent.getBroadcast(c.getApplicationContext(), 2, playPauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		Intent nextIntent = new Intent("com.dorvira.alsong.widget.NEXT", Uri.EMPTY, c.getApplicationContext(), Alsong4By2Widget.class);
		PendingIntent nextPendingIntent = PendingIntent.getBroadcast(c.getApplicationContext(), 3, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		Intent browseIntent = new Intent("com.dorvira.alsong.widget.BROWSE", Uri.EMPTY, c.getApplicationContext(), Alsong4By2Widget.class);
		PendingIntent browsePendingIntent = PendingIntent.getBroadcast(c.getApplicationContext(), 4, browseIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		Intent browse2Intent = new Intent("com.dorvira.alsong.widget.BROWSE2", Uri.EMPTY, c.getApplicationContext(), Alsong4By2Widget.class);
		PendingIntent browse2PendingIntent = PendingIntent.getBroadcast(c.getApplicationContext(), 5, browse2Intent, PendingIntent.FLAG_UPDATE_CURRENT);

		Intent repeatIntent = new Intent("com.dorvira.alsong.widget.REPEAT", Uri.EMPTY, c.getApplicationContext(), Alsong4By2Widget.class);
		PendingIntent repeatPendingIntent = PendingIntent.getBroadcast(c.getApplicationContext(), 6, repeatIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		Intent shuffleIntent = new Intent("com.dorvira.alsong.widget.SHUFFLE", Uri.EMPTY, c.getApplicationContext(), Alsong4By2Widget.class);
		PendingIntent shufflePendingIntent = PendingIntent.getBroadcast(c.getApplicationContext(), 7, shuffleIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		Intent optionIntent = new Intent("com.dorvira.alsong.widget.OPTION", Uri.EMPTY, c.getApplicationContext(), Alsong4By2Widget.class);
		PendingIntent optionPendingIntent = PendingIntent.getBroadcast(c.getApplicationContext(), 6, optionIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// Title and album art share the BROWSE intent, while the logo uses BROWSE2, which always
		// opens the start activity.
		views.setOnClickPendingIntent(R.id.Alsong4By2WidgetPrevButton, prevPendingIntent);
		views.setOnClickPendingIntent(R.id.Alsong4By2WidgetPlayPauseButton, playPausePendingIntent);
		views.setOnClickPendingIntent(R.id.Alsong4By2WidgetNextButton, nextPendingIntent);
		views.setOnClickPendingIntent(R.id.Alsong4By2WidgetTitle, browsePendingIntent);
		views.setOnClickPendingIntent(R.id.Alsong4By2WidgetAlbum, browsePendingIntent);
		views.setOnClickPendingIntent(R.id.Alsong4By2WidgetLogo, browse2PendingIntent);
		views.setOnClickPendingIntent(R.id.Alsong4By2WidgetRepeatButton, repeatPendingIntent);
		views.setOnClickPendingIntent(R.id.Alsong4By2WidgetShuffleButton, shufflePendingIntent);
		views.setOnClickPendingIntent(R.id.Alsong4By2WidgetOption, optionPendingIntent);

		return views;
	}

	/**
	 * Redraws from the service's live state, not from broadcast extras, and does nothing if the
	 * service is down or no ids were given.
	 */
	@Override
	public void onUpdate(Context c, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		super.onUpdate(c, appWidgetManager, appWidgetIds);

		ServiceBinder ps = getPlaybackService(c);
		if(ps == null)
			return;

		if(appWidgetIds == null)
			return;

		if(appWidgetIds.length <= 0)
			return;

		// Lazily reuses the shared views, so text set earlier by updateWithItem survives this
		// redraw.
		if(remoteViews == null)
			remoteViews = createRemoteViews(c);

		MusicElement item = null;
		if(ps != null)
			item = ps.service.getCurrentSong();
		boolean pausedState = true;
		if(ps != null)
			pausedState = AlsongService.isPaused(ps.service);

		if(pausedState)
			remoteViews.setImageViewResource(R.id.Alsong4By2WidgetPlayPauseButton, R.drawable.widget_btn_play_selector);
		else
			remoteViews.setImageViewResource(R.id.Alsong4By2WidgetPlayPauseButton, R.drawable.widget_btn_pause_selector);

		// With no current item the title and lyric texts are left as they were, but the buttons
		// are still refreshed.
		if(item != null)
		{
			// An item whose source is "Dummy" shows the no-playlist title and hint in place of
			// song text.
			if(!item.source.equals("Dummy"))
			{
				String itemText = String.format("%s - %s", item.title, 
											  ViewUtils.formatArtist(item.artist));
				if(itemText.length() > 0)
					remoteViews.setTextViewText(R.id.Alsong4By2WidgetTitle, itemText);
				else
				{
					remoteViews.setTextViewText(R.id.Alsong4By2WidgetTitle, c.getApplicationContext().getString(R.string.widget_no_playlist));
					remoteViews.setTextViewText(R.id.Alsong4By2WidgetSyncLyric, "");
					remoteViews.setTextViewText(R.id.Alsong4By2WidgetLyric, c.getApplicationContext().getString(R.string.widget_no_playlist_exe_alsong));
				}
			}
			else
			{
				remoteViews.setTextViewText(R.id.Alsong4By2WidgetTitle, c.getApplicationContext().getString(R.string.widget_no_playlist));
				remoteViews.setTextViewText(R.id.Alsong4By2WidgetSyncLyric, "");
				remoteViews.setTextViewText(R.id.Alsong4By2WidgetLyric, c.getApplicationContext().getString(R.string.widget_no_playlist_exe_alsong));
			}
			// If no lyrics are held, reload the item; otherwise post the refresh task with no
			// delay, at most once while refreshScheduled is true.
			if(lyricTokens == null)
				loadCurrentItem(c);
			else if(!refreshScheduled)
			{
				refreshScheduled = true;
				if(refreshTask == null)
					refreshTask = new RefreshTask(this);
				handler.removeCallbacks(refreshTask);
				handler.postDelayed(refreshTask, 0);
			}
		}	
		boolean shuffleEnable = true;
		if(ps != null)
			shuffleEnable = AlsongService.isShuffleOn(ps.service);
		if(shuffleEnable)
		{
			remoteViews.setImageViewResource(R.id.Alsong4By2WidgetShuffleButton, R.drawable.widget_shuffle_touch);
		}
		else
			remoteViews.setImageViewResource(R.id.Alsong4By2WidgetShuffleButton, R.drawable.widget_shuffle_normal);

		// Mode 0, 1 and 2 select the none, one and all images; any other value leaves the previous
		// image in place.
		int repeatState = AlsongService.getRepeatMode(ps.service);
		switch(repeatState)
		{
		case 0 :
			remoteViews.setImageViewResource(R.id.Alsong4By2WidgetRepeatButton, R.drawable.widget_repeat_none);
			break;
		case 2 :
			remoteViews.setImageViewResource(R.id.Alsong4By2WidgetRepeatButton, R.drawable.widget_repeat_all);
			break;
		case 1 :
			remoteViews.setImageViewResource(R.id.Alsong4By2WidgetRepeatButton, R.drawable.widget_repeat_one);
			break;
		}

		for(int i = 0; i < appWidgetIds.length; i++)
			appWidgetManager.updateAppWidget(appWidgetIds[i], remoteViews);
	}

	/**
	 * Handles every widget broadcast. Without placed widgets only the base dispatch runs, and the
	 * static context and manager are not updated.
	 */
	@Override
	public void onReceive(Context c, Intent intent)
	{
		String action = intent.getAction();
		Log.d("4 X 2", "onReceive : " + action);
		ComponentName thisAppWidget = getComponentName(c);
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(c);
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);

		if(appWidgetIds == null || appWidgetIds.length == 0)
		{
			super.onReceive(c, intent);
			return;
		}

		widgetContext = c;
		Alsong4By2Widget.appWidgetManager  = appWidgetManager;

		if(action.equals("com.dorvira.alsong.ALSONG_SCREEN_ON_OFF"))
		{
			// A missing extra counts as screen on.
			screenOn = intent.getBooleanExtra("extra_screen_on_off", true);

			if(screenOn)
			{
				ServiceBinder ps = getPlaybackService(c);
				if(ps == null)
					return;

				MusicElement item = ps.service.getCurrentSong();
				if(item == null)
					return;

				// A different object means the song changed while the screen was off, so the whole
				// widget is redrawn; the same object only needs the lyric refresh restarted.
				if(currentItem != item)
					updateWithItem(c, appWidgetManager, appWidgetIds, item);
				else if(!refreshScheduled)
				{
					refreshScheduled = true;
					if(refreshTask == null)
						refreshTask = new RefreshTask(this);
					handler.removeCallbacks(refreshTask);
					handler.postDelayed(refreshTask, 0);
				}
			}
			else
			{
				// Screen off stops the periodic lyric refresh, and the flag is cleared so the next
				// screen-on can post again.
				handler.removeCallbacks(refreshTask);
				refreshScheduled = false;
			}
		}
		else
		{
			// Song, status and lyric broadcasts that arrive while the screen is off are dropped;
			// the screen-on path above catches up through currentItem.
			if(screenOn)
			{
				if(action.equals("com.dorvira.alsong.widget.PLAYPAUSE") ||
					action.equals("com.dorvira.alsong.widget.PREV") ||
					action.equals("com.dorvira.alsong.widget.NEXT") ||
					action.equals("com.dorvira.alsong.widget.BROWSE") ||
					action.equals("com.dorvira.alsong.widget.BROWSE2") ||
					action.equals("com.dorvira.alsong.widget.OPTION") ||
					action.equals("com.dorvira.alsong.widget.REPEAT") ||
					action.equals("com.dorvira.alsong.widget.SHUFFLE"))
				{
					// Transport taps are only re-broadcast to the controller action with a keycode
					// extra; the widget's icons change later, when the status broadcast comes
					// back.
					if(action.equals("com.dorvira.alsong.widget.PLAYPAUSE"))
					{
						Intent i = new Intent("com.dorvira.alsong.ALSONG_CONTROLLER_BUTON");
						i.putExtra("com.estosft.alsong.ALSONG_CONTROLLER_BUTTON.KEYCODE", 3);
						c.getApplicationContext().sendBroadcast(i);
					}
					else if(action.equals("com.dorvira.alsong.widget.PREV"))
					{
						Intent i = new Intent("com.dorvira.alsong.ALSONG_CONTROLLER_BUTON");
						i.putExtra("com.estosft.alsong.ALSONG_CONTROLLER_BUTTON.KEYCODE", 8);
						c.getApplicationContext().sendBroadcast(i);
					}
					else if(action.equals("com.dorvira.alsong.widget.NEXT"))
					{
						Intent i = new Intent("com.dorvira.alsong.ALSONG_CONTROLLER_BUTON");
						i.putExtra("com.estosft.alsong.ALSONG_CONTROLLER_BUTTON.KEYCODE", 4);
						c.getApplicationContext().sendBroadcast(i);
					}
					else if(action.equals("com.dorvira.alsong.widget.REPEAT"))
					{
						// For repeat and shuffle, the extra's value is the same string as its key
						// and the action.
						Intent i = new Intent("com.dorvira.alsong.ALSONG_CONTROLLER_CHANGE_REPEAT_MODE");
						i.putExtra("com.dorvira.alsong.ALSONG_CONTROLLER_CHANGE_REPEAT_MODE", "com.dorvira.alsong.ALSONG_CONTROLLER_CHANGE_REPEAT_MODE");
						c.getApplicationContext().sendBroadcast(i);
					}
					else if(action.equals("com.dorvira.alsong.widget.SHUFFLE"))
					{
						Intent i = new Intent("com.dorvira.alsong.ALSONG_CONTROLLER_CHANGE_SHUFFLE_MODE");
						i.putExtra("com.dorvira.alsong.ALSONG_CONTROLLER_CHANGE_SHUFFLE_MODE", "com.dorvira.alsong.ALSONG_CONTROLLER_CHANGE_SHUFFLE_MODE");
						c.getApplicationContext().sendBroadcast(i);
					}
					else if(action.equals("com.dorvira.alsong.widget.OPTION"))
					{
						// The options activity is told which widget size opened it through the
						// widgetSize preference, which is committed before the launch.
						Intent intentAlsong = new Intent(c.getApplicationContext(), WidgetOptionActivity.class);		
						intentAlsong.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);		
						PendingIntent pendingIntent = PendingIntent.getActivity(c.getApplicationContext(), 5, intentAlsong, PendingIntent.FLAG_UPDATE_CURRENT);
						try 
						{
							SharedPreferences preferences = c.getSharedPreferences("Alsong", Context.MODE_PRIVATE);	
							SharedPreferences.Editor editor = preferences.edit();
							editor.putInt("widgetSize", 42); // 42 : 4X2
							editor.commit();
							pendingIntent.send();
						}
						catch(CanceledException e1) 
						{
							e1.printStackTrace();
						}
					}
					else if(action.equals("com.dorvira.alsong.widget.BROWSE"))
					{
						// With no service the tap is ignored. A non-empty playlist opens the
						// player and records a tracking event; an empty one opens the start
						// activity.
						ServiceBinder ps = getPlaybackService(c);
						if(ps == null)
							return;

						if(ps.service.getPlaylistCount() > 0)
						{
							Intent intentAlsong = new Intent(c.getApplicationContext(), MusicPlayerActivity.class);		
							intentAlsong.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);		
							intentAlsong.putExtra("isFromAlsongHome", true);
							PendingIntent pendingIntent = PendingIntent.getActivity(c.getApplicationContext(), 5, intentAlsong, PendingIntent.FLAG_UPDATE_CURRENT);
							try 
							{
								pendingIntent.send();
							}
							catch (CanceledException e1) 
							{
								e1.printStackTrace();
							}

							((AlsongAndroid)(c.getApplicationContext())).trackEvent("PlayActivity_Root", "PlayActivity_Root_Widget", "4*2Widget_Touch");
						}
						else
						{
							Intent intentAlsong = new Intent(c.getApplicationContext(), AlsongStartActivity.class);		
							intentAlsong.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);		
							PendingIntent pendingIntent = PendingIntent.getActivity(c.getApplicationContext(), 5, intentAlsong, PendingIntent.FLAG_UPDATE_CURRENT);
							try 
							{
								pendingIntent.send();
							}
							catch (CanceledException e1) 
							{
								e1.printStackTrace();
							}
						}
					}
					else if(action.equals("com.dorvira.alsong.widget.BROWSE2"))
					{
						Intent intentAlsong = new Intent(c.getApplicationContext(), AlsongStartActivity.class);		
						intentAlsong.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);		
						PendingIntent pendingIntent = PendingIntent.getActivity(c.getApplicationContext(), 5, intentAlsong, PendingIntent.FLAG_UPDATE_CURRENT);
						try 
						{
							pendingIntent.send();
						}
						catch (CanceledException e1) 
						{
							e1.printStackTrace();
						}
					}
				}
				else if(action.equals("com.dorvira.alsong.ALSONG_SONG_CHANGED_WITH_ITEM"))
					updateWithItem(c, appWidgetManager, appWidgetIds, (MusicElement)intent.getParcelableExtra("com.dorvira.alsong.ALSONG_PLAY_ITEM"));
				else if(action.equals("com.dorvira.alsong.STATUS_CHANGED"))
					updatePlayState(c, appWidgetManager, appWidgetIds, intent.getBooleanExtra("com.dorvira.alsong.ALSONG_STATE_CHANGED", true));
				else if(action.equals("com.dorvira.alsong.ALSONG_REPEAT_MODE_CHANGED"))
					onUpdate(c, appWidgetManager, appWidgetIds);
				else if(action.equals("com.dorvira.alsong.ALSONG_SHUFFLE_MODE_CHANGED"))
					onUpdate(c, appWidgetManager, appWidgetIds);
				else if(action.equals("MusicPlayerStateReceiver.MUSIC_LOAD_COMPLETE"))
					loadCurrentItem(c);
				else if(action.equals("com.dorvira.alsong.ALSONG_LYRIC_CHANGED"))
				{
					// Old tokens are cleared first; if the new list is empty, lyricTokens stays as
					// the cleared old list, or null if none was ever set.
					if(lyricTokens != null)
						lyricTokens.clear();
					ArrayList<Parcelable> parcelableTokens = intent.getParcelableArrayListExtra("extra_sync_lyric_tokens");
					ArrayList<LyricToken> tokens = new ArrayList<LyricToken>();
					// Each parcelable is cast to LyricToken, so any other type in the list would
					// throw ClassCastException.
					for(Parcelable p : parcelableTokens)
					{
						LyricToken token = (LyricToken)p;
						tokens.add(token);
					}
					if(tokens.size() > 0)
						lyricTokens = tokens;
				}
				else if(action.equals("com.dorvira.alsong.ALSONG_WIDGET_ALPHA_RESET"))
					updateAlpha(c, appWidgetManager, appWidgetIds);
				else
					super.onReceive(c, intent);
			}
		}
	}

	/**
	 * Applies the stored alpha to the cached views and pushes them; if the views had to be created
	 * here, createRemoteViews already set the same alpha.
	 */
	static private void updateAlpha(Context c, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		if(remoteViews == null)
			remoteViews = createRemoteViews(c);

		// check widget alpha value
		SharedPreferences prefs = c.getSharedPreferences("Alsong", Context.MODE_PRIVATE);
		int alphaValue = prefs.getInt("alphaValue4by2", 255);
		remoteViews.setInt(R.id.Alsong4By2WidgetBg, "setAlpha", alphaValue);
		remoteViews.setInt(R.id.Alsong4by2ViewLyricBG, "setAlpha", alphaValue);

		for(int i = 0; i < appWidgetIds.length; i++)
			appWidgetManager.updateAppWidget(appWidgetIds[i], remoteViews);
	}

	/**
	 * Full redraw for a new song: rebuilds the views from scratch, resets the lyric state, sets
	 * title text, starts the item load and album art, sets the button icons, then pushes to every
	 * id.
	 */
	private void updateWithItem(Context c, AppWidgetManager appWidgetManager, int[] appWidgetIds, MusicElement item)
	{
		if(item != null)
		{
			currentItem = item;
			// A new RemoteViews drops every action queued on the old one, including stale lyric
			// text.
			remoteViews = createRemoteViews(c);

			currentLyricIndex = -1;
			if(lyricTokens != null)
				lyricTokens.clear();

			remoteViews.setTextViewText(R.id.Alsong4By2WidgetSyncLyric, "");
			remoteViews.setTextViewText(R.id.Alsong4By2WidgetLyric, "");

			if(!item.source.equals("Dummy"))
			{
				String itemText = String.format("%s - %s", item.title, 
											  ViewUtils.formatArtist(item.artist));
				if(itemText.length() > 0)
					remoteViews.setTextViewText(R.id.Alsong4By2WidgetTitle, itemText);
				else
				{
					remoteViews.setTextViewText(R.id.Alsong4By2WidgetTitle, c.getApplicationContext().getString(R.string.widget_no_playlist));
					remoteViews.setTextViewText(R.id.Alsong4By2WidgetSyncLyric, "");
					remoteViews.setTextViewText(R.id.Alsong4By2WidgetLyric, c.getApplicationContext().getString(R.string.widget_no_playlist_exe_alsong));
				}
				// Only real items trigger the lyric and item load; dummy items keep the
				// placeholder text.
				loadCurrentItem(c);
			}
			else
			{
				remoteViews.setTextViewText(R.id.Alsong4By2WidgetTitle, c.getApplicationContext().getString(R.string.widget_no_playlist));
				remoteViews.setTextViewText(R.id.Alsong4By2WidgetSyncLyric, "");
				remoteViews.setTextViewText(R.id.Alsong4By2WidgetLyric, c.getApplicationContext().getString(R.string.widget_no_playlist_exe_alsong));
			}

			// Without a service, the play, shuffle and repeat icons and the album art stay
			// untouched, and only the text is pushed.
			ServiceBinder playbackService = getPlaybackService(c);
			if(playbackService != null)
			{
				if(AlsongService.isPaused(playbackService.service))
					remoteViews.setImageViewResource(R.id.Alsong4By2WidgetPlayPauseButton, R.drawable.widget_btn_play_selector);
				else
					remoteViews.setImageViewResource(R.id.Alsong4By2WidgetPlayPauseButton, R.drawable.widget_btn_pause_selector);

				AlbumArtLoader loader = AlbumArtLoader.instance;
				// rv refers to the same object as remoteViews, so the art callback and the final
				// push share one set of views.
				RemoteViews rv = remoteViews;
		
				if(albumArtRequest != null)
				{
					loader.cancel(albumArtRequest);
					albumArtRequest = null;
				}

				if(item != null)
				{
					String url = item.imageUrl;
		
					// A null URL shows the no-art image and pushes it at once; an empty URL starts
					// no load and leaves the previous image.
					if(url == null)
					{
						if(rv == null)
							rv = createRemoteViews(c);
		
						rv.setImageViewResource(R.id.Alsong4By2WidgetAlbum, R.drawable.widget_none_albumart);
						for(int i = 0; i < appWidgetIds.length; i++)
							appWidgetManager.updateAppWidget(appWidgetIds[i], rv);
					}
					else
					{
						if((url != null) && (url.length() > 0))
						{
							Resources resources = c.getResources();
							// The request asks for a square bitmap sized by the 4x2 album-art
							// dimension.
							int size = resources.getDimensionPixelSize(R.dimen.size_widget_4x2_albumart);
							// The callback gets this provider, the manager, the context, the ids
							// and the shared views, to use once the art arrives.
							ArtLoadCallback callback = new ArtLoadCallback(this, appWidgetManager, c, appWidgetIds, rv);
							albumArtRequest = ViewUtils.createAlbumArtRequest(c, item, size, size, callback);
							loader.load(albumArtRequest);
						}
					}
				}

				boolean shuffleEnable = true;
				shuffleEnable = AlsongService.isShuffleOn(playbackService.service);
				if(shuffleEnable)
				{
					remoteViews.setImageViewResource(R.id.Alsong4By2WidgetShuffleButton, R.drawable.widget_shuffle_touch);
				}
				else
					remoteViews.setImageViewResource(R.id.Alsong4By2WidgetShuffleButton, R.drawable.widget_shuffle_normal);

				int repeatState = AlsongService.getRepeatMode(playbackService.service);
				switch(repeatState)
				{
				case 0 :
					remoteViews.setImageViewResource(R.id.Alsong4By2WidgetRepeatButton, R.drawable.widget_repeat_none);
					break;
				case 2 :
					remoteViews.setImageViewResource(R.id.Alsong4By2WidgetRepeatButton, R.drawable.widget_repeat_all);
					break;
				case 1 :
					remoteViews.setImageViewResource(R.id.Alsong4By2WidgetRepeatButton, R.drawable.widget_repeat_one);
					break;
				}
			}

			// This push covers the text and button changes even while an album-art load is still
			// pending.
			for(int i = 0; i < appWidgetIds.length; i++)
				appWidgetManager.updateAppWidget(appWidgetIds[i], remoteViews);
		}
		else
			AlsongLog.log("item null");
	}

	/**
	 * Uses the paused flag from the broadcast rather than asking the service; shuffle and repeat
	 * are still read from the service when it exists.
	 */
	private void updatePlayState(Context c, AppWidgetManager appWidgetManager, int[] appWidgetIds, boolean pausedState)
	{
		if(remoteViews == null)
			remoteViews = createRemoteViews(c);

		if(pausedState)
			remoteViews.setImageViewResource(R.id.Alsong4By2WidgetPlayPauseButton, R.drawable.widget_btn_play_selector);
		else
			remoteViews.setImageViewResource(R.id.Alsong4By2WidgetPlayPauseButton, R.drawable.widget_btn_pause_selector);

		ServiceBinder playbackService = getPlaybackService(c);
		if(playbackService != null)
		{
			boolean shuffleEnable = true;
			shuffleEnable = AlsongService.isShuffleOn(playbackService.service);
			if(shuffleEnable)
				remoteViews.setImageViewResource(R.id.Alsong4By2WidgetShuffleButton, R.drawable.widget_shuffle_touch);
			else
				remoteViews.setImageViewResource(R.id.Alsong4By2WidgetShuffleButton, R.drawable.widget_shuffle_normal);

			int repeatState = AlsongService.getRepeatMode(playbackService.service);
			switch(repeatState)
			{
			case 0 :
				remoteViews.setImageViewResource(R.id.Alsong4By2WidgetRepeatButton, R.drawable.widget_repeat_none);
				break;
			case 2 :
				remoteViews.setImageViewResource(R.id.Alsong4By2WidgetRepeatButton, R.drawable.widget_repeat_all);
				break;
			case 1 :
				remoteViews.setImageViewResource(R.id.Alsong4By2WidgetRepeatButton, R.drawable.widget_repeat_one);
				break;
			}
		}

		for(int i = 0; i < appWidgetIds.length; i++)
			appWidgetManager.updateAppWidget(appWidgetIds[i], remoteViews);

		// A status change also restarts the lyric refresh, unless one is already scheduled.
		if(!refreshScheduled)
		{
			refreshScheduled = true;
			if(refreshTask == null)
				refreshTask = new RefreshTask(this);
			handler.removeCallbacks(refreshTask);
			handler.postDelayed(refreshTask, 0);
		}
	}

	/**
	 * Creates the refresh task even without a service. With a current song it sets the task's
	 * status to -2, resets the lyric index and list, and asks ItemLoader to load the song, with a
	 * callback bound to this provider.
	 */
	private void loadCurrentItem(Context c)
	{
		ServiceBinder playbackService = getPlaybackService(c);
		if(refreshTask == null)
			refreshTask = new RefreshTask(this);
		if(playbackService != null)
		{
			MusicElement item = playbackService.service.getCurrentSong();
			if(item != null)
			{
				refreshTask.status = -2;
				currentLyricIndex = -1;
				if(lyricTokens != null)
					lyricTokens.clear();
				ItemLoader.load(c, item, new ItemLoadCallback(this));
			}
		}
	}
}
