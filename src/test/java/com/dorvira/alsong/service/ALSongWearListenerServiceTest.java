package com.dorvira.alsong.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.google.android.gms.wearable.MessageEvent;

import java.nio.ByteBuffer;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The phone side of the wear companion: the watch's messages reach the listener the manifest
 * names, which turns each into the player's broadcast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ALSongWearListenerServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a MessageEvent with the given path and payload, request id 0 and source node "watch".
     * The payload may be null.
     */
    public static MessageEvent message(final String path, final byte[] data) {
        return new MessageEvent() {
            @Override public int getRequestId() { return 0; }
            @Override public String getPath() { return path; }
            @Override public byte[] getData() { return data; }
            @Override public String getSourceNodeId() { return "watch"; }
        };
    }

    @Test
    public void watchMessagesBecomePlayerBroadcasts() {
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(
                new Intent("com.google.android.gms.wearable.MESSAGE_RECEIVED")
                        .setData(Uri.parse("wear://watch/wear/next")), 0);
        // Only the first match is checked, so the listener must come first among the services
        // resolved for this URI.
        assertEquals(ALSongWearListenerService.class.getName(), found.get(0).serviceInfo.name);

        ALSongWearListenerService service = Robolectric.buildService(ALSongWearListenerService.class).create().get();
        // The /wear/next message has no payload, yet it must still produce a broadcast.
        service.onMessageReceived(message("/wear/next", null));
        // the album art request carries the watch's screen size, then the track id (big-endian ints)
        service.onMessageReceived(message("/wear/album_art/request",
                ByteBuffer.allocate(8).putInt(480).putInt(42).array()));
        // a payload of another length is dropped
        service.onMessageReceived(message("/lyrics/seek", new byte[4]));

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Three messages give only two broadcasts: the 4-byte /lyrics/seek payload sends nothing.
        // The broadcasts arrive in call order.
        assertEquals(2, sent.size());
        assertEquals("com.dorvira.alsong.ALSONG_CONTROLLER_NEXT", sent.get(0).getAction());
        Intent art = sent.get(1);
        assertEquals("com.dorvira.alsong.ALSONG_WEAR_REQUEST_ALBUM_ART", art.getAction());
        // 480 is the first int in the payload, read as screen_size, and 42 is the second, read as
        // id.
        assertEquals(480, art.getIntExtra("screen_size", 0));
        assertTrue(art.getIntExtra("id", 0) == 42);
    }
}
