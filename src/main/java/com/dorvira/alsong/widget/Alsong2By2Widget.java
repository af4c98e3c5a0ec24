/*
 * Drives a home-screen music widget: it turns button taps into broadcasts or activity launches,
 * and repaints every placed instance when the song, play state or background alpha changes. A new
 * provider object handles each broadcast, so the static views, current song, screen flag and
 * album-art request carry state from one call to the next. onReceive routes custom actions to
 * updateSong, updateStatus and updateAlpha. Those methods edit the cached views (updateSong
 * rebuilds them first) and push them to all widget ids. onUpdate and onEnabled fill the views from
 * the running service when the application holds its binder. While the screen is reported off,
 * every custom action except the screen broadcast is ignored.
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
import android.net.Uri;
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
import unnamed.ViewUtils;
import com.dorvira.alsong.wrapper.MusicElement;

public class Alsong2By2Widget extends AppWidgetProvider {

	/**
	 * Views shared by every widget instance. The field is null until first needed and is rebuilt
	 * from scratch on each song change.
	 */
	private static RemoteViews remoteViews;

	/**
	 * The song last drawn. It is compared by reference when the screen comes back on.
	 */
	private static MusicElement currentElement;
	/**
	 * Starts true and is overwritten by each screen on/off broadcast; being static, it is true
	 * again in a new process.
	 */
	private static boolean screenOn = true;
	/**
	 * Builds a fresh layout with only the stored background alpha and the click wiring. The title,
	 * play/pause image and album art stay as the layout defines them until a caller sets them.
	 */
	public static RemoteViews createRemoteViews(Context context) {
		Log.d("2 X 2", "createRemoteViews");
		RemoteViews remoteView = new RemoteViews(context.getApplicationContext().getPackageName(), R.layout.alsong_2by2_widget);

		SharedPreferences preferences = context.getSharedPreferences("Alsong", Context.MODE_PRIVATE);
		// The alpha comes from the "Alsong" preferences and defaults to 255, fully opaque, when it
		// was never saved.
		int currentAlpha = preferences.getInt("alphaValue2by2", 255);
		remoteView.setInt(R.id.Alsong2By2WidgetBg, "setAlpha", currentAlpha);

		// Every button intent targets this same provider, so taps come back to onReceive. Each has
		// its own action and request code, which keeps FLAG_UPDATE_CURRENT from overwriting
		// another button's PendingIntent.
		Intent previousButtonIntent = new Intent("com.dorvira.alsong.widget.PREV", Uri.EMPTY, context.getApplicationContext(), Alsong2By2Widget.class);
		PendingIntent pendingPreviousButtonIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 1, previousButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		Intent playPauseButtonIntent = new Intent("com.dorvira.alsong.widget.PLAYPAUSE", Uri.EMPTY, context.getApplicationContext(), Alsong2By2Widget.class);
		PendingIntent pendingPlayPauseButtonIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 2, playPauseButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		Intent nextButtonIntent = new Intent("com.dorvira.alsong.widget.NEXT", Uri.EMPTY, context.getApplicationContext(), Alsong2By2Widget.class);
		PendingIntent pendingNextButtonIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 3, nextButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent navigateButtonIntent = new Intent("com.dorvira.alsong.widget.BROWSE", Uri.EMPTY, context.getApplicationContext(), Alsong2By2Widget.class);
        PendingIntent pendingNavigateButtonIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 4, navigateButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent navigateButtonIntent2 = new Intent("com.dorvira.alsong.widget.BROWSE2", Uri.EMPTY, context.getApplicationContext(), Alsong2By2Widget.class);
        PendingIntent pendingNavigateButtonIntent2 = PendingIntent.getBroadcast(context.getApplicationContext(), 5, navigateButtonIntent2, PendingIntent.FLAG_UPDATE_CURRENT);

		Intent optionButtonIntent = new Intent("com.dorvira.alsong.widget.OPTION", Uri.EMPTY, context.getApplicationContext(), Alsong2By2Widget.class);
		PendingIntent pendingOptionButtonIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 6, optionButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		remoteView.setOnClickPendingIntent(R.id.Alsong2By2WidgetPrevButton, pendingPreviousButtonIntent);
		remoteView.setOnClickPendingIntent(R.id.Alsong2By2WidgetPlayPauseButton, pendingPlayPauseButtonIntent);
		remoteView.setOnClickPendingIntent(R.id.Alsong2By2WidgetNextButton, pendingNextButtonIntent);

        // The title and the album art share the BROWSE intent; only the logo sends BROWSE2.
        remoteView.setOnClickPendingIntent(R.id.Alsong2By2WidgetTitle, pendingNavigateButtonIntent);
        remoteView.setOnClickPendingIntent(R.id.Alsong2By2WidgetAlbum, pendingNavigateButtonIntent);

        remoteView.setOnClickPendingIntent(R.id.Alsong2By2WidgetLogo, pendingNavigateButtonIntent2);

		remoteView.setOnClickPendingIntent(R.id.Alsong2By2WidgetOption, pendingOptionButtonIntent);

		return remoteView;
	}

	//notify change
	private static void updateAlpha(Context context, AppWidgetManager appWidgetManager, int[] appWidgerIds) {
		// Applies the current preference alpha to the cached views, creating them first if no
		// update has run yet, then pushes the whole cached state to every id.
		if (remoteViews == null)
			remoteViews = createRemoteViews(context);

		int alpha = context.getSharedPreferences("Alsong", Context.MODE_PRIVATE).getInt("alphaValue2by2", 255);
		remoteViews.setInt(R.id.Alsong2By2WidgetBg, "setAlpha", alpha);
		
		Log.d("2 X 2", "onWidgetAlphaReset:" + alpha);
		
		for (int i=0; i<appWidgerIds.length; i++) {
			appWidgetManager.updateAppWidget(appWidgerIds[i], remoteViews);
		}
	}

	/**
	 * The pending album-art load for the last song, kept so the next song change can cancel it
	 * before its callback paints stale art.
	 */
	static AlbumArtRequest albumArtRequest;
	/**
	 * Starts from new views rather than the cached ones, so nothing from the previous song
	 * survives unless it is set again here. A null element changes nothing. For album art, a null
	 * imageUrl shows the placeholder at once, a non-empty one is loaded asynchronously and handed
	 * to AlbumArtCallback with these views, and an empty one leaves the layout's own image.
	 */
	private void updateSong(Context context, AppWidgetManager appWidgetManager, int[] appWidgerIds, MusicElement element) {

		Log.d("2 X 2", "onSongChanged");
		
		if (element == null)
			return;

		currentElement = element;
		remoteViews = createRemoteViews(context);

		// A "Dummy" source shows the no-playlist text. Otherwise the text joins the title and the
		// formatted artist, so title "Rain" with a formatted artist "Mila" gives "Rain - Mila".
		if (element.source.equals("Dummy") == false) {
			String titleString = String.format("%s - %s", element.title, ViewUtils.formatArtist(element.artist));
			if (titleString.length() > 0)
				remoteViews.setTextViewText(R.id.Alsong2By2WidgetTitle, titleString );
			else
				remoteViews.setTextViewText(R.id.Alsong2By2WidgetTitle, context.getApplicationContext().getString(R.string.widget_no_playlist));
		}
		else {
			remoteViews.setTextViewText(R.id.Alsong2By2WidgetTitle, context.getApplicationContext().getString(R.string.widget_no_playlist));
		}


		// Without the application's binder, the play/pause image and album art stay as the fresh
		// layout has them.
		ServiceBinder serviceBinder = getAlsongService(context);
		if (serviceBinder != null) {
			// A paused player shows the play image, and a playing one shows the pause image.
			boolean isPaused = AlsongService.isPaused(serviceBinder.service);
			if (isPaused)
				remoteViews.setImageViewResource(R.id.Alsong2By2WidgetPlayPauseButton, R.drawable.widget_btn_play_selector);
			else
				remoteViews.setImageViewResource(R.id.Alsong2By2WidgetPlayPauseButton, R.drawable.widget_btn_pause_selector);

			AlbumArtLoader loader = AlbumArtLoader.instance;

			// Cancels the previous song's request before a new one is issued.
			if (albumArtRequest != null) {
				loader.cancel(albumArtRequest);
				albumArtRequest = null;
			}

			final MusicElement finalElement = element;
			// Right after createRemoteViews this is the same object as remoteViews, so the
			// placeholder set below also appears in the push at the end of the method.
			RemoteViews localRemoteViews = remoteViews;
			if (finalElement != null) {
				String url = finalElement.imageUrl;
				if (url == null) {
					if (localRemoteViews == null) {
						localRemoteViews = createRemoteViews(context);
					}

					localRemoteViews.setImageViewResource(R.id.Alsong2By2WidgetAlbum, R.drawable.widget_none_albumart);

					for (int i=0; i<appWidgerIds.length; i++) {
						appWidgetManager.updateAppWidget(appWidgerIds[i], localRemoteViews);
					}
				} else if (url != null && url.length() > 0) {
					// The callback receives these views and the ids so it can apply the art when
					// the loader finishes.
					albumArtRequest = ViewUtils.requestAlbumArt(context, finalElement,
							new AlbumArtCallback(this, appWidgetManager, context, appWidgerIds, localRemoteViews));
					loader.load(albumArtRequest);
				}
			}
		}

        // Pushes the text and buttons to every instance; the album art may still arrive later
        // through the callback.
        for (int i=0; i<appWidgerIds.length; i++) {
            appWidgetManager.updateAppWidget(appWidgerIds[i], remoteViews);
        }

	}

	/**
	 * Changes only the play/pause image on the cached views, so the title and art they already
	 * hold are pushed again unchanged.
	 */
	private static void updateStatus(Context context, AppWidgetManager appWidgetManager, int[] appWidgerIds, boolean isPaused) {

		Log.d("2 X 2", "onStatusChanged");
		
		if (remoteViews == null)
			remoteViews = createRemoteViews(context);

		if (isPaused) {
			remoteViews.setImageViewResource(R.id.Alsong2By2WidgetPlayPauseButton, R.drawable.widget_btn_play_selector);
		} else {
			remoteViews.setImageViewResource(R.id.Alsong2By2WidgetPlayPauseButton, R.drawable.widget_btn_pause_selector);
		}

		for (int i=0; i<appWidgerIds.length; i++) {
			appWidgetManager.updateAppWidget(appWidgerIds[i], remoteViews);
		}

	}

	private static ComponentName getComponentName(Context context) {
		return new ComponentName(context, Alsong2By2Widget.class);
	}

	private static Intent createServiceIntent(Context context) {
		return new Intent(context, AlsongService.class);
	}

	private ServiceBinder getAlsongService(Context context) {
		// The running service's binder (the application holds it while AlsongService runs).
		return ((AlsongAndroid) context.getApplicationContext()).serviceBinder;
	}

	@Override
	public void onDisabled(Context context) {
		Log.d("2 X 2", "onDisabled");
		super.onDisabled(context);
	}

	@Override
	public void onEnabled(Context context) {
		Log.d("2 X 2", "onEnabled");
		super.onEnabled(context);

		// Marks this provider component as enabled without killing the app process.
		PackageManager localPackageManager = context.getApplicationContext().getPackageManager();
		localPackageManager.setComponentEnabledSetting(getComponentName(context), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

		ServiceBinder serviceBinder = getAlsongService(context);
		// If there is no binder yet, the service is started with request_song_information set.
		// Otherwise the current song is drawn right away.
		if (serviceBinder == null) {
			Log.d("2 X 2", "onEnabled-1");
			Intent localIntent = createServiceIntent(context);
			localIntent.putExtra("request_song_information", true);
			context.startService(localIntent);
		} else {
			Log.d("2 X 2", "onEnabled-2");

			ComponentName localComponentName = getComponentName(context);
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			int[] appWidgerIds = appWidgetManager.getAppWidgetIds(localComponentName);

			updateSong(context, appWidgetManager, appWidgerIds, serviceBinder.service.getCurrentSong());
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String intentAction = intent.getAction();
		
		Log.d("2 X 2", intentAction);
		
		// The base class sends the standard widget broadcasts, such as update and enable, to the
		// matching callbacks before any custom action is examined.
		super.onReceive(context, intent);

		ComponentName componentName = getComponentName(context);
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		int[] appWidgerIds = appWidgetManager.getAppWidgetIds(componentName);
		
		for (int i = 0; i < appWidgerIds.length; i++) {
			Log.d("2 X 2", "appWidgetId : " + appWidgerIds[i]);
		}
		
		// With no placed instances, custom actions are dropped.
		if ((appWidgerIds == null) || (appWidgerIds.length == 0)) {
			super.onReceive(context, intent);
		} else {
			if (intentAction.equals("com.dorvira.alsong.ALSONG_SCREEN_ON_OFF")) {
				// The assignment both stores the extra (default true) in screenOn and tests it.
				// When the screen turns on, the widget is redrawn only if the service's current
				// song is a different object from the last one drawn.
				if (screenOn = intent.getBooleanExtra("extra_screen_on_off", true)) {
					ServiceBinder serviceBinder = getAlsongService(context);
					if (serviceBinder != null) {
						MusicElement element = serviceBinder.service.getCurrentSong();
						if (element != null && currentElement != element)
							updateSong(context, appWidgetManager, appWidgerIds, element);
					}
				}
			} else {
				// While the screen is off, every other custom action, button taps included, is
				// ignored until an "on" broadcast arrives.
				if (screenOn) {
					if (intentAction.equals("com.dorvira.alsong.widget.PLAYPAUSE") || intentAction.equals("com.dorvira.alsong.widget.BROWSE") || intentAction.equals("com.dorvira.alsong.widget.BROWSE2") || intentAction.equals("com.dorvira.alsong.widget.PREV") || intentAction.equals("com.dorvira.alsong.widget.NEXT") || intentAction.equals("com.dorvira.alsong.widget.OPTION")) {

						Log.d("2 X 2", "onButtonClick");
						
						if (intentAction.equals("com.dorvira.alsong.widget.PLAYPAUSE")) {
							// Play/pause, previous and next each broadcast the controller action,
							// with keycodes 3, 8 and 4 respectively; this class does not act on
							// them itself.
							Intent messageIntent = new Intent("com.dorvira.alsong.ALSONG_CONTROLLER_BUTON");
							messageIntent.putExtra("com.estosft.alsong.ALSONG_CONTROLLER_BUTTON.KEYCODE", 3);
							context.getApplicationContext().sendBroadcast(messageIntent);
						} else if (intentAction.equals("com.dorvira.alsong.widget.PREV")) {
							Intent messageIntent = new Intent("com.dorvira.alsong.ALSONG_CONTROLLER_BUTON");
							messageIntent.putExtra("com.estosft.alsong.ALSONG_CONTROLLER_BUTTON.KEYCODE", 8);
							context.getApplicationContext().sendBroadcast(messageIntent);
						} else if (intentAction.equals("com.dorvira.alsong.widget.NEXT")) {
							Intent messageIntent = new Intent("com.dorvira.alsong.ALSONG_CONTROLLER_BUTON");
							messageIntent.putExtra("com.estosft.alsong.ALSONG_CONTROLLER_BUTTON.KEYCODE", 4);
							context.getApplicationContext().sendBroadcast(messageIntent);
						} else if (intentAction.equals("com.dorvira.alsong.widget.OPTION")) {
							Log.d("2 X 2", "onWidgetOptionView");
							
							Intent widgetOptionIntent = new Intent(context.getApplicationContext(), WidgetOptionActivity.class);
							// NEW_TASK is set because the launch comes from a receiver, which has
							// no activity task of its own. SINGLE_TOP with CLEAR_TOP reuses an
							// existing instance in its task rather than stacking a new one.
							widgetOptionIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

							PendingIntent widgetIntent = PendingIntent.getActivity(context.getApplicationContext(), 5, widgetOptionIntent, PendingIntent.FLAG_UPDATE_CURRENT);

							try {
								// widgetSize is written as 22 before the options activity starts.
								SharedPreferences.Editor editor = context.getSharedPreferences("Alsong", Context.MODE_PRIVATE).edit();
								editor.putInt("widgetSize", 22);
								editor.commit();
								widgetIntent.send();
							} catch (CanceledException e) {
								e.printStackTrace();
							}
						
						} else if (intentAction.equals("com.dorvira.alsong.widget.BROWSE")) {
							
							ServiceBinder serviceBinder = getAlsongService(context);
							// Without a binder, the tap does nothing.
							if (serviceBinder == null)
								return;
							
							// A non-empty playlist opens the player, flagged with isFromAlsongHome
							// and logged as an event. An empty playlist opens the start screen
							// instead.
							if (serviceBinder.service.getPlaylistCount() > 0) {
                                Intent widgetIntent = new Intent(context.getApplicationContext(), MusicPlayerActivity.class);
                                widgetIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                widgetIntent.putExtra("isFromAlsongHome", true);
								

								PendingIntent retIntent = PendingIntent.getActivity(context.getApplicationContext(), 5, widgetIntent, PendingIntent.FLAG_UPDATE_CURRENT);

								try {
									retIntent.send();
								} catch (CanceledException e) {
									e.printStackTrace();
								}
								
								AlsongAndroid alsongAndroid = (AlsongAndroid) context.getApplicationContext();
								alsongAndroid.trackEvent("PlayActivity_Root", "PlayActivity_Root_Widget", "2*2Widget_Touch");
							}
							else {
								Intent widgetIntent = new Intent(context.getApplicationContext(), AlsongStartActivity.class);
								widgetIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
								PendingIntent retIntent = PendingIntent.getActivity(context.getApplicationContext(), 5, widgetIntent, PendingIntent.FLAG_UPDATE_CURRENT);
								
								try {
									retIntent.send();
								} catch (CanceledException e) {
									e.printStackTrace();
								}
							}
						} else if (intentAction.equals("com.dorvira.alsong.widget.BROWSE2")) {
							// The logo always opens the start screen, whether or not the service
							// is running.
							Intent widgetIntent = new Intent(context.getApplicationContext(), AlsongStartActivity.class);
							widgetIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
							PendingIntent retIntent = PendingIntent.getActivity(context.getApplicationContext(), 5, widgetIntent, PendingIntent.FLAG_UPDATE_CURRENT);
							
							try {
								retIntent.send();
							} catch (CanceledException e) {
								e.printStackTrace();
							}
						}
					} else if (intentAction.equals("com.dorvira.alsong.ALSONG_SONG_CHANGED_WITH_ITEM")) {
						// A missing extra gives null, which updateSong ignores.
						MusicElement localObject = (MusicElement) intent.getParcelableExtra("com.dorvira.alsong.ALSONG_PLAY_ITEM");
						
						updateSong(context, appWidgetManager, appWidgerIds, localObject);
					} else if (intentAction.equals("com.dorvira.alsong.STATUS_CHANGED")) {
						// A missing extra counts as paused.
						updateStatus(context, appWidgetManager, appWidgerIds, intent.getBooleanExtra("com.dorvira.alsong.ALSONG_STATE_CHANGED", true));
					} else if (intentAction.equals("com.dorvira.alsong.ALSONG_WIDGET_ALPHA_RESET")) {
						updateAlpha(context, appWidgetManager, appWidgerIds);
					}
				}
			}
		}
	}

	/**
	 * Refreshes the play/pause image and title on the cached views from the running service, and
	 * sets no album art itself. It returns without drawing when there are no ids or no binder.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgerIds) {

		Log.d("2 X 2", "onUpdate");
		
		super.onUpdate(context, appWidgetManager, appWidgerIds);

		if ((appWidgerIds == null) || (appWidgerIds.length <= 0))
			return;
		
		final ServiceBinder serviceBinder = getAlsongService(context);
		if (serviceBinder == null)
			return;

		if (remoteViews == null) {
			remoteViews = createRemoteViews(context);
		}

		MusicElement mElement = null;

		if (serviceBinder != null) {
			mElement = serviceBinder.service.getCurrentSong();
		}

		final MusicElement element = mElement;
		final boolean isPaused = (serviceBinder == null) ? true : AlsongService.isPaused(serviceBinder.service);

		if (isPaused)
			remoteViews.setImageViewResource(R.id.Alsong2By2WidgetPlayPauseButton, R.drawable.widget_btn_play_selector);
		else
			remoteViews.setImageViewResource(R.id.Alsong2By2WidgetPlayPauseButton, R.drawable.widget_btn_pause_selector);

		// With no current song, the title keeps whatever the cached views already hold.
		if (element != null) {
			//add title
			if (element.source.equals("Dummy") == false) {
				String titleString = String.format("%s - %s", element.title, ViewUtils.formatArtist(element.artist));

				if (titleString.length() > 0)
					remoteViews.setTextViewText(R.id.Alsong2By2WidgetTitle, titleString );
				else
					remoteViews.setTextViewText(R.id.Alsong2By2WidgetTitle, context.getApplicationContext().getString(R.string.widget_no_playlist));
			} else {
				remoteViews.setTextViewText(R.id.Alsong2By2WidgetTitle, context.getApplicationContext().getString(R.string.widget_no_playlist));
			}
		}

		for (int i=0; i<appWidgerIds.length; i++) {
			appWidgetManager.updateAppWidget(appWidgerIds[i], remoteViews);
		}
	}
	
}
