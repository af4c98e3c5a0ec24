package com.dorvira.alsong.playview;

import static com.dorvira.alsong.playview.PlaySongTest.clickable;
import static com.dorvira.alsong.playview.PlaySongTest.find;
import static com.dorvira.alsong.playview.PlaySongTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.R;
import com.dorvira.alsong.common.Song;
import com.dorvira.alsong.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.PlayBarFragment;
import unnamed.PlayerHolder;
import unnamed.PlayerManager;
import unnamed.PlaylistAdapter;
import unnamed.PlaylistFragment;

/**
 * The now-playing list, opened by the play bar's list button in the player screen's playlist
 * pane: a row's tap plays that song, a drag reorders the list, a removed row leaves it once the
 * undo time has passed.
 */
@RunWith(AppTestRunner.class)
public class NowPlayingListTest {

    @Test
    public void listPlaysAtReordersAndRemoves() throws Exception {
        MainActivity main = PlaySongTest.openLibrary(RuntimeEnvironment.getApplication(), "Alpha", "Beta", "Gamma");
        PlaySongTest.tapFirstSong(main);
        assertTrue(idleUntil(PlayerHolder::isPlaying, 5000));
        shadowOf(main).getNextStartedActivity();

        find(main.getSupportFragmentManager(), PlayBarFragment.class).requireView().findViewById(R.id.playlistButton).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, opened).setup().get();
        idleUntil(() -> false, 300);
        assertEquals(View.VISIBLE, player.findViewById(R.id.playViewPlaylistLayout).getVisibility());
        PlaylistFragment playlist = find(player.getSupportFragmentManager(), PlaylistFragment.class);
        RecyclerView list = (RecyclerView) find(playlist.requireView(), RecyclerView.class);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(3, list.getAdapter().getItemCount());

        clickable(list.findViewHolderForAdapterPosition(2).itemView).performClick();
        assertTrue(idleUntil(() -> PlayerHolder.isPlaying() && "Gamma".equals(PlayerManager.getCurrentSong().getDisplayName()), 5000));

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

    private static List<String> titles(List<Song> songs) {
        List<String> titles = new ArrayList<>();
        for (Song song : songs) titles.add(song.getDisplayName());
        return titles;
    }
}
