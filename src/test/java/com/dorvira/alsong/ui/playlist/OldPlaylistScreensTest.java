package com.dorvira.alsong.ui.playlist;

import static com.dorvira.alsong.menus.OldPlaylistTest.addToLibrary;
import static com.dorvira.alsong.menus.OldPlaylistTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Pair;

import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.R;
import com.dorvira.alsong.database.MediaIndexer;
import com.dorvira.alsong.database.MusicLibrary;
import com.dorvira.alsong.menus.OldPlaylistTest;
import com.dorvira.alsong.wrapper.MusicElement;
import com.dorvira.alsong.wrapper.PlaylistElement;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The old playlist screens (ui/playlist), each from its explicit intent. */
@RunWith(AppTestRunner.class)
public class OldPlaylistScreensTest {

    @Before
    public void emptyLibrary() {
        new OldPlaylistTest().emptyLibrary();
    }

    static String stored(PlaylistElement playlist) {
        ArrayList<Pair<String, MusicElement>> rows = new ArrayList<>();
        MusicLibrary.getInstance(RuntimeEnvironment.getApplication()).loadPlaylistSongs(rows, playlist.playlistId);
        ArrayList<MusicElement> songs = new ArrayList<>();
        for (Pair<String, MusicElement> row : rows) {
            songs.add(row.second);
        }
        return titles(songs);
    }

    @Test
    public void editorReordersAndDeletesThePlaylistsSongs() {
        Application app = RuntimeEnvironment.getApplication();
        addToLibrary(app, "Weather", "Rain", "Snow", "Wind");
        ArrayList<MusicElement> library = new ArrayList<>();
        MusicLibrary.getInstance(app).loadAllSongs(library);
        PlaylistElement mix = MediaIndexer.getInstance(app).createPlaylist("Mix");
        MediaIndexer.getInstance(app).addSongs(mix, library);
        Intent intent = new Intent(app, Playlist_Local_EditActivity.class).putExtra("playlist", mix);

        Playlist_Local_EditActivity editor = Robolectric.buildActivity(Playlist_Local_EditActivity.class, intent).setup().get();
        assertEquals("Rain,Snow,Wind", titles(editor.musics));
        editor.onDragStarted();
        editor.onItemMoved(0, 2);
        ((Toolbar) editor.findViewById(R.id.select_playlist_edit_toolbar)).getMenu()
                .performIdentifierAction(R.id.action_select_add_to_playlist, 0);
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(editor).getResultCode());
        assertEquals("Snow,Wind,Rain", stored(mix));

        editor = Robolectric.buildActivity(Playlist_Local_EditActivity.class, intent).setup().get();
        editor.listView.performItemClick(null, 1, editor.listAdapter.getItemId(1));
        editor.findViewById(R.id.PlayList_Editor_DelButton).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("Snow,Rain", titles(editor.musics));
        assertEquals("Snow,Rain", stored(mix));
    }
}
