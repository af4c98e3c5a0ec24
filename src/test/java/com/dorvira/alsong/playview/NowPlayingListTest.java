package com.dorvira.alsong.playview;

import static com.dorvira.alsong.playview.PlaySongTest.clickable;
import static com.dorvira.alsong.playview.PlaySongTest.find;
import static com.dorvira.alsong.playview.PlaySongTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.R;
import com.dorvira.alsong.ShadowRealmManager;
import com.dorvira.alsong.common.Song;
import com.dorvira.alsong.lyric.PlayerScreen;
import com.dorvira.alsong.main.MainActivity;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import unnamed.HistoryStore;
import unnamed.PlayBarFragment;
import unnamed.PlayerHolder;
import unnamed.PlayerManager;
import unnamed.PlayerSettings;
import unnamed.PlaylistAdapter;
import unnamed.PlaylistFragment;
import unnamed.Prefs;

/**
 * The now-playing list, opened by the play bar's list button in the player screen's playlist
 * pane: a row's tap plays that song (the pane closes), a drag reorders the list, a removed row
 * leaves it once the undo time has passed. The app's start restores the last run's list.
 */
@RunWith(AppTestRunner.class)
public class NowPlayingListTest {

    @Test
    public void listPlaysAtReordersAndRemoves() throws Exception {
        PlayerActivity player = openPlayerFromPlayBarList();
        assertEquals(View.VISIBLE, player.findViewById(R.id.playViewPlaylistLayout).getVisibility());
        PlaylistFragment playlist = find(player.getSupportFragmentManager(), PlaylistFragment.class);
        RecyclerView list = (RecyclerView) find(playlist.requireView(), RecyclerView.class);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(3, list.getAdapter().getItemCount());

        clickable(list.findViewHolderForAdapterPosition(2).itemView).performClick();
        assertTrue(idleUntil(() -> PlayerHolder.isPlaying() && "Gamma".equals(PlayerManager.getCurrentSong().getDisplayName()), 5000));
        // the pane closes; the player screen stays, and so it does for the pane's back button
        assertEquals(View.GONE, player.findViewById(R.id.playViewPlaylistLayout).getVisibility());
        player.findViewById(R.id.playViewPlaylistButton).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.playViewPlaylistLayout).getVisibility());
        playlist.requireView().findViewById(R.id.backButton).performClick();
        assertEquals(View.GONE, player.findViewById(R.id.playViewPlaylistLayout).getVisibility());
        assertFalse(player.isFinishing());

        // Dragging the first row below the second (what the touch helper's onMove asks of the adapter).
        PlaylistAdapter adapter = (PlaylistAdapter) list.getAdapter();
        assertTrue(adapter.moveItem(0, 1));
        assertEquals(List.of("Beta", "Alpha", "Gamma"), titles(PlayerManager.INSTANCE.currentQueue().getSongs()));
        assertEquals("Gamma", PlayerManager.getCurrentSong().getDisplayName());

        adapter.removeItem(0);
        idleUntil(() -> false, 2500);
        assertEquals(List.of("Alpha", "Gamma"), titles(PlayerManager.INSTANCE.currentQueue().getSongs()));
        assertEquals("Gamma", PlayerManager.getCurrentSong().getDisplayName());
    }

    @Test
    public void undoBringsBackTheRemovedRowAndNothingOnceItIsGone() throws Exception {
        PlayerActivity player = openPlayerFromPlayBarList();
        PlaylistFragment playlist = find(player.getSupportFragmentManager(), PlaylistFragment.class);
        RecyclerView list = (RecyclerView) find(playlist.requireView(), RecyclerView.class);
        PlaylistAdapter adapter = (PlaylistAdapter) list.getAdapter();
        assertEquals(List.of("Alpha", "Beta", "Gamma"), rows(list));

        adapter.removeItem(1);
        assertEquals(List.of("Alpha", "Gamma"), rows(list));
        playlist.requireView().findViewById(R.id.hideButton).performClick();
        assertEquals(List.of("Alpha", "Beta", "Gamma"), rows(list));

        // once the removal is done, the same button brings nothing back
        adapter.removeItem(1);
        idleUntil(() -> false, 2500);
        playlist.requireView().findViewById(R.id.hideButton).performClick();
        assertEquals(List.of("Alpha", "Gamma"), rows(list));
        assertEquals(List.of("Alpha", "Gamma"), titles(PlayerManager.INSTANCE.currentQueue().getSongs()));
    }

    /** Plays the first of Alpha, Beta, Gamma from the library, then opens the player from the play bar's list button. */
    private static PlayerActivity openPlayerFromPlayBarList() throws Exception {
        MainActivity main = PlaySongTest.openLibrary(RuntimeEnvironment.getApplication(), "Alpha", "Beta", "Gamma");
        PlaySongTest.tapFirstSong(main);
        assertTrue(idleUntil(PlayerHolder::isPlaying, 5000));
        shadowOf(main).getNextStartedActivity();
        find(main.getSupportFragmentManager(), PlayBarFragment.class).requireView().findViewById(R.id.playlistButton).performClick();
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idleUntil(() -> false, 300);
        return player;
    }

    /** The list's rows as laid out on the screen, top to bottom. */
    private static List<String> rows(RecyclerView list) throws InterruptedException {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        idleUntil(() -> false, 500);
        List<View> children = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) children.add(list.getChildAt(i));
        children.sort((a, b) -> Float.compare(a.getY(), b.getY()));
        List<String> rows = new ArrayList<>();
        for (View child : children) rows.add(((TextView) child.findViewById(R.id.playlist_title)).getText().toString());
        return rows;
    }

    @Test
    // a sandbox of its own (a package name nothing holds): its song database is made with this shadow
    @Config(shadows = LastRunsList.class, instrumentedPackages = "stubs.lastrun")
    public void startRestoresTheLastListInItsOrderWithItsSong() throws Exception {
        assertEquals(LastRunsList.TITLES, titles(PlayerManager.INSTANCE.currentQueue().getSongs()));
        assertEquals("Third", PlayerManager.getCurrentSong().getDisplayName());
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        assertTrue(idleUntil(() -> "Third".contentEquals(((TextView) player.findViewById(R.id.playerSongTitle)).getText()), 2000));
    }

    /**
     * What the last run left (its database and settings, as the app opens them): its now-playing
     * list, the third song playing, shuffle off.
     */
    @Implements(className = "unnamed.RealmManager")
    public static class LastRunsList extends ShadowRealmManager {
        static final List<String> TITLES = List.of("First", "Second", "Third", "Fourth", "Fifth", "Sixth", "Seventh");

        @Implementation
        @Override
        protected void init() throws ReflectiveOperationException {
            super.init();
            List<Song> songs = new ArrayList<>();
            try {
                for (String title : TITLES) songs.add(PlayerScreen.song(title, "Band", 1000 + songs.size()));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            HistoryStore.INSTANCE.saveSongs(songs);
            Prefs.putStringPref(RuntimeEnvironment.getApplication(), "nowPlayingId", songs.get(2).getArtist());
            Prefs.putBooleanPref(RuntimeEnvironment.getApplication(), "playerShuffleMode", false);
            PlayerSettings.refresh();
        }
    }

    private static List<String> titles(List<Song> songs) {
        List<String> titles = new ArrayList<>();
        for (Song song : songs) titles.add(song.getDisplayName());
        return titles;
    }
}
