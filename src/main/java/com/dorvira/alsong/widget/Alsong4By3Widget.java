/*
 * Drives a home-screen widget from broadcasts. These come from its own buttons and from the player
 * service. Button taps are forwarded as controller broadcasts or as activity launches. Service
 * events redraw one cached RemoteViews, which is pushed to every placed widget id. The cached
 * views, lyric tokens, lyric runnable and handler are static, so they survive across the separate
 * receiver objects that handle each broadcast. A song change rebuilds the views and reloads
 * lyrics, while status and mode changes patch the cached views in place. Turning the screen off
 * stops the lyric runnable, and onReceive then ignores every other action until a screen-on
 * broadcast arrives.
 */
package com.dorvira.alsong.widget;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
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
import com.dorvira.alsong.utils.ItemLoader;
import com.dorvira.alsong.utils.LyricToken;
import unnamed.ViewUtils;
import com.dorvira.alsong.wrapper.MusicElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Static fields keep their values across broadcasts while the process lives; instance fields such
 * as syncScheduled belong only to the receiver object handling the current broadcast.
 */
public class Alsong4By3Widget extends AppWidgetProvider {

	/**
	 * Set only by the screen on/off broadcast. While false, onReceive drops every other action,
	 * including those it would otherwise pass to the superclass.
	 */
	static boolean screenOn = true;
	/**
	 * Written on every broadcast that finds at least one placed widget, before any action is
	 * handled.
	 */
	static Context lastContext;
	static AppWidgetManager lastManager;
	/**
	 * -1 means no lyric line is current. It is reset whenever a new song is drawn or a lyric load
	 * starts.
	 */
	static int currentLyricIndex = -1;
	/**
	 * The album art load started for the current song. updateSong cancels it before queuing
	 * another, so this holds at most one request.
	 */
	static AlbumArtRequest albumArtRequest;

	/**
	 * Shared layout pushed to every widget id. updateSong replaces it with a fresh build. The
	 * other paths build it only when null and otherwise patch it in place, so text and art set
	 * earlier stay until something overwrites them.
	 */
	static RemoteViews views;
	/**
	 * Created with the receiver instance that first needs it and reused afterwards. Every place
	 * that schedules it removes pending posts first, so at most one run is queued.
	 */
	static Alsong4By3LyricRunnable lyricSyncRunnable;
	/**
	 * Because this is per instance, it only keeps one receiver from posting twice while handling a
	 * single broadcast. The removeCallbacks before each post is what prevents duplicate runs
	 * across broadcasts.
	 */
	boolean syncScheduled = false;

	/**
	 * Cleared in place rather than set to null. onUpdate's null check therefore tells "never set
	 * in this process" apart from "set but empty".
	 */
	static List<LyricToken> lyricTokens;
	/**
	 * Compared by reference on screen-on, so an equal but distinct element object still triggers a
	 * full updateSong.
	 */
	private static MusicElement currentElement;

	/**
	 * Created at class initialization, so it posts to the Looper of the thread that first loads
	 * this class.
	 */
	static Handler handler = new Handler();

	// Returns the index of the last lyric token before the given time,
	// -1 if the time is before the first token, or the last index if past all tokens.
	static int findLyricIndex(long time) {
		if (lyricTokens == null)
			return -1;

		int size = lyricTokens.size();
		int index = -1;
		boolean beforeFirst = false;
		// Example with timestamps 0, 5000 and 9000. Time 6000 stops at i 2 and returns 1. Time
		// 5000 returns 0, because a timestamp equal to the time counts as not reached yet. Time 0
		// returns -1. Time 12000 matches nothing and returns 2.
		for (int i = 0; i < size; i++) {
			if (lyricTokens.get(i).getTimestamp() >= time) {
				index = i - 1;
				beforeFirst = index < 0;
				break;
			}
		}
		// An empty list also ends here: index stays -1 and size - 1 is also -1.
		if (!beforeFirst && index < 0) {
			index = size - 1;
		}
		return index;
	}

	/**
	 * Builds a new layout on every call, applies the saved background alpha and wires each control
	 * to a broadcast back to this provider. As a side effect it sets the static widgetComponent.
	 */
	static public RemoteViews buildViews(Context context) {
		RemoteViews views = new RemoteViews(context
				.getApplicationContext().getPackageName(),
				R.layout.alsong_4by3_widget);
		widgetComponent = new ComponentName(context, Alsong4By3Widget.class);

		SharedPreferences pref = context.getSharedPreferences(
				"Alsong", Activity.MODE_PRIVATE);
		// alphaValue4by3 falls back to 255, fully opaque, when it was never saved.
		int alpha = pref.getInt("alphaValue4by3", 255);
		views.setInt(R.id.Alsong4By3WidgetBg, "setAlpha", alpha);

		Intent intent = null;

		// Prev
		intent = new Intent("com.dorvira.alsong.widget.PREV", Uri.EMPTY,
				context.getApplicationContext(), Alsong4By3Widget.class);
		// Each intent has its own action string, so each button gets its own PendingIntent.
		// FLAG_UPDATE_CURRENT reuses a matching existing one and refreshes its extras instead of
		// creating another.
		PendingIntent prevPendingIntent = PendingIntent.getBroadcast(
				context.getApplicationContext(), 1, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// PlayPause
		intent = new Intent("com.dorvira.alsong.widget.PLAYPAUSE", Uri.EMPTY,
				context.getApplicationContext(), Alsong4By3Widget.class);
		PendingIntent playPausePendingIntent = PendingIntent.getBroadcast(
				context.getApplicationContext(), 2, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// Next
		intent = new Intent("com.dorvira.alsong.widget.NEXT", Uri.EMPTY,
				context.getApplicationContext(), Alsong4By3Widget.class);
		PendingIntent nextPendingIntent = PendingIntent.getBroadcast(
				context.getApplicationContext(), 3, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// Browse
		intent = new Intent("com.dorvira.alsong.widget.BROWSE", Uri.EMPTY,
				context.getApplicationContext(), Alsong4By3Widget.class);
		PendingIntent browsePendingIntent = PendingIntent.getBroadcast(
				context.getApplicationContext(), 4, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// Browse2
		intent = new Intent("com.dorvira.alsong.widget.BROWSE2", Uri.EMPTY,
				context.getApplicationContext(), Alsong4By3Widget.class);
		PendingIntent browse2PendingIntent = PendingIntent.getBroadcast(
				context.getApplicationContext(), 5, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// Repeat
		intent = new Intent("com.dorvira.alsong.widget.REPEAT", Uri.EMPTY,
				context.getApplicationContext(), Alsong4By3Widget.class);
		PendingIntent repeatPendingIntent = PendingIntent.getBroadcast(
				context.getApplicationContext(), 6, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// Shuffle
		intent = new Intent("com.dorvira.alsong.widget.SHUFFLE", Uri.EMPTY,
				context.getApplicationContext(), Alsong4By3Widget.class);
		PendingIntent shufflePendingIntent = PendingIntent.getBroadcast(
				context.getApplicationContext(), 7, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// Option
		intent = new Intent("com.dorvira.alsong.widget.OPTION", Uri.EMPTY,
				context.getApplicationContext(), Alsong4By3Widget.class);
		PendingIntent optionPendingIntent = PendingIntent.getBroadcast(
				context.getApplicationContext(), 6, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		views.setOnClickPendingIntent(R.id.Alsong4By3WidgetPrevButton,
				prevPendingIntent);
		views.setOnClickPendingIntent(R.id.Alsong4By3WidgetPlayPauseButton,
				playPausePendingIntent);
		views.setOnClickPendingIntent(R.id.Alsong4By3WidgetNextButton,
				nextPendingIntent);
		// The title text and the album art share the BROWSE intent. The logo uses BROWSE2, which
		// opens the start screen whatever the playlist holds.
		views.setOnClickPendingIntent(R.id.Alsong4By3WidgetTitle,
				browsePendingIntent);
		views.setOnClickPendingIntent(R.id.Alsong4By3WidgetAlbum,
				browsePendingIntent);
		views.setOnClickPendingIntent(R.id.Alsong4By3WidgetLogo,
				browse2PendingIntent);
		views.setOnClickPendingIntent(R.id.Alsong4By3WidgetRepeatButton,
				repeatPendingIntent);
		views.setOnClickPendingIntent(R.id.Alsong4By3WidgetShuffleButton,
				shufflePendingIntent);
		views.setOnClickPendingIntent(R.id.Alsong4By3WidgetOption,
				optionPendingIntent);

		return views;
	}

	/**
	 * Only re-applies the saved alpha to the cached views and pushes them. It returns silently
	 * when any argument is null.
	 */
	private static void updateBackground(Context context,
			AppWidgetManager appWidgetManager, int[] allWidgetIds) {
		if (context == null || appWidgetManager == null
				|| allWidgetIds == null)
			return;

		if (views == null) {
			views = buildViews(context);
		}

		SharedPreferences pref = context.getSharedPreferences(
				"Alsong", Activity.MODE_PRIVATE);
		int alpha = pref.getInt("alphaValue4by3", 255);
		views.setInt(R.id.Alsong4By3WidgetBg, "setAlpha", alpha);

		for (int i = 0; i < allWidgetIds.length; i++) {
			appWidgetManager.updateAppWidget(allWidgetIds[i], views);
		}
	}

	/**
	 * Does nothing when element is null, for example when the song-changed broadcast carries no
	 * item. Otherwise it drops the cached views for a fresh build, clears lyric state, and writes
	 * the title or the placeholder texts. It then refreshes icons and album art from the service
	 * and pushes the result to all given ids.
	 */
	private void updateSong(Context context, AppWidgetManager appWidgetManager,
			int[] allWidgetIds, MusicElement element) {

		if (element != null) {
			currentElement = element;
			views = buildViews(context);
			currentLyricIndex = -1;
			if (lyricTokens != null)
				lyricTokens.clear();
			views.setTextViewText(R.id.Alsong4By3WidgetSyncLyric, "");
			views.setTextViewText(R.id.Alsong4By3WidgetLyric, "");

			// A "Dummy" source shows the no-playlist texts and skips the lyric load.
			if (element.source.equals("Dummy")) {
				views.setTextViewText(R.id.Alsong4By3WidgetTitle, context
						.getApplicationContext().getString(
								R.string.widget_no_playlist));
				views.setTextViewText(R.id.Alsong4By3WidgetSyncLyric, "");
				views.setTextViewText(R.id.Alsong4By3WidgetLyric, context
						.getApplicationContext().getString(
								R.string.widget_no_playlist_exe_alsong));
			} else {
				String title = String.format("%s - %s", element.title,
						ViewUtils
								.formatArtist(element.artist));
				if (title.length() > 0) {
					views.setTextViewText(R.id.Alsong4By3WidgetTitle, title);
				} else {
					views.setTextViewText(R.id.Alsong4By3WidgetTitle, context
							.getApplicationContext().getString(
									R.string.widget_no_playlist));
					views.setTextViewText(R.id.Alsong4By3WidgetSyncLyric, "");
					views.setTextViewText(R.id.Alsong4By3WidgetLyric, context
							.getApplicationContext().getString(
									R.string.widget_no_playlist_exe_alsong));
				}

				// Starts the lyric load for the song the service currently reports, which is
				// looked up again rather than taken from element.
				loadCurrentSongInfo(context);
			}

			// With no bound service, the icons keep the fresh layout's defaults and no album art
			// work is done.
			ServiceBinder serviceBinder = getServiceBinder(context);

			if (serviceBinder != null) {
				if (AlsongService.isPaused(serviceBinder.service)) {
					views.setImageViewResource(
							R.id.Alsong4By3WidgetPlayPauseButton,
							R.drawable.widget_btn_play_selector);
				} else {
					views.setImageViewResource(
							R.id.Alsong4By3WidgetPlayPauseButton,
							R.drawable.widget_btn_pause_selector);
				}
				// shuffle
				if (AlsongService.isShuffleOn(serviceBinder.service)) {
					views.setImageViewResource(
							R.id.Alsong4By3WidgetShuffleButton,
							R.drawable.widget_shuffle_touch);
				} else {
					views.setImageViewResource(
							R.id.Alsong4By3WidgetShuffleButton,
							R.drawable.widget_shuffle_normal);
				}
				// repeat
				switch (AlsongService.getRepeatMode(serviceBinder.service)) {
				case 0:
					views.setImageViewResource(
							R.id.Alsong4By3WidgetRepeatButton,
							R.drawable.widget_repeat_none);
					break;
				case 1:
					views.setImageViewResource(
							R.id.Alsong4By3WidgetRepeatButton,
							R.drawable.widget_repeat_one);
					break;
				case 2:
					views.setImageViewResource(
							R.id.Alsong4By3WidgetRepeatButton,
							R.drawable.widget_repeat_all);
					break;
				}

				AlbumArtLoader loader = AlbumArtLoader.instance;
				RemoteViews remote = views;

				// Cancels any load still pending for the previous song before a new one may be
				// queued.
				if (albumArtRequest != null) {
					loader.cancel(albumArtRequest);
					albumArtRequest = null;
				}

				if (element != null) {
					String imageUrl = element.imageUrl;
					// A null URL shows the default art and pushes at once. An empty URL matches
					// neither branch, so the album view keeps what the fresh layout defines.
					if (imageUrl == null) {
						if (remote == null)
							remote = buildViews(context);
						remote.setImageViewResource(R.id.Alsong4By3WidgetAlbum,
								R.drawable.widget_none_albumart);
						for (int i = 0; i < allWidgetIds.length; i++) {
							appWidgetManager.updateAppWidget(allWidgetIds[i],
									remote);
						}
					}

					else if (imageUrl != null && imageUrl.length() > 0) {

						final int albumArtSize = context.getResources()
								.getDimensionPixelSize(
										R.dimen.size_widget_4x3_albumart);

						// The callback gets remote, which here is the same object as the static
						// views, together with the manager, context and widget ids.
						albumArtRequest = ViewUtils
								.createAlbumArtRequest(context, element,
										albumArtSize, albumArtSize,
										new Alsong4By3AlbumArtCallback(this,
												appWidgetManager, context,
												allWidgetIds, remote));
						// 앨범아트
						loader.load(albumArtRequest);
					}
				}
			}

			// Pushes text and icons right after the art load is queued, without waiting for its
			// result.
			for (int i = 0; i < allWidgetIds.length; i++) {
				appWidgetManager.updateAppWidget(allWidgetIds[i], views);
			}
		}

	}

	/**
	 * Patches only the cached views. isAlsongPlay true shows the play icon and false the pause
	 * icon. Shuffle and repeat icons are refreshed when the service is bound, the views are
	 * pushed, and then the lyric runnable is restarted.
	 */
	private void updatePlayState(Context context,
			AppWidgetManager appWidgetManager, int[] allWidgetIds,
			boolean isAlsongPlay) {

		if (views == null)
			views = buildViews(context);

		if (isAlsongPlay) {
			views.setImageViewResource(R.id.Alsong4By3WidgetPlayPauseButton,
					R.drawable.widget_btn_play_selector);
		} else {
			views.setImageViewResource(R.id.Alsong4By3WidgetPlayPauseButton,
					R.drawable.widget_btn_pause_selector);
		}

		ServiceBinder serviceBinder = getServiceBinder(context);

		if (serviceBinder != null) {
			// shuffle
			if (AlsongService.isShuffleOn(serviceBinder.service)) {
				views.setImageViewResource(R.id.Alsong4By3WidgetShuffleButton,
						R.drawable.widget_shuffle_touch);
			} else {
				views.setImageViewResource(R.id.Alsong4By3WidgetShuffleButton,
						R.drawable.widget_shuffle_normal);
			}
			// repeat
			switch (AlsongService.getRepeatMode(serviceBinder.service)) {
			case 0:
				views.setImageViewResource(R.id.Alsong4By3WidgetRepeatButton,
						R.drawable.widget_repeat_none);
				break;
			case 1:
				views.setImageViewResource(R.id.Alsong4By3WidgetRepeatButton,
						R.drawable.widget_repeat_one);
				break;
			case 2:
				views.setImageViewResource(R.id.Alsong4By3WidgetRepeatButton,
						R.drawable.widget_repeat_all);
				break;
			}
		}

		for (int i = 0; i < allWidgetIds.length; i++) {
			appWidgetManager.updateAppWidget(allWidgetIds[i], views);
		}

		// Removing before posting keeps a single pending run of the shared runnable. A delay of 0
		// queues it for the next pass of the handler's looper.
		if (!syncScheduled) {
			syncScheduled = true;
			if (lyricSyncRunnable == null) {
				lyricSyncRunnable = new Alsong4By3LyricRunnable(this);
			}
			handler.removeCallbacks(lyricSyncRunnable);
			handler.postDelayed(lyricSyncRunnable, 0);
		}
	}

	/**
	 * Resets the runnable's position to -2 and clears lyric state, then calls ItemLoader.load for
	 * the current song with a listener bound to this receiver. It does nothing without a bound
	 * service or a current song.
	 */
	private void loadCurrentSongInfo(final Context context) {
		ServiceBinder binder = getServiceBinder(context);

		if (lyricSyncRunnable == null) {
			lyricSyncRunnable = new Alsong4By3LyricRunnable(this);
		}

		if (binder != null) {
			MusicElement element = binder.service.getCurrentSong();
			if (element != null) {
				lyricSyncRunnable.position = -2;
				currentLyricIndex = -1;
				if (lyricTokens != null)
					lyricTokens.clear();
				ItemLoader.load(
						context,
						element,
						new Alsong4By3LyricListener(this));
			}
		}
	}

	private static ComponentName getComponentName(Context context) {
		return new ComponentName(context, Alsong4By3Widget.class);
	}

	/**
	 * Assigned by buildViews each time a layout is built, and null until then.
	 */
	static ComponentName widgetComponent;

	private static Intent getServiceIntent(Context context) {
		return new Intent(context, AlsongService.class);
	}

	final ServiceBinder getServiceBinder(Context context) {
		// The running service's binder (the application holds it while AlsongService runs).
		return ((AlsongAndroid) context.getApplicationContext()).serviceBinder;
	}

	@Override
	public void onDisabled(Context context) {
		// Stops any pending lyric run and empties the token list. The cached views and other
		// static state are kept.
		handler.removeCallbacks(lyricSyncRunnable);
		if (lyricTokens != null)
			lyricTokens.clear();
		super.onDisabled(context);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		// Marks this provider component enabled, and DONT_KILL_APP keeps the app process running
		// through the change.
		context.getPackageManager().setComponentEnabledSetting(
				getComponentName(context),
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);

		ServiceBinder serviceBinder = getServiceBinder(context);
		// With no binder, starts the service with request_song_information set. With one, it draws
		// the current song directly.
		if (serviceBinder == null) {
			Intent intent = getServiceIntent(context);
			intent.putExtra("request_song_information", true);
			context.startService(intent);
		} else {
			ComponentName componentName = getComponentName(context);
			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(context);
			int[] allWidgetIds = appWidgetManager
					.getAppWidgetIds(componentName);
			updateSong(context, appWidgetManager, allWidgetIds,
					serviceBinder.service.getCurrentSong());
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();

		// Every broadcast is logged under tag "4 X 3" before any check.
		Log.d("4 X 3", "onReceive : " + action);

		ComponentName componentName = getComponentName(context);
		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);
		int[] allWidgetIds = appWidgetManager.getAppWidgetIds(componentName);

		// With no placed widgets, only the superclass sees the broadcast and no static state is
		// touched.
		if (allWidgetIds == null || allWidgetIds.length == 0) {
			super.onReceive(context, intent);
			return;
		}

		lastContext = context;
		lastManager = appWidgetManager;

		if (action.equals("com.dorvira.alsong.ALSONG_SCREEN_ON_OFF")) {
			// Defaults to true, so a screen broadcast without the extra counts as screen on.
			screenOn = intent.getBooleanExtra("extra_screen_on_off", true);

			if (screenOn) {
				ServiceBinder serviceBinder = getServiceBinder(context);
				if (serviceBinder != null) {
					MusicElement element = serviceBinder.service
							.getCurrentSong();
					if (element != null) {
						// A different song object gets a full redraw. The same object only resumes
						// lyric sync.
						if (currentElement != element) {
							updateSong(context, appWidgetManager, allWidgetIds,
									element);
						} else {
							if (!syncScheduled) {
								syncScheduled = true;
								if (lyricSyncRunnable == null) {
									lyricSyncRunnable = new Alsong4By3LyricRunnable(
											this);
								}
								handler.removeCallbacks(lyricSyncRunnable);
								handler.postDelayed(lyricSyncRunnable, 0);
							}
						}
					}
				}
			} else {
				// Screen off only stops the lyric runnable. Cached views and tokens remain for the
				// next screen-on.
				handler.removeCallbacks(lyricSyncRunnable);
				syncScheduled = false;
			}
		} else {
			// While the screen is off, every remaining action is dropped, including standard
			// widget update broadcasts.
			if (screenOn) {
				// Playback buttons are forwarded as one controller broadcast carrying a key code:
				// 3 for play/pause, 8 for previous and 4 for next.
				if (action.equals("com.dorvira.alsong.widget.PLAYPAUSE")) {
					Intent startIntent = new Intent(
							"com.dorvira.alsong.ALSONG_CONTROLLER_BUTON");
					startIntent
							.putExtra(
									"com.estosft.alsong.ALSONG_CONTROLLER_BUTTON.KEYCODE",
									3);
					context.getApplicationContext().sendBroadcast(startIntent);
				} else if (action.equals("com.dorvira.alsong.widget.PREV")) {
					Intent startIntent = new Intent(
							"com.dorvira.alsong.ALSONG_CONTROLLER_BUTON");
					startIntent.putExtra(
							"com.estosft.alsong.ALSONG_CONTROLLER_BUTTON.KEYCODE",
							8);
					context.getApplicationContext().sendBroadcast(startIntent);
				} else if (action.equals("com.dorvira.alsong.widget.NEXT")) {
					Intent startIntent = new Intent(
							"com.dorvira.alsong.ALSONG_CONTROLLER_BUTON");
					startIntent.putExtra(
							"com.estosft.alsong.ALSONG_CONTROLLER_BUTTON.KEYCODE",
							4);
					context.getApplicationContext().sendBroadcast(startIntent);
				} else if (action.equals("com.dorvira.alsong.widget.REPEAT")) {
					// Repeat and shuffle requests use their action string as both the extra key
					// and its value. The widget redraws only when the matching MODE_CHANGED
					// broadcast arrives.
					Intent startIntent = new Intent(
							"com.dorvira.alsong.ALSONG_CONTROLLER_CHANGE_REPEAT_MODE");
					startIntent
							.putExtra(
									"com.dorvira.alsong.ALSONG_CONTROLLER_CHANGE_REPEAT_MODE",
									"com.dorvira.alsong.ALSONG_CONTROLLER_CHANGE_REPEAT_MODE");
					context.getApplicationContext().sendBroadcast(startIntent);
				} else if (action.equals("com.dorvira.alsong.widget.SHUFFLE")) {
					Intent startIntent = new Intent(
							"com.dorvira.alsong.ALSONG_CONTROLLER_CHANGE_SHUFFLE_MODE");
					startIntent
							.putExtra(
									"com.dorvira.alsong.ALSONG_CONTROLLER_CHANGE_SHUFFLE_MODE",
									"com.dorvira.alsong.ALSONG_CONTROLLER_CHANGE_SHUFFLE_MODE");
					context.getApplicationContext().sendBroadcast(startIntent);
				} else if (action.equals("com.dorvira.alsong.widget.OPTION")) {
					Intent optionIntent = new Intent(context
							.getApplicationContext(), WidgetOptionActivity.class);
					optionIntent
							.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
									| Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_NEW_TASK);
					PendingIntent pendingIntent = PendingIntent.getActivity(
							context.getApplicationContext(), 5, optionIntent,
							PendingIntent.FLAG_UPDATE_CURRENT);
					try {
						SharedPreferences pref = context
								.getSharedPreferences("Alsong",
										Activity.MODE_PRIVATE);
						SharedPreferences.Editor editor = pref.edit();
						// commit writes synchronously, so widgetSize is stored as 43 before the
						// option activity is launched.
						editor.putInt("widgetSize", 43);
						editor.commit();

						pendingIntent.send();
					} catch (PendingIntent.CanceledException e) {
						e.printStackTrace();
					}
				} else if (action.equals("com.dorvira.alsong.widget.BROWSE")) {
					// Does nothing without a bound service. A non-empty playlist opens the music
					// player with isFromAlsongHome set and logs a tracking event. An empty one
					// opens the start screen.
					ServiceBinder serviceBinder = getServiceBinder(context);
					if (serviceBinder != null) {
						if (serviceBinder.service.getPlaylistCount() > 0) {
							Intent optionIntent = new Intent(context
									.getApplicationContext(),
									MusicPlayerActivity.class);
							optionIntent
									.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
											| Intent.FLAG_ACTIVITY_CLEAR_TOP
											| Intent.FLAG_ACTIVITY_NEW_TASK);
							optionIntent.putExtra("isFromAlsongHome", true);
							PendingIntent pendingIntent = PendingIntent
									.getActivity(context
											.getApplicationContext(), 5,
											optionIntent,
											PendingIntent.FLAG_UPDATE_CURRENT);

							try {
								pendingIntent.send();
							} catch (PendingIntent.CanceledException e) {
								e.printStackTrace();
							}
							((AlsongAndroid) context
									.getApplicationContext())
									.trackEvent(
											"PlayActivity_Root",
											"PlayActivity_Root_Widget",
											"4*3Widget_Touch");
						} else {
							Intent optionIntent = new Intent(context
									.getApplicationContext(),
									AlsongStartActivity.class);
							optionIntent
									.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
											| Intent.FLAG_ACTIVITY_CLEAR_TOP
											| Intent.FLAG_ACTIVITY_NEW_TASK);
							PendingIntent pendingIntent = PendingIntent
									.getActivity(context
											.getApplicationContext(), 5,
											optionIntent,
											PendingIntent.FLAG_UPDATE_CURRENT);

							try {
								pendingIntent.send();
							} catch (PendingIntent.CanceledException e) {
								e.printStackTrace();
							}
						}
					}
				} else if (action.equals("com.dorvira.alsong.widget.BROWSE2")) {
					Intent optionIntent = new Intent(context
							.getApplicationContext(), AlsongStartActivity.class);
					optionIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
							| Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK);
					PendingIntent pendingIntent = PendingIntent.getActivity(
							context.getApplicationContext(), 5, optionIntent,
							PendingIntent.FLAG_UPDATE_CURRENT);

					try {
						pendingIntent.send();
					} catch (PendingIntent.CanceledException e) {
						e.printStackTrace();
					}
				} else if (action
						.equals("com.dorvira.alsong.ALSONG_SONG_CHANGED_WITH_ITEM")) {
					// A missing item extra passes null, which updateSong ignores.
					updateSong(
							context,
							appWidgetManager,
							allWidgetIds,
							(MusicElement) intent
									.getParcelableExtra("com.dorvira.alsong.ALSONG_PLAY_ITEM"));
				} else if (action
						.equals("com.dorvira.alsong.STATUS_CHANGED")) {
					// The extra defaults to true, which updatePlayState draws as the play icon.
					updatePlayState(
							context,
							appWidgetManager,
							allWidgetIds,
							intent
									.getBooleanExtra(
											"com.dorvira.alsong.ALSONG_STATE_CHANGED",
											true));
				} else if (action
						.equals("com.dorvira.alsong.ALSONG_REPEAT_MODE_CHANGED")) {
					// Mode changes redraw through onUpdate, which patches the cached views rather
					// than rebuilding them.
					onUpdate(context, appWidgetManager, allWidgetIds);
				} else if (action
						.equals("com.dorvira.alsong.ALSONG_SHUFFLE_MODE_CHANGED")) {
					onUpdate(context, appWidgetManager, allWidgetIds);
				} else if (action.equals("MusicPlayerStateReceiver.MUSIC_LOAD_COMPLETE")) {
					// Reloads lyrics for the song the service reports once loading has finished.
					loadCurrentSongInfo(context);
				} else if (action.equals("com.dorvira.alsong.ALSONG_LYRIC_CHANGED")) {
					// The old list is cleared in place. It is replaced only when the broadcast
					// carries at least one token, so an empty extra leaves an empty list.
					if (lyricTokens != null) {
						lyricTokens.clear();
					}

					ArrayList<Parcelable> data = intent.getParcelableArrayListExtra(
							"extra_sync_lyric_tokens");

					ArrayList<LyricToken> tokenList = new ArrayList<LyricToken>();
					LyricToken token;
					for (Parcelable p : data) {
						token = (LyricToken) p;
						tokenList.add(token);
					}
					if (tokenList.size() > 0) {
						lyricTokens = tokenList;
					}
				} else if (action.equals(Intent.ACTION_USER_PRESENT)) {
					// nothing to do when the device is unlocked
				} else if (action
						.equals("com.dorvira.alsong.ALSONG_WIDGET_ALPHA_RESET")) {
					updateBackground(context, appWidgetManager, allWidgetIds);
				} else {
					// Remaining actions, such as the framework's widget update broadcasts, go to
					// AppWidgetProvider, which dispatches them to onUpdate, onEnabled, onDisabled
					// and similar callbacks.
					super.onReceive(context, intent);
				}
			}
		}

	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		// Draws nothing without a bound service or with no ids. It reuses the cached views, so
		// unlike updateSong it keeps the current album art and only rewrites play state, titles,
		// and shuffle and repeat icons.
		super.onUpdate(context, appWidgetManager, appWidgetIds);

		ServiceBinder serviceBinder = getServiceBinder(context);

		if (serviceBinder != null)
			if (appWidgetIds != null && appWidgetIds.length > 0) {
				if (views == null) {
					views = buildViews(context);
				}

				MusicElement element = serviceBinder.service
						.getCurrentSong();
				// 플레이 상태
				if (AlsongService.isPaused(serviceBinder.service)) {
					views.setImageViewResource(
							R.id.Alsong4By3WidgetPlayPauseButton,
							R.drawable.widget_btn_play_selector);
				} else {
					views.setImageViewResource(
							R.id.Alsong4By3WidgetPlayPauseButton,
							R.drawable.widget_btn_pause_selector);
				}

				if (element != null) {
					// 제목
					if (!element.source.equals("Dummy")) {
						String title = String.format("%s - %s", element.title,
								ViewUtils
										.formatArtist(element.artist));
						if (title.length() > 0) {
							views.setTextViewText(R.id.Alsong4By3WidgetTitle,
									title);
						} else {
							views.setTextViewText(R.id.Alsong4By3WidgetTitle,
									context
											.getApplicationContext()
											.getString(
													R.string.widget_no_playlist));
							views.setTextViewText(
									R.id.Alsong4By3WidgetSyncLyric, "");
							views
									.setTextViewText(
											R.id.Alsong4By3WidgetLyric,
											context
													.getApplicationContext()
													.getString(
															R.string.widget_no_playlist_exe_alsong));
						}

					} else {
						views.setTextViewText(R.id.Alsong4By3WidgetTitle,
								context.getApplicationContext().getString(
										R.string.widget_no_playlist));
						views.setTextViewText(R.id.Alsong4By3WidgetSyncLyric,
								"");
						views.setTextViewText(R.id.Alsong4By3WidgetLyric,
								context.getApplicationContext().getString(
										R.string.widget_no_playlist_exe_alsong));
					}

					// A null list means no token list has been set yet in this process, so lyrics
					// are loaded. Otherwise the runnable just resumes.
					if (lyricTokens == null) {
						loadCurrentSongInfo(context);
					} else {
						if (!syncScheduled) {
							syncScheduled = true;
							if (lyricSyncRunnable == null) {
								lyricSyncRunnable = new Alsong4By3LyricRunnable(this);
							}
							handler.removeCallbacks(lyricSyncRunnable);
							handler.postDelayed(lyricSyncRunnable, 0);
						}
					}
				}

				if (serviceBinder != null) {
					// shuffle
					if (AlsongService
							.isShuffleOn(serviceBinder.service)) {
						views.setImageViewResource(
								R.id.Alsong4By3WidgetShuffleButton,
								R.drawable.widget_shuffle_touch);
					} else {
						views.setImageViewResource(
								R.id.Alsong4By3WidgetShuffleButton,
								R.drawable.widget_shuffle_normal);
					}
					// repeat
					switch (AlsongService.getRepeatMode((serviceBinder.service))) {
					case 0:
						views.setImageViewResource(
								R.id.Alsong4By3WidgetRepeatButton,
								R.drawable.widget_repeat_none);
						break;
					case 1:
						views.setImageViewResource(
								R.id.Alsong4By3WidgetRepeatButton,
								R.drawable.widget_repeat_one);
						break;
					case 2:
						views.setImageViewResource(
								R.id.Alsong4By3WidgetRepeatButton,
								R.drawable.widget_repeat_all);
						break;
					}
				}

				// Pushes to the ids passed in, which onReceive supplies as all of this provider's
				// placed widgets.
				for (int i : appWidgetIds) {
					appWidgetManager.updateAppWidget(i, views);
				}

			}
	}

}
