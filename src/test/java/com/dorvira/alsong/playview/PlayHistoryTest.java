package com.dorvira.alsong.playview;

import static com.dorvira.alsong.playview.PlaySongTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.R;
import com.dorvira.alsong.common.HistoryLocalSong;
import com.dorvira.alsong.lyric.PlayerScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import unnamed.PlayerHolder;
import unnamed.PlayerManager;
import unnamed.PlaylistHistoryLoader;

/**
 * The play history (PlaylistHistoryActivity) from the player screen's etc button: the list a new
 * one replaced is there, a tap on its song plays that list again, and a group's delete removes it.
 */
@RunWith(AppTestRunner.class)
public class PlayHistoryTest {

    @Test
    public void etcButtonOpensTheHistoryWhoseSongPlaysAgain() throws Exception {
        // A library of two songs: a one-song list is not the whole library, so the history keeps it
        // when the next list replaces it.
        PlaySongTest.openLibrary(RuntimeEnvironment.getApplication(), "Alpha", "Beta");
        // 15 minutes each (their ids, the lengths, differ), as the library's test songs: Robolectric's audio output
        // takes a file in no time, and a shorter song replayed from the history could end before the test sees it play.
        PlayerScreen.open(PlayerScreen.song("One", "Band", 900000), true);
        PlayerActivity player = PlayerScreen.open(PlayerScreen.song("Two", "Band", 900001), true).get();

        RecyclerView list = openHistory(player);
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("One", ((TextView) row.findViewById(R.id.playlist_row_title)).getText().toString());
        assertEquals("Band", ((TextView) row.findViewById(R.id.playlist_row_subtitle)).getText().toString());

        // The tapped song's list plays again and the screen closes; the list it replaced is history now.
        row.performClick();
        assertTrue(idleUntil(() -> PlayerHolder.isPlaying() && "One".equals(PlayerManager.getCurrentSong().getDisplayName()), 5000));
        assertTrue(((Activity) list.getContext()).isFinishing());

        list = openHistory(player);
        assertEquals("Two", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.playlist_row_title)).getText().toString());
        // Deleting the only group empties the history and closes the screen.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.playlist_item_delete).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(((Activity) list.getContext()).isFinishing());
        assertTrue(PlaylistHistoryLoader.INSTANCE.load().isEmpty());
    }

    /** Taps the player's etc button and starts the screen it opens; returns its laid-out list. */
    private static RecyclerView openHistory(PlayerActivity player) {
        player.findViewById(R.id.playerEtcMenuButton).performClick();
        Intent opened = shadowOf(player).getNextStartedActivity();
        assertEquals(PlaylistHistoryActivity.class.getName(), opened.getComponent().getClassName());
        PlaylistHistoryActivity history = Robolectric.buildActivity(PlaylistHistoryActivity.class, opened).setup().get();
        RecyclerView list = history.findViewById(R.id.historyItemRecyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void historySongsComeBackFromAParcel() {
        HistoryLocalSong first = new HistoryLocalSong();
        first.setTitle("Alpha");
        first.setLastPlayed(5);
        HistoryLocalSong second = new HistoryLocalSong();
        second.setTitle("Beta");
        Parcel parcel = Parcel.obtain();
        parcel.writeTypedList(List.of(first, second));
        parcel.setDataPosition(0);

        List<HistoryLocalSong> read = parcel.createTypedArrayList(HistoryLocalSong.CREATOR);
        assertEquals("Beta", read.get(1).getTitle());
        assertEquals(5000, read.get(0).getLastPlayed());
    }
}
