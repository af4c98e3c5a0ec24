package com.dorvira.alsong.service;

import static com.dorvira.alsong.playview.PlaySongTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;

import androidx.media.MediaBrowserServiceCompat;

import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.common.Song;
import com.dorvira.alsong.playview.PlaySongTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.LikeRepository;
import unnamed.LocalSongRepository;
import unnamed.PlayerHolder;
import unnamed.PlayerManager;
import unnamed.PlaylistStore;

/**
 * A car's media browser: it connects to AlsongMediaBrowserService, finds the three menus at the
 * root, opens the liked songs and plays one of them.
 */
@RunWith(AppTestRunner.class)
public class MediaBrowserTest {
    private final List<MediaBrowserCompat.MediaItem> children = new ArrayList<>();

    @Test
    public void carBrowsesLikedSongsAndPlaysOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PlaySongTest.openLibrary(app, "Alpha", "Beta");
        Song beta = LocalSongRepository.Companion.getInstance().loadAllSongs().get(1);
        assertEquals("Beta", beta.getDisplayName());
        LikeRepository.INSTANCE.addLike(beta);

        ComponentName name = new ComponentName(app, AlsongMediaBrowserService.class);
        Intent bind = new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(name);
        AlsongMediaBrowserService service = Robolectric.buildService(AlsongMediaBrowserService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, name, service.onBind(bind));
        boolean[] connected = {false};
        MediaBrowserCompat browser = new MediaBrowserCompat(app, name, new MediaBrowserCompat.ConnectionCallback() {
            @Override
            public void onConnected() {
                connected[0] = true;
            }
        }, null);
        browser.connect();
        assertTrue(idleUntil(() -> connected[0], 2000));

        assertEquals(List.of(MediaCategory.AlbumsCategory.INSTANCE.getId(), MediaCategory.RecentCategory.INSTANCE.getId(),
                MediaCategory.FavoritesCategory.INSTANCE.getId()), load(browser, browser.getRoot()));
        assertEquals(List.of(beta.getArtist()), load(browser, MediaCategory.FavoritesCategory.INSTANCE.getId()));

        // A tapped item plays its list from its place (the session's onPlayFromMediaId reads these extras;
        // Robolectric's media session does not carry a controller's commands to it).
        Bundle extras = children.get(0).getDescription().getExtras();
        List<Song> list = PlaylistStore.INSTANCE.get(extras.getString("play_list_key"));
        PlayerHolder.getPlayer().play(list, true, extras.getInt("position_of_playlist"));
        assertTrue(idleUntil(() -> PlayerHolder.isPlaying() && "Beta".equals(PlayerManager.getCurrentSong().getDisplayName()), 5000));
        browser.disconnect();
    }

    /** The media ids of parent's children, as the browser last received them. */
    private List<String> load(MediaBrowserCompat browser, String parent) throws InterruptedException {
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
        assertTrue(idleUntil(() -> loaded[0], 5000));
        // A load superseded by a newer one (the service reloads a menu when its data changes) answers empty first.
        idleUntil(() -> false, 500);
        browser.unsubscribe(parent);
        List<String> ids = new ArrayList<>();
        for (MediaBrowserCompat.MediaItem child : children) ids.add(child.getMediaId());
        return ids;
    }
}
