/*
 * Robolectric tests for four receivers declared in the manifest. Each test hands its intent to
 * deliver, which first asks the package manager which receivers the manifest registers for it.
 * Only when the expected class is among them does deliver create that receiver and call onReceive
 * directly. Results are read from the shadow application and from the preferences given by
 * ViewUtils: broadcasts it sent and services it started. The plain Application in the config means
 * the app's own application class is not used.
 */
package com.dorvira.alsong.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;

import com.dorvira.alsong.service.AlsongService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.ViewUtils;

/**
 * The older generation's receivers, reached as the system does: the manifest entry that resolves
 * the broadcast names the receiver, which then gets the intent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OldReceiversTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The broadcast counts as resolved only if some ResolveInfo's activityInfo.name equals the
     * receiver's class name. Otherwise the AssertionError names the class and the intent.
     * newInstance needs a public constructor with no arguments.
     */
    private void deliver(Class<? extends BroadcastReceiver> type, Intent intent) throws Exception {
        List<ResolveInfo> found = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        for (ResolveInfo info : found) {
            if (info.activityInfo.name.equals(type.getName())) {
                type.newInstance().onReceive(app, intent);
                return;
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not registered for " + intent);
    }

    private List<String> broadcastActions() {
        List<String> actions = new ArrayList<>();
        // Gives the actions of all broadcasts sent so far in this test, in the order they were
        // sent.
        for (Intent i : shadowOf(app).getBroadcastIntents()) actions.add(i.getAction());
        return actions;
    }

    /**
     * Each preference default is the opposite of the expected value, so a missing key fails the
     * check.
     */
    @Test
    public void mediaScannerStartAndFinishAreCopiedIntoFlagsAndAppBroadcasts() throws Exception {
        Uri volume = Uri.parse("file:///sdcard");
        deliver(MediaScannerReceiver.class, new Intent(Intent.ACTION_MEDIA_SCANNER_STARTED, volume));
        SharedPreferences prefs = ViewUtils.getPreferences(app);
        assertTrue(prefs.getBoolean("AlsongScannerRunning", false));
        assertEquals(List.of("com.dorvira.alsong.ALSONG_MEDIA_SCAN_STARTED"), broadcastActions());

        deliver(MediaScannerReceiver.class, new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED, volume));
        assertFalse(prefs.getBoolean("AlsongScannerRunning", true));
        assertTrue(prefs.getBoolean("AlsongDataUpdated", false));
        // containsAll is used because the list still holds the scan-started broadcast from the
        // first delivery.
        assertTrue(broadcastActions().containsAll(List.of(
                "com.dorvira.alsong.ALSONG_MEDIA_DB_UPDATED_TO_RECENT_VERSION",
                "com.dorvira.alsong.ALSONG_MEDIA_SCAN_FINISHED")));
    }

    @Test
    public void mediaButtonIsHandedToThePlayerServiceWithItsKey() throws Exception {
        Intent button = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
        deliver(RemoteControlReceiver.class, button);
        // Returns null if no service was started, and the next assertion catches that.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(AlsongService.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.ACTION_MEDIA_BUTTON, started.getAction());
        // The receiver must pass on the original KeyEvent; the keycode shows it was not replaced.
        KeyEvent key = started.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT, key.getKeyCode());
    }

    @Test
    public void bootStartsThePlayerService() throws Exception {
        deliver(BootCompleteReceiver.class, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(AlsongService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void wifiStateIsIgnoredUnlessTheControllerOptionIsOn() throws Exception {
        // No controller option is set in the preferences, so the wifi change must send nothing.
        deliver(NetworkStateReceiver.class, new Intent("android.net.wifi.STATE_CHANGE"));
        assertTrue(broadcastActions().isEmpty());
    }
}
