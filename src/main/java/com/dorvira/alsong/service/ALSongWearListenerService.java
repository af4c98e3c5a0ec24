/*
 * Receives messages from a paired wearable and turns each known path into a broadcast for the app;
 * unknown paths are ignored. Play/pause, previous, next and the lyrics on/off paths carry no data.
 * Album-art and lyric-seek requests carry two big-endian ints that become intent extras. When a
 * peer disconnects, a broadcast asks the app to clear its wear data.
 */
package com.dorvira.alsong.service;

import android.content.Intent;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;

import java.nio.ByteBuffer;

public class ALSongWearListenerService extends WearableListenerService {
    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public final void onMessageReceived(MessageEvent mp) {
        super.onMessageReceived(mp);

        String path = mp.getPath();

        if (path.equals("/wear/play_pause")) {
            sendBroadcast(new Intent("com.dorvira.alsong.ALSONG_CONTROLLER_PLAYPAUSE"));
        } else if (path.equals("/wear/prev")) {
            sendBroadcast(new Intent("com.dorvira.alsong.ALSONG_CONTROLLER_PREV"));
        } else if (path.equals("/wear/next")) {
            sendBroadcast(new Intent("com.dorvira.alsong.ALSONG_CONTROLLER_NEXT"));
        } else if (path.equals("/wear/album_art/request")) {
            byte[] data = mp.getData();
            // The payload must be exactly 8 bytes: ByteBuffer reads big-endian by default, so
            // bytes 0-3 are the screen size and bytes 4-7 the id. Shorter or longer data is
            // dropped without a broadcast.
            if (data != null && data.length == 8) {
                ByteBuffer b = ByteBuffer.wrap(data);
                int size = b.getInt();
                int id = b.getInt();

                Intent i = new Intent("com.dorvira.alsong.ALSONG_WEAR_REQUEST_ALBUM_ART");
                i.putExtra("screen_size", size);
                i.putExtra("id", id);
                sendBroadcast(i);
            }
        } else if (path.equals("/lyrics/on")) {
            sendBroadcast(new Intent("com.dorvira.alsong.ALSONG_WEAR_LYRICS_ON"));
        } else if (path.equals("/lyrics/off")) {
            sendBroadcast(new Intent("com.dorvira.alsong.ALSONG_WEAR_LYRICS_OFF"));
        } else if (path.equals("/lyrics/seek")) {
            byte[] data = mp.getData();
            // Same 8-byte layout, with the seek position first and the id second; for example,
            // bytes 00 00 03 E8 00 00 00 07 give position 1000 and id 7.
            if (data != null && data.length == 8) {
                ByteBuffer b = ByteBuffer.wrap(data);
                int position = b.getInt();
                int id = b.getInt();

                Intent intent = new Intent("com.dorvira.alsong.ALSONG_WEAR_LYRICS_SEEK");
                intent.putExtra("position", position);
                intent.putExtra("id", id);
                sendBroadcast(intent);
            }
        }
    }

    @Override
    public final void onPeerDisconnected(com.google.android.gms.wearable.Node np) {
        super.onPeerDisconnected(np);
        sendBroadcast(new Intent("com.dorvira.alsong.ALSONG_WEAR_CLEAR_DATA"));
    }
}
