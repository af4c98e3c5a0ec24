/*
 * Drives a home-screen widget that shows the current song, playback buttons, album art and three
 * lines of synced lyrics, and pushes one shared RemoteViews to every placed instance. onReceive is
 * the single entry point. Button clicks come back as broadcasts built in buildViews and are
 * forwarded to the player as controller broadcasts or activity launches. Player broadcasts about
 * song, status, mode, lyric and alpha changes redraw the views through applySong, applyPlayState,
 * onUpdate and applyAlpha. Song state, lyric tokens and the lyric refresh runnable live in static
 * fields shared by every provider instance, and findLyricIndex maps a playback time onto those
 * tokens. A screen-off broadcast stops the lyric refresh, and while the screen is off onReceive
 * drops other actions for placed widgets.
 */
package com.dorvira.alsong.widget;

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

public class Alsong4By3Widget3LineLyrics extends AppWidgetProvider {
	/**
	 * One RemoteViews is reused for all widget ids, so every placed widget shows the same content.
	 * applySong replaces it with a freshly built one. The other paths build it only when it is
	 * still null, so they keep whatever text and images were set before.
	 */
	static RemoteViews remoteViews;
	/**
	 * The song last drawn by applySong. The screen-on branch of onReceive compares it by reference
	 * with the service's current song to tell whether a full redraw is needed.
	 */
	private static MusicElement currentElement;
	/**
	 * Stays null until the first ALSONG_LYRIC_CHANGED broadcast with tokens arrives. Song changes
	 * and lyric requests clear it in place rather than nulling it. onUpdate relies on the null
	 * check to decide between requesting lyrics and only restarting the refresh runnable.
	 */
	static List<LyricToken> lyricTokens;
	/**
	 * Reset to -1 whenever a new song is drawn or lyrics are requested; -1 is also what
	 * findLyricIndex returns for a time before the first line.
	 */
	static int lyricIndex = -1;
	/**
	 * Overwritten by every onReceive call that finds at least one placed widget, so it holds the
	 * most recent receiver context.
	 */
	static Context widgetContext;
	static AppWidgetManager appWidgetManager;
	/**
	 * Created lazily and shared. Every path that posts it first removes pending callbacks, so at
	 * most one posted copy waits in the handler queue.
	 */
	static LyricRefreshRunnable lyricRefreshRunnable;
	/**
	 * Written by buildViews. getComponentName builds its own local value and does not update this
	 * field.
	 */
	static ComponentName g_ComponentName;
	/**
	 * Starts true and changes only on the ALSONG_SCREEN_ON_OFF broadcast. When false, onReceive
	 * returns before handling clicks or player broadcasts.
	 */
	static boolean isScreenOn = true;
	/**
	 * Unlike the static fields, this flag belongs to the provider instance. It keeps one instance
	 * from posting the refresh runnable again after it has already done so, and the screen-off
	 * branch resets it.
	 */
	boolean isLyricRunnableApplied = false;

	/**
	 * Index of the last lyric line that starts before the given time, -1 when
	 * the time is before the first line, or the last line when past all lines.
	 */
	static int findLyricIndex(long time) {
		// Worked example with token timestamps 0, 5000 and 9000. At time 6000 the first timestamp
		// at or above the time is 9000 at i=2, which gives 1. At 5000 the match is at i=1, which
		// gives 0, so a line starting exactly at the time is not yet chosen. At 0 the match is at
		// i=0, which gives -1 through beforeFirst. At 10000 nothing matches, which gives 2. An
		// empty list falls through to size - 1, which is -1.
		if (lyricTokens != null) {
			int size = lyricTokens.size();
			int index = -1;
			boolean beforeFirst = false;
			for (int i = 0; i < size; i++) {
				if (lyricTokens.get(i).getTimestamp() >= time) {
					index = i - 1;
					beforeFirst = index < 0;
					break;
				}
			}
			// A negative index without beforeFirst means the loop found no later line, so the last
			// line is chosen.
			if (!beforeFirst && index < 0) {
				index = size - 1;
			}
			return index;
		}
		return -1;
	}

	/**
	 * Builds a fresh view tree with the saved background alpha and all click targets wired.
	 * Callers that replace remoteViews with this result lose any song text, icons and album art
	 * set earlier.
	 */
	public static RemoteViews buildViews(Context c) {
		RemoteViews views = new RemoteViews(c.getApplicationContext()
				.getPackageName(), R.layout.alsong_4by3_widget_3line);
		g_ComponentName = new ComponentName(c, Alsong4By3Widget3LineLyrics.class);

		SharedPreferences sp = c.getSharedPreferences("Alsong", Context.MODE_PRIVATE);
		// The alpha is read from the "Alsong" preferences, and 255 is used when the option screen
		// has never stored one.
		int alphaValue = sp.getInt("alphaValue4by33", 255);
		views.setInt(R.id.Alsong4By3Widget3LineBg, "setAlpha", alphaValue);

		// Each click target gets its own action addressed back to this provider, so onReceive can
		// tell the buttons apart by action alone. FLAG_UPDATE_CURRENT reuses an existing matching
		// PendingIntent instead of creating another.
		Intent prev = new Intent("com.dorvira.alsong.widget.PREV", Uri.EMPTY,
				c.getApplicationContext(), Alsong4By3Widget3LineLyrics.class);
		PendingIntent pendPrev = PendingIntent.getBroadcast(
				c.getApplicationContext(), 1, prev,
				PendingIntent.FLAG_UPDATE_CURRENT);

		Intent playPause = new Intent("com.dorvira.alsong.widget.PLAYPAUSE",
				Uri.EMPTY, c.getApplicationContext(),
				Alsong4By3Widget3LineLyrics.class);
		PendingIntent pendPlayPause = PendingIntent.getBroadcast(
				c.getApplicationContext(), 2, playPause,
				PendingIntent.FLAG_UPDATE_CURRENT);

		Intent next = new Intent("com.dorvira.alsong.widget.NEXT", Uri.EMPTY,
				c.getApplicationContext(), Alsong4By3Widget3LineLyrics.class);
		PendingIntent pendNext = PendingIntent.getBroadcast(
				c.getApplicationContext(), 3, next,
				PendingIntent.FLAG_UPDATE_CURRENT);

		Intent browse = new Intent("com.dorvira.alsong.widget.BROWSE",
				Uri.EMPTY, c.getApplicationContext(),
				Alsong4By3Widget3LineLyrics.class);
		PendingIntent pendBrowse = PendingIntent.getBroadcast(
				c.getApplicationContext(), 4, browse,
				PendingIntent.FLAG_UPDATE_CURRENT);

		Intent browse2 = new Intent("com.dorvira.alsong.widget.BROWSE2",
				Uri.EMPTY, c.getApplicationContext(),
				Alsong4By3Widget3LineLyrics.class);
		PendingIntent pendBrowse2 = PendingIntent.getBroadcast(
				c.getApplicationContext(), 5, browse2,
				PendingIntent.FLAG_UPDATE_CURRENT);

		Intent repeat = new Intent("com.dorvira.alsong.widget.REPEAT",
				Uri.EMPTY, c.getApplicationContext(),
				Alsong4By3Widget3LineLyrics.class);
		PendingIntent pendRepeat = PendingIntent.getBroadcast(
				c.getApplicationContext(), 6, repeat,
				PendingIntent.FLAG_UPDATE_CURRENT);

		Intent shuffle = new Intent("com.dorvira.alsong.widget.SHUFFLE",
				Uri.EMPTY, c.getApplicationContext(),
				Alsong4By3Widget3LineLyrics.class);
		PendingIntent pendShuffle = PendingIntent.getBroadcast(
				c.getApplicationContext(), 7, shuffle,
				PendingIntent.FLAG_UPDATE_CURRENT);

		Intent option = new Intent("com.dorvira.alsong.widget.OPTION",
				Uri.EMPTY, c.getApplicationContext(),
				Alsong4By3Widget3LineLyrics.class);
		PendingIntent pendOption = PendingIntent.getBroadcast(
				c.getApplicationContext(), 6, option,
				PendingIntent.FLAG_UPDATE_CURRENT);

		views.setOnClickPendingIntent(R.id.Alsong4By3Widget3LinePrevButton,
				pendPrev);
		views.setOnClickPendingIntent(
				R.id.Alsong4By3Widget3LinePlayPauseButton, pendPlayPause);
		views.setOnClickPendingIntent(R.id.Alsong4By3Widget3LineNextButton,
				pendNext);
		// The title and the album art share the BROWSE action, while the logo uses BROWSE2, which
		// always opens the start screen.
		views.setOnClickPendingIntent(R.id.Alsong4By3Widget3LineTitle,
				pendBrowse);
		views.setOnClickPendingIntent(R.id.Alsong4By3Widget3LineAlbum,
				pendBrowse);
		views.setOnClickPendingIntent(R.id.Alsong4By3Widget3LineLogo,
				pendBrowse2);
		views.setOnClickPendingIntent(R.id.Alsong4By3Widget3LineRepeatButton,
				pendRepeat);
		views.setOnClickPendingIntent(R.id.Alsong4By3Widget3LineShuffleButton,
				pendShuffle);
		views.setOnClickPendingIntent(R.id.Alsong4By3Widget3LineOption,
				pendOption);

		return views;
	}

	/**
	 * Handles ALSONG_WIDGET_ALPHA_RESET. It reapplies the stored alpha to the shared views and
	 * pushes them to the given ids, leaving the other view contents as they are.
	 */
	private static void applyAlpha(Context c, AppWidgetManager gm, int ids[]) {

		if (remoteViews == null) {
			remoteViews = buildViews(c);
		}

		SharedPreferences sp = c.getSharedPreferences("Alsong", Context.MODE_PRIVATE);
		int alphaValue = sp.getInt("alphaValue4by33", 255);
		remoteViews.setInt(R.id.Alsong4By3Widget3LineBg, "setAlpha",
				alphaValue);
		for (int i = 0; i < ids.length; i++) {
			gm.updateAppWidget(ids[i], remoteViews);
		}
	}

	/**
	 * Full redraw for a song. The views are rebuilt and the lyric state is reset, then the title,
	 * lyric request, button icons and album art are set, and the views are pushed to every id. A
	 * null item, for example a missing extra, leaves the widget untouched.
	 */
	private void applySong(Context context, AppWidgetManager gm, int[] ids,
			MusicElement item) {
		if (item == null)
			return;

		currentElement = item;
		remoteViews = buildViews(context);

		// The index and tokens belong to the previous song, so they are dropped before any new
		// lyrics are requested.
		lyricIndex = -1;
		if (lyricTokens != null) {
			lyricTokens.clear();
		}

		remoteViews.setTextViewText(R.id.Alsong4By3Widget3LineLyric1, "");
		remoteViews.setTextViewText(R.id.Alsong4By3Widget3LineLyric2, "");
		remoteViews.setTextViewText(R.id.Alsong4By3Widget3LineLyric3, "");

		// A song whose source is "Dummy" gets the no-playlist title and hint on the second lyric
		// line, and no lyrics are requested for it.
		if (item.source.equals("Dummy")) {
			remoteViews.setTextViewText(R.id.Alsong4By3Widget3LineTitle, context
					.getApplicationContext()
					.getString(R.string.widget_no_playlist));
			remoteViews.setTextViewText(R.id.Alsong4By3Widget3LineLyric1, "");
			remoteViews
					.setTextViewText(R.id.Alsong4By3Widget3LineLyric2, context
							.getApplicationContext().getString(
									R.string.widget_no_playlist_exe_alsong));
		} else {
			String infoS = String.format("%s - %s", item.title,
					ViewUtils.formatArtist(item.artist));
			if (infoS.length() > 0) {
				remoteViews.setTextViewText(R.id.Alsong4By3Widget3LineTitle,
						infoS);
			} else {
				remoteViews.setTextViewText(R.id.Alsong4By3Widget3LineTitle, context
						.getApplicationContext().getString(
								R.string.widget_no_playlist));
				remoteViews.setTextViewText(R.id.Alsong4By3Widget3LineLyric1, "");
				remoteViews.setTextViewText(R.id.Alsong4By3Widget3LineLyric2, context
						.getApplicationContext().getString(
								R.string.widget_no_playlist_exe_alsong));
			}

			requestLyrics(context);
		}
		// Without a service binder, the play/pause, shuffle and repeat icons and the album art
		// keep their layout defaults from the fresh build.
		ServiceBinder asb = getAlsongService(context);
		if (asb != null) {
			if (AlsongService.isPaused(asb.service)) {
				remoteViews.setImageViewResource(
						R.id.Alsong4By3Widget3LinePlayPauseButton,
						R.drawable.widget_btn_play_selector);
			} else {
				remoteViews.setImageViewResource(
						R.id.Alsong4By3Widget3LinePlayPauseButton,
						R.drawable.widget_btn_pause_selector);
			}

			if (AlsongService.isShuffleOn(asb.service)) {
				remoteViews.setImageViewResource(
						R.id.Alsong4By3Widget3LineShuffleButton,
						R.drawable.widget_shuffle_touch);
			} else {
				remoteViews.setImageViewResource(
						R.id.Alsong4By3Widget3LineShuffleButton,
						R.drawable.widget_shuffle_normal);
			}

			// Repeat modes 0, 1 and 2 map to the none, one and all icons. Any other value leaves
			// the icon from the layout.
			switch (AlsongService.getRepeatMode(asb.service)) {
			case 0:
				remoteViews.setImageViewResource(
						R.id.Alsong4By3Widget3LineRepeatButton,
						R.drawable.widget_repeat_none);
				break;
			case 1:
				remoteViews.setImageViewResource(
						R.id.Alsong4By3Widget3LineRepeatButton,
						R.drawable.widget_repeat_one);
				break;
			case 2:
				remoteViews.setImageViewResource(
						R.id.Alsong4By3Widget3LineRepeatButton,
						R.drawable.widget_repeat_all);
				break;
			default:
				break;
			}

			AlbumArtLoader a = AlbumArtLoader.instance;
			RemoteViews b = remoteViews;
			// Cancels the art load started for the previous song, so that request does not keep
			// running with the previous song's views.
			if (lyricRequest != null) {
				a.cancel(lyricRequest);
				lyricRequest = null;
			}

			if (item != null) {
				String url = item.imageUrl;
				// A song without an image URL gets the placeholder art, which is pushed right
				// away. An empty URL starts no load and keeps the layout's image.
				if (url == null) {
					if (b == null) {
						b = buildViews(context);
					}

					b.setImageViewResource(R.id.Alsong4By3Widget3LineAlbum,
							R.drawable.widget_none_albumart);
					for (int i = 0; i < ids.length; i++) {
						gm.updateAppWidget(ids[i], b);
					}
				} else if (url != null && url.length() > 0) {
					int size = context.getResources().getDimensionPixelSize(
							R.dimen.size_widget_4x3_albumart);

					// The request is sized to the widget's album-art dimension in pixels. It is
					// kept in lyricRequest so the next song change can cancel it.
					lyricRequest = ViewUtils.createAlbumArtRequest(context, item, size,
							size, new ArtLoadedCallback(this, gm, context,
									ids, b));

					a.load(lyricRequest);
				}

			}
		}

		for (int i = 0; i < ids.length; i++) {
			gm.updateAppWidget(ids[i], remoteViews);
		}
	}

	/**
	 * Handles STATUS_CHANGED. It reuses the current views, swaps the play/pause icon by the
	 * broadcast flag, refreshes the shuffle and repeat icons from the service, pushes the views,
	 * and then starts the lyric refresh once for this instance.
	 */
	private void applyPlayState(Context context, AppWidgetManager gm, int[] ids,
			boolean isPlaying) {
		if (remoteViews == null) {
			remoteViews = buildViews(context);
		}

		if (isPlaying) {
			remoteViews.setImageViewResource(
					R.id.Alsong4By3Widget3LinePlayPauseButton,
					R.drawable.widget_btn_play_selector);
		} else {
			remoteViews.setImageViewResource(
					R.id.Alsong4By3Widget3LinePlayPauseButton,
					R.drawable.widget_btn_pause_selector);
		}

		ServiceBinder asb = getAlsongService(context);
		if (asb != null) {
			if (AlsongService.isShuffleOn(asb.service)) {
				remoteViews.setImageViewResource(
						R.id.Alsong4By3Widget3LineShuffleButton,
						R.drawable.widget_shuffle_touch);
			} else {
				remoteViews.setImageViewResource(
						R.id.Alsong4By3Widget3LineShuffleButton,
						R.drawable.widget_shuffle_normal);
			}

			switch (AlsongService.getRepeatMode(asb.service)) {
			case 0:
				remoteViews.setImageViewResource(
						R.id.Alsong4By3Widget3LineRepeatButton,
						R.drawable.widget_repeat_none);
				break;
			case 1:
				remoteViews.setImageViewResource(
						R.id.Alsong4By3Widget3LineRepeatButton,
						R.drawable.widget_repeat_one);
				break;
			case 2:
				remoteViews.setImageViewResource(
						R.id.Alsong4By3Widget3LineRepeatButton,
						R.drawable.widget_repeat_all);
				break;
			default:
				break;
			}
		}

		for (int i = 0; i < ids.length; i++) {
			gm.updateAppWidget(ids[i], remoteViews);
		}

		if (!isLyricRunnableApplied) {
			isLyricRunnableApplied = true;
			if (lyricRefreshRunnable == null) {
				lyricRefreshRunnable = new LyricRefreshRunnable(this);
			}
			// Removing before posting keeps a second copy of the runnable from being queued. The
			// zero delay runs it on the next pass of the handler's looper.
			lyricHandler.removeCallbacks(lyricRefreshRunnable);
			lyricHandler.postDelayed(lyricRefreshRunnable, 0);
		}
	}

	/**
	 * Starts an asynchronous load of the service's current song through ItemLoader, with
	 * ItemLoadedCallback tied to this provider. Without a binder or a current song it only makes
	 * sure the runnable exists.
	 */
	private void requestLyrics(Context context) {
		ServiceBinder asb = getAlsongService(context);

		if (lyricRefreshRunnable == null)
			lyricRefreshRunnable = new LyricRefreshRunnable(this);

		if (asb != null) {
			MusicElement item = asb.service.getCurrentSong();
			if (item != null) {
				// The runnable's lyricState is set to -2, and the lyric index and tokens are
				// reset, before the load begins.
				lyricRefreshRunnable.lyricState = -2;
				lyricIndex = -1;
				if (lyricTokens != null) {
					lyricTokens.clear();
				}

				ItemLoader.load(context, item,
						new ItemLoadedCallback(this));
			}
		}
	}

	/**
	 * Holds the pending album-art request, not a lyric request. applySong cancels it before
	 * starting another.
	 */
	static AlbumArtRequest lyricRequest;
	/**
	 * The no-argument Handler binds to the looper of the thread that initializes this class. Every
	 * refresh runnable in this class is posted to it.
	 */
	static Handler lyricHandler = new Handler();

	/**
	 * Returns a new ComponentName on each call. The local variable shadows the static field of the
	 * same name.
	 */
	private static ComponentName getComponentName(Context c) {
		ComponentName g_ComponentName = new ComponentName(c,
				Alsong4By3Widget3LineLyrics.class);
		return g_ComponentName;
	}

	private static Intent getServiceIntent(Context c) {
		return new Intent(c, AlsongService.class);
	}

	/**
	 * Returns the binder held by the application object. Every caller treats null as "service not
	 * available" and skips the updates that need the service.
	 */
	final ServiceBinder getAlsongService(Context c) {
		// peekService never starts the service and returns null when it is not already running.
		// The running service's binder (the application holds it while AlsongService runs).
		return ((AlsongAndroid) c.getApplicationContext()).serviceBinder;
	}

	@Override
	public void onDisabled(Context context) {
		// Stops the lyric refresh and empties the shared tokens when the last widget is removed.
		lyricHandler.removeCallbacks(lyricRefreshRunnable);
		if (lyricTokens != null) {
			lyricTokens.clear();
		}
		super.onDisabled(context);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);

		PackageManager packageManager = context.getPackageManager();
		packageManager.setComponentEnabledSetting(getComponentName(context),
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 1);

		// With no binder, the service is started with request_song_information set. Otherwise the
		// current song is drawn at once on every placed widget. A null current song makes
		// applySong return without drawing.
		ServiceBinder asb = getAlsongService(context);
		if (asb == null) {
			Intent serviceIntent = getServiceIntent(context);
			serviceIntent.putExtra("request_song_information",
					true);

			context.startService(serviceIntent);
		} else {
			ComponentName widgetName = getComponentName(context);
			AppWidgetManager gm = AppWidgetManager.getInstance(context);
			int[] ids = gm.getAppWidgetIds(widgetName);

			MusicElement item = asb.service.getCurrentSong();

			applySong(context, gm, ids, item);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager gm, int[] appWidgetIds) {
		super.onUpdate(context, gm, appWidgetIds);

		ServiceBinder asb = getAlsongService(context);
		if (asb != null && appWidgetIds != null && appWidgetIds.length > 0) {
			if (remoteViews == null) {
				remoteViews = buildViews(context);
			}

			MusicElement element = asb.service.getCurrentSong();

			if (AlsongService.isPaused(asb.service)) {
				remoteViews.setImageViewResource(
						R.id.Alsong4By3Widget3LinePlayPauseButton,
						R.drawable.widget_btn_play_selector);
			} else {
				remoteViews.setImageViewResource(
						R.id.Alsong4By3Widget3LinePlayPauseButton,
						R.drawable.widget_btn_pause_selector);
			}

			if (element != null) {
				String infoS;
				// A "Dummy" source gets the same no-playlist title and hint as in applySong.
				if (!element.source.equals("Dummy")
						&& (infoS = String.format("%s - %s", element.title,
								ViewUtils.formatArtist(element.artist))).length() > 0) {
					remoteViews.setTextViewText(
							R.id.Alsong4By3Widget3LineTitle, infoS);
				} else {
					remoteViews.setTextViewText(R.id.Alsong4By3Widget3LineTitle,
							context.getApplicationContext().getString(
									R.string.widget_no_playlist));
					remoteViews.setTextViewText(
							R.id.Alsong4By3Widget3LineLyric1, "");
					remoteViews.setTextViewText(R.id.Alsong4By3Widget3LineLyric2,
							context.getApplicationContext().getString(
									R.string.widget_no_playlist_exe_alsong));
				}

				// Lyrics are requested only when none have ever been received. Otherwise the
				// refresh runnable is started once for this instance.
				if (lyricTokens == null) {
					requestLyrics(context);
				} else {
					if (!isLyricRunnableApplied) {
						isLyricRunnableApplied = true;
						if (lyricRefreshRunnable == null) {
							lyricRefreshRunnable = new LyricRefreshRunnable(
									this);
						}
						lyricHandler.removeCallbacks(lyricRefreshRunnable);
						lyricHandler.postDelayed(lyricRefreshRunnable, 0);
					}
				}
			}

			if (asb != null) {
				if (AlsongService.isShuffleOn(asb.service)) {
					remoteViews.setImageViewResource(
							R.id.Alsong4By3Widget3LineShuffleButton,
							R.drawable.widget_shuffle_touch);
				} else {
					remoteViews.setImageViewResource(
							R.id.Alsong4By3Widget3LineShuffleButton,
							R.drawable.widget_shuffle_normal);
				}

				switch (AlsongService.getRepeatMode(asb.service)) {
				case 0:
					remoteViews.setImageViewResource(
							R.id.Alsong4By3Widget3LineRepeatButton,
							R.drawable.widget_repeat_none);
					break;
				case 1:
					remoteViews.setImageViewResource(
							R.id.Alsong4By3Widget3LineRepeatButton,
							R.drawable.widget_repeat_one);
					break;
				case 2:
					remoteViews.setImageViewResource(
							R.id.Alsong4By3Widget3LineRepeatButton,
							R.drawable.widget_repeat_all);
					break;
				default:
					break;
				}
			}

			// Only the ids given to this call are updated. onReceive passes every placed id when
			// it calls this for repeat or shuffle changes.
			for (int i = 0; i < appWidgetIds.length; i++) {
				gm.updateAppWidget(appWidgetIds[i], remoteViews);
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.d("4 X 3 _ 3", "onReceive : " + action);

		ComponentName widgetName = getComponentName(context);
		AppWidgetManager gm = AppWidgetManager.getInstance(context);
		int[] ids = gm.getAppWidgetIds(widgetName);

		// With no widget placed, custom actions are ignored and only the base class handles the
		// intent, so the standard enable, update and disable callbacks still reach it.
		if (ids == null || ids.length == 0) {
			super.onReceive(context, intent);
			return;
		}

		widgetContext = context;
		appWidgetManager = gm;

		if (action.equals("com.dorvira.alsong.ALSONG_SCREEN_ON_OFF")) {
			isScreenOn = intent.getBooleanExtra(
					"extra_screen_on_off", true);

			if (isScreenOn) {
				ServiceBinder asb = getAlsongService(context);

				if (asb != null) {
					MusicElement item = asb.service.getCurrentSong();

					if (item != null) {
						// Song-change broadcasts are dropped while the screen is off, so this
						// reference check catches up on a song that changed in the meantime. If
						// the song is the same, only the lyric refresh is restarted.
						if (currentElement != item) {
							applySong(context, gm, ids, item);
						} else {
							if (!isLyricRunnableApplied) {
								isLyricRunnableApplied = true;
								if (lyricRefreshRunnable == null) {
									lyricRefreshRunnable = new LyricRefreshRunnable(
											this);
								}
								lyricHandler.removeCallbacks(lyricRefreshRunnable);
								lyricHandler.postDelayed(lyricRefreshRunnable, 0);
							}
						}
					}
				}
			} else {
				// Stops lyric redraws while the screen is off. The cleared flag lets the screen-on
				// path post the runnable again.
				lyricHandler.removeCallbacks(lyricRefreshRunnable);
				isLyricRunnableApplied = false;
			}

			return;
		}

		// Everything after this point, including the standard widget broadcasts handed to the base
		// class at the end, is skipped while the screen is off.
		if (!isScreenOn) {
			return;
		}

		if (action.equals("com.dorvira.alsong.widget.PLAYPAUSE")
				|| action.equals("com.dorvira.alsong.widget.PREV")
				|| action.equals("com.dorvira.alsong.widget.NEXT")
				|| action.equals("com.dorvira.alsong.widget.BROWSE")
				|| action.equals("com.dorvira.alsong.widget.BROWSE2")
				|| action.equals("com.dorvira.alsong.widget.OPTION")
				|| action.equals("com.dorvira.alsong.widget.REPEAT")
				|| action.equals("com.dorvira.alsong.widget.SHUFFLE")) {
			// Play/pause, previous and next are sent as one controller broadcast that carries a
			// keycode extra. The views are not changed here; they change only when a later status
			// or song broadcast reaches the branches below.
			if (action.equals("com.dorvira.alsong.widget.PLAYPAUSE")) {
				Intent i = new Intent("com.dorvira.alsong.ALSONG_CONTROLLER_BUTON");
				i.putExtra("com.estosft.alsong.ALSONG_CONTROLLER_BUTTON.KEYCODE",
						3);
				context.getApplicationContext().sendBroadcast(i);
			} else if (action.equals("com.dorvira.alsong.widget.PREV")) {
				Intent prevIntent = new Intent("com.dorvira.alsong.ALSONG_CONTROLLER_BUTON");
				prevIntent.putExtra(
						"com.estosft.alsong.ALSONG_CONTROLLER_BUTTON.KEYCODE",
						8);
				context.getApplicationContext().sendBroadcast(prevIntent);
			} else if (action.equals("com.dorvira.alsong.widget.NEXT")) {
				Intent i = new Intent("com.dorvira.alsong.ALSONG_CONTROLLER_BUTON");
				i.putExtra("com.estosft.alsong.ALSONG_CONTROLLER_BUTTON.KEYCODE",
						4);
				context.getApplicationContext().sendBroadcast(i);
			} else if (action.equals("com.dorvira.alsong.widget.REPEAT")) {
				// Repeat and shuffle requests carry an extra whose key and value both equal the
				// action. The new icons appear when the matching ..._MODE_CHANGED broadcast
				// triggers onUpdate.
				Intent i = new Intent("com.dorvira.alsong.ALSONG_CONTROLLER_CHANGE_REPEAT_MODE");
				i.putExtra("com.dorvira.alsong.ALSONG_CONTROLLER_CHANGE_REPEAT_MODE",
						"com.dorvira.alsong.ALSONG_CONTROLLER_CHANGE_REPEAT_MODE");
				context.getApplicationContext().sendBroadcast(i);
			} else if (action.equals("com.dorvira.alsong.widget.SHUFFLE")) {
				Intent i = new Intent("com.dorvira.alsong.ALSONG_CONTROLLER_CHANGE_SHUFFLE_MODE");
				i.putExtra("com.dorvira.alsong.ALSONG_CONTROLLER_CHANGE_SHUFFLE_MODE",
						"com.dorvira.alsong.ALSONG_CONTROLLER_CHANGE_SHUFFLE_MODE");
				context.getApplicationContext().sendBroadcast(i);
			} else if (action.equals("com.dorvira.alsong.widget.OPTION")) {
				Intent i = new Intent(context.getApplicationContext(),
						WidgetOptionActivity.class);
				// NEW_TASK lets the activity start from this receiver's non-activity context.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				PendingIntent pt = PendingIntent.getActivity(
						context.getApplicationContext(), 5, i,
						PendingIntent.FLAG_UPDATE_CURRENT);
				try {
					SharedPreferences sp = context.getSharedPreferences(
							"Alsong", 0);
					SharedPreferences.Editor edit = sp.edit();
					// The widgetSize value is written with commit, which is synchronous, before
					// the PendingIntent is sent, so it is already stored when the option screen is
					// launched.
					edit.putInt("widgetSize", 433);
					edit.commit();
					pt.send();
				} catch (PendingIntent.CanceledException e) {
					e.printStackTrace();
				}
			} else if (action.equals("com.dorvira.alsong.widget.BROWSE")) {
				// Without a service binder, touching the title or album art does nothing. With a
				// binder, a non-empty playlist opens the player and records a tracking event, and
				// an empty playlist opens the start screen instead.
				ServiceBinder asb = getAlsongService(context);
				if (asb != null) {
					int playItemN = asb.service.getPlaylistCount();

					if (playItemN > 0) {
						Intent i = new Intent(context.getApplicationContext(),
								MusicPlayerActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_SINGLE_TOP
								| Intent.FLAG_ACTIVITY_NEW_TASK);
						i.putExtra("isFromAlsongHome", true);
						PendingIntent pt = PendingIntent.getActivity(
								context.getApplicationContext(), 5, i,
								PendingIntent.FLAG_UPDATE_CURRENT);
						try {
							pt.send();
						} catch (PendingIntent.CanceledException e) {
							e.printStackTrace();
						}

						((AlsongAndroid) context.getApplicationContext())
								.trackEvent("PlayActivity_Root",
										"PlayActivity_Root_Widget",
										"4*3Widget_3line_Touch");
					} else {
						Intent i = new Intent(context.getApplicationContext(),
								AlsongStartActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_SINGLE_TOP
								| Intent.FLAG_ACTIVITY_NEW_TASK);
						PendingIntent pt = PendingIntent.getActivity(
								context.getApplicationContext(), 5, i,
								PendingIntent.FLAG_UPDATE_CURRENT);
						try {
							pt.send();
						} catch (PendingIntent.CanceledException e) {
							e.printStackTrace();
						}
					}
				}
			} else if (action.equals("com.dorvira.alsong.widget.BROWSE2")) {
				Intent i = new Intent(context.getApplicationContext(),
						AlsongStartActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				PendingIntent pt = PendingIntent.getActivity(
						context.getApplicationContext(), 5, i,
						PendingIntent.FLAG_UPDATE_CURRENT);
				try {
					pt.send();
				} catch (PendingIntent.CanceledException e) {
					e.printStackTrace();
				}
			}
		} else if (action.equals("com.dorvira.alsong.ALSONG_SONG_CHANGED_WITH_ITEM")) {
			MusicElement item = intent
					.getParcelableExtra("com.dorvira.alsong.ALSONG_PLAY_ITEM");

			// The song arrives in the broadcast rather than being read from the service. A missing
			// extra yields null, and applySong then ignores the broadcast.
			applySong(context, gm, ids, item);
		} else if (action.equals("com.dorvira.alsong.STATUS_CHANGED")) {
			boolean playing = intent.getBooleanExtra(
					"com.dorvira.alsong.ALSONG_STATE_CHANGED", true);
			applyPlayState(context, gm, ids, playing);
		} else if (action.equals("com.dorvira.alsong.ALSONG_REPEAT_MODE_CHANGED")) {
			// Repeat and shuffle changes reuse onUpdate for all placed ids, which rereads both
			// modes and the pause state from the service.
			onUpdate(context, gm, ids);
		} else if (action.equals("com.dorvira.alsong.ALSONG_SHUFFLE_MODE_CHANGED")) {
			onUpdate(context, gm, ids);
		} else if (action.equals("MusicPlayerStateReceiver.MUSIC_LOAD_COMPLETE")) {
			requestLyrics(context);
		} else if (action.equals("com.dorvira.alsong.ALSONG_LYRIC_CHANGED")) {
			// The old list is emptied in place. The new tokens replace it only when at least one
			// arrived, so an empty broadcast leaves lyricTokens as an empty, non-null list.
			if (lyricTokens != null) {
				lyricTokens.clear();
			}
			List<Parcelable> list = intent
					.getParcelableArrayListExtra("extra_sync_lyric_tokens");
			List<LyricToken> tokens = new ArrayList<LyricToken>();
			for (Parcelable l : list) {
				tokens.add((LyricToken) l);
			}
			if (tokens.size() > 0) {
				lyricTokens = tokens;
			}
		} else if (action.equals(Intent.ACTION_USER_PRESENT)) {
			// nothing to do on unlock
		} else if (action.equals("com.dorvira.alsong.ALSONG_WIDGET_ALPHA_RESET")) {
			applyAlpha(context, gm, ids);
		} else {
			super.onReceive(context, intent);
		}
	}
}
