package com.dorvira.alsong.menus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.R;
import com.dorvira.alsong.database.MediaIndexer;
import com.dorvira.alsong.wrapper.MusicElement;
import com.dorvira.alsong.wrapper.PlaylistElement;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The old playlists, from their screens' explicit intents: the add-to-playlist picker makes a
 * playlist of the typed name and puts the given songs in it.
 */
@RunWith(AppTestRunner.class)
public class OldPlaylistTest {

    static MusicElement song(String path) {
        MusicElement element = new MusicElement();
        element.source = path;
        element.title = path;
        return element;
    }

    /** Runs the main looper until the view is gone (the screens load on other threads). */
    static void idleUntilGone(View view) throws InterruptedException {
        for (int i = 0; i < 500 && view.getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void pickerMakesANewPlaylistWithTheSongs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<MusicElement> songs = new ArrayList<>();
        songs.add(song("/sdcard/Music/a.mp3"));
        songs.add(song("/sdcard/Music/b.mp3"));
        SelectPlaylistForAdd picker = Robolectric.buildActivity(SelectPlaylistForAdd.class,
                new Intent(app, SelectPlaylistForAdd.class).putParcelableArrayListExtra("songList", songs))
                .setup().get();
        idleUntilGone(picker.loadingView);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.playListEmptyContainer).getVisibility());

        picker.findViewById(R.id.addButton).performClick();
        assertTrue(picker.addDialog.isShowing());
        assertTrue(!picker.positiveButton.isEnabled());
        picker.playlistEditText.setText("  드라이브  ");
        picker.addDialog.getActionButton(DialogAction.POSITIVE).performClick();

        assertTrue(picker.isFinishing());
        ArrayList<PlaylistElement> playlists = new ArrayList<>();
        MediaIndexer.getInstance(app).loadPlaylists(playlists);
        assertEquals(1, playlists.size());
        assertEquals("드라이브", playlists.get(0).name);
        assertEquals(2, playlists.get(0).songCount);
    }
}
