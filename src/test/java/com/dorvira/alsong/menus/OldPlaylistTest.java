/*
 * Builds each old playlist screen directly and checks the result in what lies behind it:
 * MediaIndexer and MusicLibrary for saved playlists, AlsongService.getPlaylist for the now-playing
 * list. Every test starts from empty tables. nowPlaying and addToLibrary put the data in place
 * before a screen is created. The screens load on other threads, so the tests run the main looper
 * in bounded rounds of idle plus a 10 ms sleep until a loading view hides, a list fills or the
 * screen finishes. titles turns a song list into one comma-joined string so a whole order is
 * compared in one assertion.
 */
package com.dorvira.alsong.menus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.Pair;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.dorvira.alsong.AlsongAndroid;
import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.R;
import com.dorvira.alsong.database.MediaIndexer;
import com.dorvira.alsong.database.MusicLibrary;
import com.dorvira.alsong.service.AlsongService;
import com.dorvira.alsong.wrapper.MusicElement;
import com.dorvira.alsong.wrapper.PlaylistElement;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


/**
 * The old playlists, from their screens' explicit intents: the add-to-playlist picker makes a
 * playlist of the typed name and puts the given songs in it, the song picker adds the checked
 * library songs to a playlist; with the player's service running,
 * the now-playing list is reordered by a drag (as the drag list reports its drop) and saved, and
 * checked songs are deleted from it after the confirmation; the now-playing list shows the
 * player's songs and opens the reorder screen from its menu.
 */
@RunWith(AppTestRunner.class)
public class OldPlaylistTest {

    /** The old library is a process-wide singleton: each test starts from empty tables. */
    @Before
    public void emptyLibrary() {
        // A delete with a null where clause removes every row, so playlists and their songs from
        // an earlier test can't leak into the counts.
        for (String table : new String[] {"songs", "playlists", "playlist_songs"}) {
            MusicLibrary.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().delete(table, null, null);
        }
    }

    /**
     * A bare song whose title is its path; callers that need a short title overwrite it.
     */
    static MusicElement song(String path) {
        MusicElement element = new MusicElement();
        element.source = path;
        element.title = path;
        return element;
    }

    /** The player's service running with the now-playing list of the given titles (ids 1, 2, ...). */
    static AlsongService nowPlaying(String... titles) {
        // The service is only created, not started. The songs are handed over through the
        // application's serviceBinder, and the service is returned so tests can read its playlist.
        AlsongService service = Robolectric.buildService(AlsongService.class).create().get();
        ArrayList<MusicElement> songs = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            MusicElement element = song("/sdcard/Music/" + titles[i] + ".mp3");
            element.title = titles[i];
            // Ids start at 1, so A, B and C get 1, 2 and 3.
            element.trackIdNumber = i + 1;
            songs.add(element);
        }
        ((AlsongAndroid) RuntimeEnvironment.getApplication()).serviceBinder.setPlaylist(songs);
        return service;
    }

    /** Songs of one album in the old screens' song library. */
    public static void addToLibrary(Application app, String album, String... titles) {
        for (String title : titles) {
            // The album name doubles as album_id, so songs of one album share an id. Each path is
            // built from the title, so a repeated title repeats a path.
            MusicLibrary.getInstance(app).getWritableDatabase().execSQL(
                    "INSERT INTO songs (path, title, album, album_id) VALUES (?, ?, ?, ?)",
                    new Object[] {"/sdcard/" + title + ".mp3", title, album, album});
        }
    }

    public static String titles(ArrayList<MusicElement> songs) {
        StringBuilder text = new StringBuilder();
        for (MusicElement song : songs) {
            // A comma goes before every title but the first: A, B, C gives "A,B,C", and an empty
            // list gives "".
            text.append(text.length() == 0 ? "" : ",").append(song.title);
        }
        return text.toString();
    }

    /** Runs the main looper until the view is gone (the screens load on other threads). */
    public static void idleUntilGone(View view) throws InterruptedException {
        // At most 500 rounds of idle and a 10 ms sleep, about five seconds. If the view is still
        // visible after that, it returns without failing and the caller's next assertion reports
        // it.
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
        // With the tables emptied there is no playlist, so the empty-list container shows.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.playListEmptyContainer).getVisibility());

        picker.findViewById(R.id.addButton).performClick();
        assertTrue(picker.addDialog.isShowing());
        // The confirm button starts disabled while the name field is empty.
        assertTrue(!picker.positiveButton.isEnabled());
        // Surrounding spaces must be trimmed: the stored name is expected without them.
        picker.playlistEditText.setText("  드라이브  ");
        picker.addDialog.getActionButton(DialogAction.POSITIVE).performClick();

        // Checked right after the click with no looper run, so the playlist is created and the
        // picker finishes within the click itself.
        assertTrue(picker.isFinishing());
        ArrayList<PlaylistElement> playlists = new ArrayList<>();
        MediaIndexer.getInstance(app).loadPlaylists(playlists);
        assertEquals(1, playlists.size());
        assertEquals("드라이브", playlists.get(0).name);
        // Both songs from the songList extra went into the new playlist.
        assertEquals(2, playlists.get(0).songCount);
    }

    @Test
    public void draggedRowMovesAndTheNewOrderIsSaved() throws Exception {
        AlsongService service = nowPlaying("A", "B", "C");
        ChangeOrderInPlaylist screen = Robolectric.buildActivity(ChangeOrderInPlaylist.class).setup().get();
        idleUntilGone(screen.loadingView);
        assertEquals("A,B,C", titles(screen.pli));

        // A move before onDragStarted changes nothing. After it, moving row 0 to 2 takes A out and
        // puts it last, giving B,C,A.
        screen.onItemMoved(0, 2);
        assertEquals("A,B,C", titles(screen.pli));
        screen.onDragStarted();
        screen.onItemMoved(0, 2);
        assertEquals("B,C,A", titles(screen.pli));
        Toolbar toolbar = screen.findViewById(R.id.change_order_edit_toolbar);
        // After the move, the toolbar's second item is visible.
        assertTrue(toolbar.getMenu().getItem(1).isVisible());
        toolbar.getMenu().performIdentifierAction(R.id.action_select_add_to_playlist, 0);
        // The save finishes the screen later, so the looper runs in rounds until it does or about
        // five seconds pass.
        for (int i = 0; i < 500 && !screen.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertTrue(screen.isFinishing());
        // The service's own list must have the new order, not only the screen's copy.
        assertEquals("B,C,A", titles(service.getPlaylist()));
    }

    @Test
    public void checkedSongsAreDeletedAfterTheConfirmation() throws Exception {
        AlsongService service = nowPlaying("A", "B", "C");
        DeleteSongInPlaylist screen = Robolectric.buildActivity(DeleteSongInPlaylist.class).setup().get();
        idleUntilGone(screen.loadingView);
        assertEquals(3, screen.listView.getCount());

        // Row 1 is B. Its id comes from the adapter, and the counter must then read 1.
        screen.listView.performItemClick(null, 1, screen.adapter.getItemId(1));
        assertEquals("1", screen.countText.getText().toString());
        // The select button opens a confirmation. Its positive button deletes, and one idle runs
        // what that posts to the main thread.
        screen.findViewById(R.id.SelectButtonWrapper).performClick();
        ((AlertDialog) screen.confirmDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.isFinishing());
        // Only B is gone; A and C keep their order.
        assertEquals("A,C", titles(service.getPlaylist()));
    }

    @Test
    public void checkedLibrarySongsGoIntoThePlaylist() {
        Application app = RuntimeEnvironment.getApplication();
        addToLibrary(app, "Weather", "Rain", "Snow", "Wind");
        PlaylistElement mix = MediaIndexer.getInstance(app).createPlaylist("Mix");
        SelectSongForAdd picker = Robolectric.buildActivity(SelectSongForAdd.class,
                new Intent(app, SelectSongForAdd.class).putExtra("playListElement", mix)).setup().get();
        assertEquals(3, picker.listView.getCount());

        // Position 1 is expected to be Snow, the second of Rain, Snow, Wind.
        picker.listView.performItemClick(null, 1, picker.adapter.getItemId(1));
        Toolbar toolbar = picker.findViewById(R.id.select_song_add_toolbar);
        assertTrue(toolbar.getMenu().getItem(1).isVisible());
        toolbar.getMenu().performIdentifierAction(R.id.action_select_add_to_playlist, 0);

        // No looper run is needed: the picker finishes within the menu action.
        assertTrue(picker.isFinishing());
        ArrayList<Pair<String, MusicElement>> inMix = new ArrayList<>();
        MusicLibrary.getInstance(app).loadPlaylistSongs(inMix, mix.playlistId);
        // Exactly one song is in Mix, so only the checked row was added.
        assertEquals(1, inMix.size());
        assertEquals("Snow", inMix.get(0).second.title);
    }

    @Test
    public void checkedAlbumsSongsGoIntoThePlaylist() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        addToLibrary(app, "Autumn", "Leaf");
        addToLibrary(app, "Winter", "Snow", "Ice");
        PlaylistElement mix = MediaIndexer.getInstance(app).createPlaylist("Mix");
        // With add_type 1 the picker shows two rows for the two albums. The list fills later, so
        // the loop waits for it.
        SelectItemsForAdd picker = Robolectric.buildActivity(SelectItemsForAdd.class, new Intent(app, SelectItemsForAdd.class)
                .putExtra("add_type", 1).putExtra("target_playlist", mix)).setup().get();
        for (int i = 0; i < 500 && picker.listView.getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(2, picker.listView.getCount());

        // Row 1 with id 1 is expected to be Winter, whose two songs end up in Mix.
        picker.listView.performItemClick(null, 1, 1);
        Toolbar toolbar = picker.findViewById(R.id.select_song_add_toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_select_add_to_playlist, 0);
        for (int i = 0; i < 500 && !picker.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertTrue(picker.isFinishing());
        ArrayList<Pair<String, MusicElement>> inMix = new ArrayList<>();
        MusicLibrary.getInstance(app).loadPlaylistSongs(inMix, mix.playlistId);
        assertEquals(2, inMix.size());
        // Ice comes before Snow although Snow was inserted first, so the album's songs are not
        // added in insertion order.
        assertEquals("Ice", inMix.get(0).second.title);
        assertEquals("Snow", inMix.get(1).second.title);
    }

    @Test
    public void nowPlayingListShowsThePlayersSongsAndOpensTheReorderScreen() throws Exception {
        nowPlaying("A", "B");
        ViewSongsInPlaylist list = Robolectric.buildActivity(ViewSongsInPlaylist.class).setup().get();
        idleUntilGone(list.loadingView);
        assertEquals("A,B", titles(list.songs));
        // With the service's list set, the player status bar is visible.
        assertEquals(View.VISIBLE, list.playerStatusBar.getVisibility());

        list.toolbar.getMenu().performIdentifierAction(R.id.now_playlist_change_order, 0);
        // A plain start, not for a result, opens the reorder screen.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ChangeOrderInPlaylist.class.getName(), next.getComponent().getClassName());
    }
}
