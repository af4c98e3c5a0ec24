package com.dorvira.alsong.menus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.dorvira.alsong.AlsongAndroid;
import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.R;
import com.dorvira.alsong.database.MediaIndexer;
import com.dorvira.alsong.service.AlsongService;
import com.dorvira.alsong.wrapper.MusicElement;
import com.dorvira.alsong.wrapper.PlaylistElement;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The old playlists, from their screens' explicit intents: the add-to-playlist picker makes a
 * playlist of the typed name and puts the given songs in it; with the player's service running,
 * the now-playing list is reordered by a drag (as the drag list reports its drop) and saved, and
 * checked songs are deleted from it after the confirmation.
 */
@RunWith(AppTestRunner.class)
public class OldPlaylistTest {

    static MusicElement song(String path) {
        MusicElement element = new MusicElement();
        element.source = path;
        element.title = path;
        return element;
    }

    /** The player's service running with the now-playing list of the given titles (ids 1, 2, ...). */
    static AlsongService nowPlaying(String... titles) {
        AlsongService service = Robolectric.buildService(AlsongService.class).create().get();
        ArrayList<MusicElement> songs = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            MusicElement element = song("/sdcard/Music/" + titles[i] + ".mp3");
            element.title = titles[i];
            element.trackIdText = String.valueOf(i + 1);
            songs.add(element);
        }
        ((AlsongAndroid) RuntimeEnvironment.getApplication()).serviceBinder.setPlaylist(songs);
        return service;
    }

    static String titles(ArrayList<MusicElement> songs) {
        StringBuilder text = new StringBuilder();
        for (MusicElement song : songs) {
            text.append(text.length() == 0 ? "" : ",").append(song.title);
        }
        return text.toString();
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

    @Test
    public void draggedRowMovesAndTheNewOrderIsSaved() throws Exception {
        AlsongService service = nowPlaying("A", "B", "C");
        ChangeOrderInPlaylist screen = Robolectric.buildActivity(ChangeOrderInPlaylist.class).setup().get();
        idleUntilGone(screen.loadingView);
        assertEquals("A,B,C", titles(screen.pli));

        screen.onItemMoved(0, 2);
        assertEquals("A,B,C", titles(screen.pli));
        screen.onDragStarted();
        screen.onItemMoved(0, 2);
        assertEquals("B,C,A", titles(screen.pli));
        Toolbar toolbar = screen.findViewById(R.id.change_order_edit_toolbar);
        assertTrue(toolbar.getMenu().getItem(1).isVisible());
        toolbar.getMenu().performIdentifierAction(R.id.action_select_add_to_playlist, 0);
        for (int i = 0; i < 500 && !screen.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertTrue(screen.isFinishing());
        assertEquals("B,C,A", titles(service.getPlaylist()));
    }

    @Test
    public void checkedSongsAreDeletedAfterTheConfirmation() throws Exception {
        AlsongService service = nowPlaying("A", "B", "C");
        DeleteSongInPlaylist screen = Robolectric.buildActivity(DeleteSongInPlaylist.class).setup().get();
        idleUntilGone(screen.loadingView);
        assertEquals(3, screen.listView.getCount());

        screen.listView.performItemClick(null, 1, screen.adapter.getItemId(1));
        assertEquals("1", screen.countText.getText().toString());
        screen.findViewById(R.id.SelectButtonWrapper).performClick();
        ((AlertDialog) screen.confirmDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.isFinishing());
        assertEquals("A,C", titles(service.getPlaylist()));
    }
}
