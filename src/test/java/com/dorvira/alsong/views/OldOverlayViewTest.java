/*
 * Builds OverlayView on a created AlsongService, opens it, locks it from its settings view, then
 * unlocks it by sending the lock notification's content intent as a broadcast. After each step the
 * state is checked in two places: the open and lock keys in the app preferences, and the
 * FLAG_NOT_TOUCHABLE bit of the window's current layout params.
 */
package com.dorvira.alsong.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;

import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.R;
import com.dorvira.alsong.service.AlsongService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.ViewUtils;

/**
 * The older floating lyrics window over the player service: locked from its settings panel it
 * lets touches through and posts a notification, whose broadcast unlocks it again.
 */
@RunWith(AppTestRunner.class)
public class OldOverlayViewTest {

    @Test
    public void lockedWindowUnlocksFromItsNotificationsBroadcast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Only create() is run; the service is needed as the context the overlay window and its
        // receiver belong to.
        AlsongService service = Robolectric.buildService(AlsongService.class).create().get();
        OverlayView overlay = new OverlayView(service);
        overlay.open();
        assertTrue(overlay.isOverlayShown());
        // open() writes the open status to preferences, besides showing the window.
        assertTrue(ViewUtils.getPreferences(app).getBoolean("com.dorvira.alsong.OVERLAY_OPEN_STATUS", false));

        overlay.settingView.findViewById(R.id.OverlayButton_Lock).performClick();
        assertTrue(ViewUtils.getPreferences(app).getBoolean("com.dorvira.alsong.OVERLAY_LOCK_STATUS", false));
        // The flags hold other bits as well, so only FLAG_NOT_TOUCHABLE is masked out and tested.
        assertTrue((overlay.getNowParams().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looked up by the id the overlay posts under; null would mean locking posted nothing.
        Notification notice = shadowOf(manager).getNotification(966123);
        assertNotNull(notice);

        // the notification's content intent is the unlock broadcast the window listens for
        Intent unlock = shadowOf(notice.contentIntent).getSavedIntent();
        // This action must match what the window's receiver listens for, or the broadcast below
        // would change nothing.
        assertEquals("com.dorvira.alsong_ALSONG_OVERLAY_UNLOCK", unlock.getAction());
        service.sendBroadcast(unlock);
        // Idling delivers the broadcast; the default of true in the next read makes a missing key
        // fail as well.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ViewUtils.getPreferences(app).getBoolean("com.dorvira.alsong.OVERLAY_LOCK_STATUS", true));
        assertEquals(0, overlay.getNowParams().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        overlay.close();
        // close() must also report the window as gone.
        assertFalse(overlay.isOverlayShown());
    }
}
