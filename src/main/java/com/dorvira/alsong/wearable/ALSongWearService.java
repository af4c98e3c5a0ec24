/*
 * Runs on the watch and turns data items synced from the phone into a media notification, album
 * art and lyrics broadcasts. onDataChanged dispatches by data item path: "/wear" updates the track
 * and the notification, "/wear/album_art" decodes an asset into a bitmap, and "/lyrics" and
 * "/lyrics/position" are relayed as broadcasts. Track state lives in the shared application
 * object. showNotification compares incoming ids against it to decide when to ask the phone for
 * new art. Notification buttons start this service with action strings, and onStartCommand
 * forwards them to the phone through the WearMessenger created in onCreate.
 */
package com.dorvira.alsong.wearable;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.dorvira.alsong.ALSongWear;
import com.dorvira.alsong.R;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class ALSongWearService extends WearableListenerService {

    /**
     * Created in onCreate, before any data or start callback can use it to reach the phone.
     */
    WearMessenger messenger;

    /**
     * Posts notification 2 for the given track and then stores the track in the application
     * object. It does nothing when bit 1 of flags is clear and no track is stored yet.
     */
    private void showNotification(final int id, String title, String artist, final int flags) {
        ALSongWear app = (ALSongWear) getApplicationContext();
        // Bit 1 or an already stored track is required, so a first "/wear" update without bit 1
        // never shows a notification.
        if ((flags & 1) != 0 || app.hasTrack()) {
            boolean requestAlbumArt;
            if (title == null) title = "";
            if (artist == null) artist = "";

            // The stored art is reused until new art arrives, and the bundled default background
            // covers the case where none has been received.
            Bitmap background = app.getAlbumArt();
            if (background == null) {
                background = BitmapFactory.decodeResource(app.getResources(),
                        R.drawable.default_background);
            }

            // Bit 1 set selects the pause label and icon; with it clear the button offers play.
            boolean isPaused = (flags & 1) != 0;

            String buttonLabel = app.getResources().getString(isPaused ? R.string.action_name_pause
                    : R.string.action_name_play);
            int buttonIcon = isPaused ? R.drawable.icon_pause : R.drawable.icon_play;
            // Content action 0 makes the first added action, play/pause, the primary tap target on
            // the watch. The artist goes in the title slot and the song title in the text. The
            // pending intents share request code 0 but carry different actions, so
            // FLAG_UPDATE_CURRENT does not merge them.
            Notification notification = new Notification.Builder(app)
                    .extend(new Notification.WearableExtender()
                                    .setContentAction(0)
                                    .setBackground(background)
                    )
                    .setSmallIcon(R.drawable.noti_icon)
                    .setContentText(title)
                    .setContentTitle(artist)
                    .addAction(buttonIcon, buttonLabel,
                            PendingIntent.getService(app, 0,
                                    new Intent("com.dorvira.alsong.wearable.ALSongWearService.PLAY_PAUSE"),
                                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                    .addAction(R.drawable.icon_lyrics,
                            app.getResources().getString(R.string.action_name_lyrics),
                            PendingIntent.getActivity(app, 0,
                                    new Intent(app, LyricsActivity.class),
                                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                    .addAction(R.drawable.icon_prev,
                            app.getResources().getString(R.string.action_name_prev),
                            PendingIntent.getService(app, 0,
                                    new Intent("com.dorvira.alsong.wearable.ALSongWearService.PREV"),
                                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                    .addAction(R.drawable.icon_next,
                            app.getResources().getString(R.string.action_name_next),
                            PendingIntent.getService(app, 0,
                                    new Intent("com.dorvira.alsong.wearable.ALSongWearService.NEXT"),
                                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                    .setDeleteIntent(PendingIntent.getService(app, 0,
                            new Intent("com.dorvira.alsong.wearable.ALSongWearService.NOTIFICATION_DISMISSED"),
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                    .build();

            NotificationManager notificationManager = (NotificationManager) getSystemService
                    (Context.NOTIFICATION_SERVICE);
            // Reusing id 2 replaces the previous notification instead of adding another; the
            // "/wear" deletion branch cancels the same id.
            notificationManager.notify(2, notification);

            // This must be computed before setTrack below overwrites the stored id; after that
            // call it would always be false.
            requestAlbumArt = app.getId() != id;

            // Art is requested when none is stored or the track changed, for example when the
            // stored id is 5 and an update arrives for id 7.
            if (app.getAlbumArt() == null || requestAlbumArt) {
                // Ask the phone for album art sized to the shorter side of the screen
                int maxSize;
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                Point point = new Point();
                display.getSize(point);
                // The shorter screen side is used as the limit; a 320x290 display gives 290.
                if (point.x < point.y) {
                    maxSize = point.x;
                } else {
                    maxSize = point.y;
                }

                // A zero size means the display size is not known, so no request is sent.
                if (maxSize > 0) {
                    // The payload is 8 big-endian bytes, max size then track id; 290 and 7 become
                    // 00 00 01 22 00 00 00 07.
                    messenger.sendMessage("/wear/album_art/request",
                            ByteBuffer.allocate(8).putInt(maxSize).putInt(id).array());
                }
            }
            app.setTrack(id, title, artist, flags);

            // Only an id change sends the content broadcast, so play/pause updates for the same
            // track do not.
            if (requestAlbumArt) {
                sendBroadcast(new Intent("com.dorvira.alsong.wearable.LyricsReceiver.CONTENT"));
            }
        }
    }

    /**
     * Stores new art, or the default background when bitmap is null, then reposts the notification
     * from the stored track so its background changes. It is ignored when no track is stored.
     * Because it passes the stored id and art is now set, showNotification sends no new art
     * request, so this path does not loop back to the phone.
     */
    void updateAlbumArt(Bitmap bitmap) {
        ALSongWear app = (ALSongWear) getApplicationContext();
        if (app.hasTrack()) {
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(app.getResources(),
                        R.drawable.default_background);
            }
            app.setAlbumArt(bitmap);
            sendBroadcast(new Intent("com.dorvira.alsong.wearable.LyricsReceiver.ALBUM_ART"));
            showNotification(app.getId(), app.getTitle(), app.getArtist(), app.getFlags());
        }
    }

    @Override
    public final void onDataChanged(final DataEventBuffer dataEvents) {
        super.onDataChanged(dataEvents);

        // Each event is handled by its data item's path. Changed and deleted items take separate
        // branches, and events of any other type are skipped.
        for (DataEvent event : dataEvents) {
            if (event.getType() == DataEvent.TYPE_CHANGED) {
                String path = event.getDataItem().getUri().getPath();
                DataMap dataMap;
                if ("/wear".equals(path)) {
                    dataMap = DataMapItem.fromDataItem(event.getDataItem()).getDataMap();

                    String artist = dataMap.getString("artist");
                    String title = dataMap.getString("title");
                    int flags = dataMap.getInt("status_flags");
                    showNotification(dataMap.getInt("id"), title, artist, flags);

                } else if (path.equals("/wear/album_art")) {
                    ALSongWear app = (ALSongWear) getApplicationContext();

                    // Art that arrives while no track is stored is dropped.
                    if (app.hasTrack()) {
                        Asset asset = DataMapItem.fromDataItem(event.getDataItem()).getDataMap()
                                .getAsset("album_art");

                        // A present asset is decoded. An item without one falls back to the
                        // default background.
                        if (asset != null) {
                            ArtSink sink = new ServiceArtSink(this);
                            WearMessenger m = messenger;
                            // Loading needs the messenger to be enabled. A connected client reads
                            // the asset here, a connecting client defers it to AssetLoadTask, and
                            // in any other state the art is dropped.
                            if (asset != null && m.isEnabled()) {
                                if (m.apiClient.isConnected()) {
                                    // await() blocks this callback until the file descriptor
                                    // result is available.
                                    InputStream stream = Wearable.DataApi.getFdForAsset(m.apiClient, asset)
                                            .await().getInputStream();
                                    Bitmap bitmap = null;
                                    if (stream != null) {
                                        try {
                                            // If decoding fails, bitmap stays null and the sink
                                            // receives null.
                                            bitmap = BitmapFactory.decodeStream(stream);
                                        } finally {
                                            try {
                                                stream.close();
                                            } catch (IOException ignored) {
                                            }
                                        }
                                    }
                                    sink.onAlbumArt(bitmap);
                                } else if (m.apiClient.isConnecting()) {
                                    // Load the asset once the client has finished connecting
                                    m.runWhenConnected(new AssetLoadTask(m, asset, sink));
                                }
                            }
                        } else {
                            // The default background is shown and the asset-less item is removed
                            // from the data layer.
                            updateAlbumArt(null);
                            messenger.deletePath("/wear/album_art");
                        }
                    }
                } else if ("/lyrics".equals(path)) {
                    // The lyrics text, type and track id are passed on unchanged as broadcast
                    // extras.
                    DataMap lyricsData = DataMapItem.fromDataItem(event.getDataItem())
                            .getDataMap();
                    String text = lyricsData.getString("text");
                    int type = lyricsData.getInt("type");
                    int id = lyricsData.getInt("id");
                    Intent intent = new Intent("com.dorvira.alsong.wearable.LyricsReceiver.LYRICS");
                    intent.putExtra("text", text);
                    intent.putExtra("type", type);
                    intent.putExtra("id", id);
                    sendBroadcast(intent);
                } else if (path.equals("/lyrics/position")) {
                    DataMap positionData = DataMapItem.fromDataItem(event.getDataItem()).getDataMap();
                    // The playback position and track id are relayed as they are, for the lyrics
                    // screen to match against its lines.
                    int position = positionData.getInt("position");
                    int id = positionData.getInt("id");
                    Intent intent = new Intent("com.dorvira.alsong.wearable.LyricsReceiver.POSITION");
                    intent.putExtra("position", position);
                    intent.putExtra("id", id);
                    sendBroadcast(intent);
                }
            } else if (event.getType() == DataEvent.TYPE_DELETED) {
                String path = event.getDataItem().getUri().getPath();
                // Deletion of "/wear" ends the session: the notification is cancelled, the stored
                // track and art are cleared, and the messenger is reset.
                if ("/wear".equals(path)) {
                    ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(2);
                    ((ALSongWear) getApplicationContext()).clear();
                    messenger.reset();
                } else if ("/lyrics".equals(path)) {
                    // A deleted "/lyrics" item is reported to the lyrics screen as a disconnect.
                    sendBroadcast(new Intent("com.dorvira.alsong.wearable.LyricsReceiver.DISCONNECT"));
                }
            }
        }
    }

    @Override
    public final void onPeerConnected(final Node peer) {
        super.onPeerConnected(peer);
        WearMessenger m = messenger;
        m.reset();
        m.deletePath("/lyrics");
        m.deletePath("/lyrics/position");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        messenger = new WearMessenger(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system may restart the service with a null intent, which is ignored here.
        if (intent != null) {
            final String action = intent.getAction();
            // Dismissal clears the stored track but not the messenger. A later "/wear" update with
            // bit 1 clear will then not bring the notification back.
            if ("com.dorvira.alsong.wearable.ALSongWearService.NOTIFICATION_DISMISSED".equals(action)) {
                ((ALSongWear) getApplicationContext()).clear();
            } else if ("com.dorvira.alsong.wearable.ALSongWearService.PLAY_PAUSE".equals(action)) {
                // Button presses are forwarded as messages without a payload.
                messenger.sendMessage("/wear/play_pause", null);
            } else if ("com.dorvira.alsong.wearable.ALSongWearService.PREV".equals(action)) {
                messenger.sendMessage("/wear/prev", null);
            } else if ("com.dorvira.alsong.wearable.ALSongWearService.NEXT".equals(action)) {
                messenger.sendMessage("/wear/next", null);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

}
