/*
 * Robolectric tests that act as a car's media browser against AlsongMediaBrowserService. Before
 * each test, connect installs SystemMediaSessions and opens the library with Alpha and Beta. It
 * then builds the service and has the shadow application answer bindService with the service's
 * binder. Finally it connects a MediaBrowserCompat and takes TransportControls from a controller
 * on the session token. After each test the browser disconnects. Player state is read through
 * PlayerHolder and PlayerManager, and what the session publishes is read through
 * SystemMediaSessions.
 */
package com.dorvira.alsong.service;

import static com.dorvira.alsong.playview.PlaySongTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaMetadata;
import android.media.session.PlaybackState;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;

import androidx.media.MediaBrowserServiceCompat;

import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.common.Song;
import com.dorvira.alsong.lyric.PlayerScreen;
import com.dorvira.alsong.main.MainActivity;
import com.dorvira.alsong.playview.PlaySongTest;
import com.dorvira.alsong.playview.PlayerActivity;
import com.dorvira.alsong.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.LikeRepository;
import unnamed.LocalSongRepository;
import unnamed.PlayerHolder;
import unnamed.PlayerManager;

/**
 * A car's media browser: it connects to AlsongMediaBrowserService, finds the three menus at the
 * root, opens the liked songs and plays one of them; its media controller (on the service's
 * session) pauses, plays, skips and seeks; the session tells the system the song and its play state.
 */
@RunWith(AppTestRunner.class)
public class MediaBrowserTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the items from the most recent load call. carBrowsesLikedSongsAndPlaysOne reads its
     * first entry after loading the favorites.
     */
    private final List<MediaBrowserCompat.MediaItem> children = new ArrayList<>();
    private MainActivity main;
    private MediaBrowserCompat browser;
    private MediaControllerCompat.TransportControls controls;

    @Before
    public void connect() throws Exception {
        // Installed first, so the metadata and play state the session publishes later are captured
        // in its static fields.
        SystemMediaSessions.install(app);
        main = PlaySongTest.openLibrary(app, "Alpha", "Beta");
        ComponentName name = new ComponentName(app, AlsongMediaBrowserService.class);
        Intent bind = new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(name);
        // Robolectric does not route bindService to a service by itself. So the service is created
        // with the bind intent, and its onBind binder is registered for that intent.
        AlsongMediaBrowserService service = Robolectric.buildService(AlsongMediaBrowserService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, name, service.onBind(bind));
        // A one-element array lets the callback set a flag that the lambda below reads, because
        // captured locals must be effectively final.
        boolean[] connected = {false};
        browser = new MediaBrowserCompat(app, name, new MediaBrowserCompat.ConnectionCallback() {
            @Override
            public void onConnected() {
                connected[0] = true;
            }
        }, null);
        // The connection completes on the looper, so it is awaited before the session token is
        // used.
        browser.connect();
        assertTrue(idleUntil(() -> connected[0], 2000));
        // getSessionToken is valid only after onConnected, hence the wait above.
        controls = new MediaControllerCompat(app, browser.getSessionToken()).getTransportControls();
    }

    @After
    public void disconnect() {
        browser.disconnect();
    }

    @Test
    public void carBrowsesLikedSongsAndPlaysOne() throws Exception {
        // Index 1 is taken to be Beta in load order, and the next assertion confirms it.
        Song beta = LocalSongRepository.Companion.getInstance().loadAllSongs().get(1);
        assertEquals("Beta", beta.getDisplayName());
        LikeRepository.INSTANCE.addLike(beta);

        // The root must list exactly three category ids: albums, recent and favorites, in that
        // order.
        assertEquals(List.of(MediaCategory.AlbumsCategory.INSTANCE.getId(), MediaCategory.RecentCategory.INSTANCE.getId(),
                MediaCategory.FavoritesCategory.INSTANCE.getId()), load(browser, browser.getRoot()));
        // The favorites item's media id is compared with the song's getArtist value. One liked
        // song gives a one-element list.
        assertEquals(List.of(beta.getArtist()), load(browser, MediaCategory.FavoritesCategory.INSTANCE.getId()));

        // A tapped item plays its list from its place (the session reads the item's extras).
        MediaBrowserCompat.MediaItem item = children.get(0);
        // The item's own extras go with the request, because the session reads them to pick the
        // list and position.
        controls.playFromMediaId(item.getMediaId(), item.getDescription().getExtras());
        assertTrue(idleUntil(() -> PlayerHolder.isPlaying() && "Beta".equals(PlayerManager.getCurrentSong().getDisplayName()), 5000));
    }

    @Test
    public void carControllerPausesPlaysSkipsAndSeeks() throws Exception {
        // The first song in the library is Alpha, so skipping later should land on Beta.
        PlaySongTest.tapFirstSong(main);
        assertTrue(idleUntil(PlayerHolder::isPlaying, 5000));

        controls.pause();
        assertTrue(idleUntil(() -> !PlayerHolder.isPlaying(), 2000));
        controls.play();
        assertTrue(idleUntil(PlayerHolder::isPlaying, 2000));
        controls.skipToNext();
        assertTrue(idleUntil(() -> PlayerHolder.isPlaying() && "Beta".equals(PlayerManager.getCurrentSong().getDisplayName()), 2000));
        controls.seekTo(12000);
        // The check uses at least 12000 ms, because playback keeps moving after the seek.
        assertTrue(idleUntil(() -> PlayerHolder.getPlayer().getMusicPlayer().getCurrentPosition() >= 12000, 2000));
        // Called 12 s into Beta, skipToPrevious must still move back to Alpha rather than restart
        // Beta.
        controls.skipToPrevious();
        assertTrue(idleUntil(() -> "Alpha".equals(PlayerManager.getCurrentSong().getDisplayName()), 2000));
    }

    @Test
    public void systemGetsTheSongAndItsState() throws Exception {
        PlaySongTest.tapFirstSong(main);
        assertTrue(idleUntil(PlayerHolder::isPlaying, 5000));
        // The service is started before the session's published metadata and state are read.
        // "Tester" is the artist of the songs openLibrary creates.
        PlayerScreen.startService();
        assertEquals("Alpha", SystemMediaSessions.metadata.getString(MediaMetadata.METADATA_KEY_TITLE));
        assertEquals("Tester", SystemMediaSessions.metadata.getString(MediaMetadata.METADATA_KEY_ARTIST));
        assertEquals(PlaybackState.STATE_PLAYING, SystemMediaSessions.state.getState());

        controls.skipToNext();
        assertTrue(idleUntil(() -> "Beta".equals(SystemMediaSessions.metadata.getString(MediaMetadata.METADATA_KEY_TITLE)), 2000));
    }

    @Test
    public void likeFromThePlayerReloadsTheLikedSongs() throws Exception {
        PlaySongTest.tapFirstSong(main);
        assertTrue(idleUntil(PlayerHolder::isPlaying, 5000));
        List<List<String>> loads = new ArrayList<>();
        // Each load's media ids are kept in order. The first load is empty because nothing is
        // liked yet, and later entries come from reloads.
        browser.subscribe(MediaCategory.FavoritesCategory.INSTANCE.getId(), new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> items) {
                List<String> ids = new ArrayList<>();
                for (MediaBrowserCompat.MediaItem item : items) ids.add(item.getMediaId());
                loads.add(ids);
            }
        });
        assertTrue(waitFor(() -> loads.size() == 1));
        assertEquals(List.of(), loads.get(0));

        // Tapping the song queued an intent for PlayerActivity, and that intent is used to build
        // the screen.
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        player.findViewById(R.id.playerLikeButton).performClick();
        assertTrue(player.findViewById(R.id.playerLikeButton).isSelected());
        String alpha = PlayerManager.getCurrentSong().getArtist();
        // Only the newest load is compared, because the service sends a fresh list of favorites
        // once the like is saved.
        assertTrue(waitFor(() -> loads.get(loads.size() - 1).equals(List.of(alpha))));
    }

    /** The service loads on its IO threads: on a busy machine that takes longer on the wall clock. */
    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 10 s. Each pass lets the looper run for up to 50 ms and then sleeps 20
        // ms. The condition is checked once more at the end, so a late success still counts.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            idleUntil(done, 50);
        }
        return done.getAsBoolean();
    }

    /** The media ids of parent's children, as the browser last received them. */
    private List<String> load(MediaBrowserCompat browser, String parent) throws InterruptedException {
        // The callback clears and refills the list on every answer, so it ends up holding only the
        // latest one.
        children.clear();
        boolean[] loaded = {false};
        browser.subscribe(parent, new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> items) {
                children.clear();
                children.addAll(items);
                loaded[0] = true;
            }
        });
        assertTrue(waitFor(() -> loaded[0]));
        // A load superseded by a newer one (the service reloads a menu when its data changes) answers empty first.
        idleUntil(() -> false, 500);
        // Unsubscribing stops this callback from receiving later reloads of the same parent,
        // including reloads after a new subscribe.
        browser.unsubscribe(parent);
        List<String> ids = new ArrayList<>();
        for (MediaBrowserCompat.MediaItem child : children) ids.add(child.getMediaId());
        return ids;
    }
}
