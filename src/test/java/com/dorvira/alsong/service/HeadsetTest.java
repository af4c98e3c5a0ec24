/*
 * Robolectric tests of how headset events pause and resume a song. They use the app's library and
 * player through PlaySongTest.openLibrary and tapFirstSong, and check the result through
 * PlayerHolder.isPlaying. The first test turns plugInPlay on and drives a HeadsetService instance
 * with a Bluetooth disconnect and a wired plug-in. It then uses the queue of started services to
 * check that a boot starts exactly that service. The second test leaves the setting at its default
 * and relies on the started playback service, adding an audio-becoming-noisy broadcast.
 */
package com.dorvira.alsong.service;

import static com.dorvira.alsong.playview.PlaySongTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;

import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.lyric.PlayerScreen;
import com.dorvira.alsong.main.MainActivity;
import com.dorvira.alsong.playview.PlaySongTest;
import com.dorvira.alsong.receiver.BootDeviceReceiver;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.PlayerHolder;
import unnamed.Prefs;

/**
 * Earphones: with the "plugInPlay" setting on, the headset service runs (from
 * the app's screens and after a boot); a Bluetooth headset dropping pauses the song, earphones
 * plugged in play it again. With plugInPlay off, the playback service pauses the song when the
 * headset goes ("plugOffPause", on by default).
 */
@RunWith(AppTestRunner.class)
public class HeadsetTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void headsetServicePausesOnDisconnectAndPlaysOnPlugIn() throws Exception {
        // The setting is written before the library opens, because the check just after it expects
        // opening the screens to have started HeadsetService.
        Prefs.putBooleanPref(app, "plugInPlay", true);
        MainActivity main = PlaySongTest.openLibrary(app, "Alpha");
        assertTrue(startedServices().contains(HeadsetService.class.getName()));
        PlaySongTest.tapFirstSong(main);
        assertTrue(idleUntil(PlayerHolder::isPlaying, 5000));

        // This instance is created so the broadcasts below reach a running service, and it is
        // destroyed before the boot step.
        HeadsetService service = Robolectric.buildService(HeadsetService.class).create().get();
        app.sendBroadcast(new Intent("android.bluetooth.device.action.ACL_DISCONNECTED"));
        assertTrue(idleUntil(() -> !PlayerHolder.isPlaying(), 2000));
        // In ACTION_HEADSET_PLUG, a state extra of 1 means a headset was plugged in.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        assertTrue(idleUntil(PlayerHolder::isPlaying, 2000));
        service.onDestroy();

        // Draining the queue here means the next check sees only what the boot receiver starts.
        startedServices();
        new BootDeviceReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The list must hold exactly one entry, so the boot must start HeadsetService and nothing
        // else.
        assertEquals(List.of(HeadsetService.class.getName()), startedServices());
    }

    @Test
    public void headsetGoingAwayPausesWithPlugInPlayOff() throws Exception {
        MainActivity main = PlaySongTest.openLibrary(app, "Alpha");
        PlaySongTest.tapFirstSong(main);
        assertTrue(idleUntil(PlayerHolder::isPlaying, 5000));
        PlayerScreen.startService();

        app.sendBroadcast(new Intent("android.bluetooth.device.action.ACL_DISCONNECTED"));
        assertTrue(idleUntil(() -> !PlayerHolder.isPlaying(), 2000));

        // wired earphones pulled out
        PlayerHolder.getPlayer().resume();
        assertTrue(idleUntil(PlayerHolder::isPlaying, 2000));
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        assertTrue(idleUntil(() -> !PlayerHolder.isPlaying(), 2000));
    }

    private List<String> startedServices() {
        List<String> names = new ArrayList<>();
        // Pops queued started-service intents until none remain, collecting class names in start
        // order. The queue is empty afterwards.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            names.add(started.getComponent().getClassName());
        }
        return names;
    }
}
