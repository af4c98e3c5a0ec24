/*
 * Tests the old playlist editor and the playlist tab using songs that OldPlaylistTest.addToLibrary
 * adds. Each test starts from an emptied library. stored reads a playlist's songs back from the
 * database as comma-joined titles, so each result is checked in storage as well as on screen. The
 * tab test turns real service binding on and reaches the pages the group hosts through
 * ActivityGroups, and the @After step turns that binding off for later tests.
 */
package com.dorvira.alsong.ui.playlist;

import static com.dorvira.alsong.menus.OldPlaylistTest.addToLibrary;
import static com.dorvira.alsong.menus.OldPlaylistTest.idleUntilGone;
import static com.dorvira.alsong.menus.OldPlaylistTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.R;
import com.dorvira.alsong.database.MediaIndexer;
import com.dorvira.alsong.database.MusicLibrary;
import com.dorvira.alsong.menus.OldPlaylistTest;
import com.dorvira.alsong.ui.local.OldLocalTabTest;
import com.dorvira.alsong.wrapper.MusicElement;
import com.dorvira.alsong.wrapper.PlaylistElement;

import java.util.ArrayList;

import org.junit.After;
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

    @After
    public void bindNoRealServices() {
        OldLocalTabTest.bindRealServices(false);
    }

    static String stored(PlaylistElement playlist) {
        ArrayList<Pair<String, MusicElement>> rows = new ArrayList<>();
        // loadPlaylistSongs fills rows of pairs; each pair's song is kept in the order loaded, so
        // the titles show the saved order, for example "Snow,Wind,Rain".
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
        // createPlaylist followed by addSongs with all three library songs gives the editor a
        // playlist in library order, Rain,Snow,Wind.
        PlaylistElement mix = MediaIndexer.getInstance(app).createPlaylist("Mix");
        MediaIndexer.getInstance(app).addSongs(mix, library);
        Intent intent = new Intent(app, Playlist_Local_EditActivity.class).putExtra("playlist", mix);

        Playlist_Local_EditActivity editor = Robolectric.buildActivity(Playlist_Local_EditActivity.class, intent).setup().get();
        assertEquals("Rain,Snow,Wind", titles(editor.musics));
        // onDragStarted comes before onItemMoved, as a drag would call them; moving index 0 to 2
        // turns Rain,Snow,Wind into Snow,Wind,Rain.
        editor.onDragStarted();
        editor.onItemMoved(0, 2);
        ((Toolbar) editor.findViewById(R.id.select_playlist_edit_toolbar)).getMenu()
                .performIdentifierAction(R.id.action_select_add_to_playlist, 0);
        // The toolbar action saves the order, then finishes with RESULT_OK.
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(editor).getResultCode());
        assertEquals("Snow,Wind,Rain", stored(mix));

        // A new editor on the same intent loads the reordered playlist from storage.
        editor = Robolectric.buildActivity(Playlist_Local_EditActivity.class, intent).setup().get();
        // Position 1 of Snow,Wind,Rain selects Wind for deletion.
        editor.listView.performItemClick(null, 1, editor.listAdapter.getItemId(1));
        editor.findViewById(R.id.PlayList_Editor_DelButton).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // After the dialog's positive button, Wind is gone from the editor's list and from the
        // stored playlist alike.
        assertEquals("Snow,Rain", titles(editor.musics));
        assertEquals("Snow,Rain", stored(mix));
    }

    @Test
    public void playlistTabMakesAPlaylistAndListsItsSongs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        addToLibrary(app, "Weather", "Rain", "Snow");
        // As on a phone: the pages load once the player service they bind hands over its binder.
        OldLocalTabTest.bindRealServices(true);
        // Must run before the group is built, since the group launches its first page during
        // setup.
        ActivityGroups.allowLocalActivities();
        NavigatePlaylistGroup tab = Robolectric.buildActivity(NavigatePlaylistGroup.class).setup().get();
        // current also sets the page's parent to the group.
        Playlist_Local_FirstActivity playlists = ActivityGroups.current(tab);
        idleUntilGone(playlists.loadingView);
        // Three rows before any playlist is made.
        assertEquals(3, playlists.tabListView.getCount());

        playlists.findViewById(R.id.addButton).performClick();
        playlists.renameEditText.setText("Mix");
        playlists.addDialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Polls up to 500 times, idling the main looper and sleeping 10 ms each time, about 5
        // seconds, until a fourth row appears.
        for (int i = 0; i < 500 && playlists.tabListView.getCount() == 3; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(4, playlists.tabListView.getCount());
        // The new playlist is at position 3, after the three rows already there.
        PlaylistElement mix = (PlaylistElement) playlists.tabListView.getItemAtPosition(3);
        assertEquals("Mix", mix.name);
        ArrayList<MusicElement> library = new ArrayList<>();
        MusicLibrary.getInstance(app).loadAllSongs(library);
        // Songs go into Mix through MediaIndexer directly, before its page is opened.
        MediaIndexer.getInstance(app).addSongs(mix, library);

        // Position and id both 3 open the Mix page as the group's front page.
        playlists.tabListView.performItemClick(null, 3, 3);
        Playlist_Local_SecondActivity songs = ActivityGroups.current(tab);
        idleUntilGone(songs.loadingView);
        // Both library songs, in library order, once the page's loading view is gone.
        assertEquals("Rain,Snow", titles(songs.songList));
        assertEquals(View.VISIBLE, songs.listView.getVisibility());
    }
}
