package com.dorvira.alsong.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.R;
import com.dorvira.alsong.lockscreen.NoWallpaperShadow;
import com.dorvira.alsong.lyric.PlayerScreen;
import com.dorvira.alsong.playview.PlayerActivity;
import com.dorvira.alsong.service.AlsongService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import unnamed.LyricState;
import unnamed.PlayerHolder;
import unnamed.Prefs;

/**
 * The floating lyrics window as the player leaves it: with its setting to show while playing on,
 * the playback service that playing starts restores it, and it shows when the app goes to the
 * background with a song playing, only with the draw-over-apps permission; lock mode makes it
 * untouchable and posts a notification whose tap unlocks it; its settings button opens
 * OverlaySettingActivity, which saves the line count; its close button removes it. Its next song
 * clears its lines and shows the spinner while the song's lyric loads; the service's end releases it.
 * Its two lines fit the window's two-line height, and each button has an icon of its own.
 */
@RunWith(AppTestRunner.class)
@Config(shadows = NoWallpaperShadow.class)
public class OverlayViewTest {
    private Application app;
    private WindowManager windowManager;
    private ServiceController<AlsongService> service;

    @Before
    public void setUp() {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        app = RuntimeEnvironment.getApplication();
        windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
    }

    @After
    public void release() {
        OverlayView.Companion.release();
    }

    private List<View> windows() {
        shadowOf(Looper.getMainLooper()).idle();
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
    }

    /** The player screen on a playing song, the setting on and the permission granted; the service starts. */
    private ActivityController<PlayerActivity> playWithTheSettingOn() throws Exception {
        Prefs.putBooleanPref(app, "showFloatingOnPlaying", true);
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<PlayerActivity> player = PlayerScreen.open(PlayerScreen.song("Float", "Band", 20000), true);
        service = PlayerScreen.startService();
        return player;
    }

    /** The player screen stops (home key): the app is in the background; returns the new window. */
    private View toBackground(ActivityController<PlayerActivity> player, int before) {
        player.pause().stop();
        List<View> shown = windows();
        assertEquals(before + 1, shown.size());
        return shown.get(shown.size() - 1);
    }

    @Test
    public void shownInTheBackgroundWithThePermissionLocksUnlocksAndCloses() throws Exception {
        ActivityController<PlayerActivity> player = playWithTheSettingOn();
        int before = windows().size();
        ShadowSettings.setCanDrawOverlays(false);
        player.pause().stop();
        assertEquals(before, windows().size());

        ShadowSettings.setCanDrawOverlays(true);
        player.restart().resume();
        assertTrue(PlayerHolder.isPlaying());
        View overlay = toBackground(player, before);

        overlay.findViewById(R.id.overlay_button_lock).performClick();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(966123));
        assertTrue(Prefs.getBooleanPref(app, "com.dorvira.alsong.OVERLAY_LOCK_STATUS", false));
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.overlay_lock_image).getVisibility());

        app.sendBroadcast(new Intent("com.dorvira.alsong_ALSONG_OVERLAY_UNLOCK").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Prefs.getBooleanPref(app, "com.dorvira.alsong.OVERLAY_LOCK_STATUS", true));
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.overlay_button_close).getVisibility());

        overlay.findViewById(R.id.overlay_button_close).performClick();
        assertEquals(before, windows().size());
        assertFalse(Prefs.getBooleanPref(app, "com.dorvira.alsong.OVERLAY_OPEN_STATUS", true));
    }

    @Test
    public void settingsButtonOpensTheOverlaySettingsWhichSaveTheLineCount() throws Exception {
        ActivityController<PlayerActivity> player = playWithTheSettingOn();
        View overlay = toBackground(player, windows().size());
        overlay.findViewById(R.id.overlay_button_settings).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(OverlaySettingActivity.class.getName(), intent.getComponent().getClassName());

        OverlaySettingActivity settings = Robolectric.buildActivity(OverlaySettingActivity.class, intent).setup().get();
        settings.findViewById(R.id.line_count3_button).performClick();
        settings.findViewById(R.id.reset_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, new OverlaySettingInfo().getLineCount());
    }

    /** Its next button plays the list's next song: the old lines go and the spinner turns while its lyric loads. */
    @Test
    public void anotherSongClearsTheLinesAndShowsTheSpinner() throws Exception {
        View overlay = toBackground(playWithTheSettingOn(), windows().size());
        View spinner = overlay.findViewById(R.id.overlay_loading);
        assertTrue(PlayerScreen.waitFor(() -> spinner.getVisibility() == View.GONE));

        PlayerHolder.getPlayer().enqueue(List.of(PlayerScreen.song("Next", "Band", 21000)), null);
        overlay.findViewById(R.id.overlay_button_next).performClick();
        // the main thread's tasks one at a time: the spinner shows before the new lyric's answer hides it
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        boolean shown = false;
        for (long end = System.currentTimeMillis() + 10000; !shown && System.currentTimeMillis() < end; ) {
            if (main.isIdle()) Thread.sleep(10); else main.runOneTask();
            shown = spinner.getVisibility() == View.VISIBLE;
        }
        assertTrue(shown);
        assertEquals("", ((TextView) overlay.findViewById(R.id.overlay_lyric_first)).getText().toString());
        main.idle();
    }

    /** The notification's exit ends the service: the floating lyrics stop following the lyric events. */
    @Test
    public void exitEndsTheServiceAndReleasesTheOverlay() throws Exception {
        playWithTheSettingOn();
        assertTrue(EventBus.getDefault().hasSubscriberForEvent(LyricState.Play.class));
        service.get().onStartCommand(new Intent(AlsongService.ACTION_EXIT), 0, 1);
        windows();
        service.destroy();
        assertFalse(EventBus.getDefault().hasSubscriberForEvent(LyricState.Play.class));
    }

    /** A press held past the preview's 500 ms and released in place leaves the window draggable. */
    @Test
    public void longPressInPlaceLeavesTheWindowDraggable() throws Exception {
        View overlay = toBackground(playWithTheSettingOn(), windows().size());
        View.OnTouchListener touch = shadowOf(overlay).getOnTouchListener();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) overlay.getLayoutParams();
        int y = params.y;
        touch.onTouch(overlay, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 500, 0));
        Thread.sleep(600);
        touch.onTouch(overlay, MotionEvent.obtain(0, 600, MotionEvent.ACTION_UP, 10, 500, 0));
        touch.onTouch(overlay, MotionEvent.obtain(0, 700, MotionEvent.ACTION_DOWN, 10, 500, 0));
        touch.onTouch(overlay, MotionEvent.obtain(0, 800, MotionEvent.ACTION_MOVE, 10, 450, 0));
        assertEquals(y + 50, params.y);
    }

    @Test
    public void twoLinesFitTheWindowAndEachButtonHasItsOwnIcon() throws Exception {
        View overlay = toBackground(playWithTheSettingOn(), windows().size());
        // the window at the height the floating lyrics give two lines, on a phone's width
        int width = (int) (360 * app.getResources().getDisplayMetrics().density);
        overlay.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(overlay.getLayoutParams().height, View.MeasureSpec.EXACTLY));
        overlay.layout(0, 0, width, overlay.getLayoutParams().height);
        TextView second = overlay.findViewById(R.id.overlay_lyric_second);
        assertEquals(View.VISIBLE, second.getVisibility());
        assertTrue(second.getTop() + "+" + second.getHeight() + " > " + overlay.getHeight(), second.getHeight() > 0
                && second.getBottom() <= overlay.getHeight() - overlay.getPaddingBottom());

        Set<Integer> icons = new HashSet<>();
        for (int id : new int[] {R.id.overlay_button_prev, R.id.overlay_button_play, R.id.overlay_button_next,
                R.id.overlay_button_settings, R.id.overlay_button_lock, R.id.overlay_button_close}) {
            icons.add(shadowOf(((ImageView) overlay.findViewById(id)).getDrawable()).getCreatedFromResId());
        }
        assertEquals(6, icons.size());
    }
}
