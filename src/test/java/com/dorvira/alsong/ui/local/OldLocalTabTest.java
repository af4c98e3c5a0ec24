/*
 * Drives the local music tab activity inside the tab activity with Robolectric. Songs are written
 * straight into the library database, and in one test also into a fake MediaStore provider; the
 * tab is opened with the tab screen as its parent, and each page is read once its loading layout
 * is gone. openLocalTab makes the tab screen if none is stored and records the opened tab in
 * local. firstPage and tap read the current page from that tab's activity group, so openLocalTab,
 * directly or through threeSongs, must run first. Each test starts from an emptied library, and
 * real-service binding is turned off after each.
 */
package com.dorvira.alsong.ui.local;

import static com.dorvira.alsong.menus.OldPlaylistTest.addToLibrary;
import static com.dorvira.alsong.menus.OldPlaylistTest.idleUntilGone;
import static com.dorvira.alsong.menus.OldPlaylistTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.Toolbar;
import android.support.v7.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;

import com.dorvira.alsong.AlsongAndroid;
import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.R;
import com.dorvira.alsong.database.MusicLibrary;
import com.dorvira.alsong.lyric.PlayerScreen;
import com.dorvira.alsong.menus.OldPlaylistTest;
import com.dorvira.alsong.service.AlsongService;
import com.dorvira.alsong.ui.AlsongTabActivity;
import com.dorvira.alsong.ui.musicplayer.MusicPlayerActivity;
import com.dorvira.alsong.ui.playlist.ActivityGroups;
import com.dorvira.alsong.wrapper.MusicElement;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.LibraryScanTest;
import unnamed.PlayStats;
import unnamed.PlayerImplTest;

/**
 * The old my-music tab (its explicit intent, in the tab screen): lists the songs, plays the tapped
 * one; its artist, album and folder pages open the tapped row's songs as their second level.
 */
@RunWith(AppTestRunner.class)
public class OldLocalTabTest {
    /**
     * Built once and reused by openLocalTab; sortBy and firstPage click views in it.
     */
    public AlsongTabActivity tabs;
    /**
     * Set by openLocalTab; firstPage and tap read their pages from it.
     */
    AlsongLocalTabActivity local;

    /** The tab screen, and the my-music tab in it from its explicit intent. */
    public AlsongLocalTabActivity openLocalTab() {
        Application app = RuntimeEnvironment.getApplication();
        if (tabs == null) {
            tabs = Robolectric.buildActivity(AlsongTabActivity.class).setup().get();
        }
        ActivityGroups.allowLocalActivities();
        ActivityController<AlsongLocalTabActivity> controller =
                Robolectric.buildActivity(AlsongLocalTabActivity.class, new Intent(app, AlsongLocalTabActivity.class));
        // The parent is set before setup, so the tab's create and resume run as a child of tabs.
        shadowOf(controller.get()).setParent(tabs);
        // Also stored in local for firstPage and tap.
        return local = controller.setup().get();
    }

    @Before
    public void emptyLibrary() {
        // Reuses the emptying step of another test class on a fresh instance.
        new OldPlaylistTest().emptyLibrary();
    }

    /** As on a phone, a bound service is created and its onBind's binder handed to the connection. */
    public static void bindRealServices(boolean on) {
        // Robolectric reads this JVM-wide system property as the text "true" or "false".
        System.setProperty("robolectric.bindRealServices", String.valueOf(on));
    }

    @After
    public void bindNoRealServices() {
        // The property outlives the test in the same JVM, so it is turned off after each one.
        bindRealServices(false);
    }

    @Test
    public void firstPageListsTheSongsAndPlaysTheTappedOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        addToLibrary(app, "Weather", "Rain", "Snow");
        // No player service runs yet: the page's hold on it starts it.
        bindRealServices(true);
        AlsongLocalTabActivity local = openLocalTab();

        TabShowAllActivity page = ActivityGroups.current(local);
        idleUntilGone(page.loadingLayout);
        assertEquals("Rain,Snow", titles(page.items));

        // The last row is Snow; rows include section headers, so the position comes from the
        // list's count, not from items.
        int last = page.listView.getCount() - 1;
        page.listView.performItemClick(null, last, page.listView.getItemIdAtPosition(last));
        shadowOf(Looper.getMainLooper()).idle();
        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals(MusicPlayerActivity.class.getName(), player.getComponent().getClassName());
        MusicElement rain = (MusicElement) page.items.get(0);
        MusicElement snow = (MusicElement) page.items.get(1);
        // Distinct ids, so the track_id check tells the two taps apart.
        assertNotEquals(rain.trackIdNumber, snow.trackIdNumber);
        // The default -1 makes a missing extra fail.
        assertEquals(snow.trackIdNumber, player.getIntExtra("track_id", -1));
        // The whole page, not only the tapped song, is the player service's playlist, in page
        // order.
        assertEquals("Rain,Snow", titles(((AlsongAndroid) app).getPlayerService().getPlaylist()));

        // Row 0 is the first section's header ("R"); the first song, below it, plays from itself.
        assertEquals(null, page.listView.getItemAtPosition(0));
        // Row 1 is Rain, the first song under the header.
        page.listView.performItemClick(null, 1, page.listView.getItemIdAtPosition(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(rain.trackIdNumber, shadowOf(app).getNextStartedActivity().getIntExtra("track_id", -1));
    }

    @Test
    public void sortChoiceOrdersTheSongs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] titles = {"Rain", "Snow", "Wind"};
        // Added times make Snow (3000) the newest, then Rain (2000), then Wind (1000).
        long[] added = {2000, 3000, 1000};
        // the songs are MediaStore's too (the old scan takes them from there, with their ids); Wind's file plays
        Robolectric.setupContentProvider(LibraryScanTest.MediaProvider.class, MediaStore.AUTHORITY);
        // The permission is granted before any scan reads MediaStore.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        // Installed before the WAV file is written, so Wind can be decoded and played.
        PlayerImplTest.installPcmDecoder();
        File air = new File(Environment.getExternalStorageDirectory(), "Air");
        // The folder must exist before writeWav creates Wind.wav in it.
        air.mkdirs();
        for (int i = 0; i < 3; i++) {
            // Only index 2, Wind, gets a real WAV file under Air; Rain and Snow get /sdcard paths
            // with no file behind them.
            String path = i == 2 ? PlayerImplTest.writeWav(new File(air, "Wind.wav"), 900000).getPath() : "/sdcard/" + titles[i] + ".mp3";
            MusicLibrary.getInstance(app).getWritableDatabase().execSQL("INSERT INTO songs (path, title, added) VALUES (?, ?, ?)",
                    new Object[] {path, titles[i], added[i]});
            ContentValues row = new ContentValues();
            row.put("_data", path);
            row.put("title", titles[i]);
            row.put("is_music", 1);
            row.put("album", "Tones");
            // All three rows share one album and one artist id.
            row.put("album_id", 7);
            row.put("artist_id", 9);
            app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
        }
        // Turned on before the tab screen is built, so its bindings create the real services.
        bindRealServices(true);
        // Stored in tabs, so sortBy has a toolbar and openLocalTab reuses this screen.
        tabs = Robolectric.buildActivity(AlsongTabActivity.class).setup().get();
        // 최근 추가순: the most recently added first
        sortBy(1);
        // The sort is chosen before the tab opens, so its first load already uses it.
        TabShowAllActivity page = ActivityGroups.current(openLocalTab());
        idleUntilGone(page.loadingLayout);
        // Newest first: Snow 3000, Rain 2000, Wind 1000.
        assertEquals("Snow,Rain,Wind", titles(page.items));

        // 많이 들은 순: Wind, played from its folder's page, before the songs never played
        AbstractTabActivity folders = firstPage(R.id.local_tab_folder);
        // Row 3 of the folder list is Air, whose source is the folder's path.
        assertEquals(air.getPath(), ((MusicElement) folders.listView.getItemAtPosition(3)).source);
        // Opens Air's page and clicks its row 1; Wind is the only song with a path under Air.
        tap(folders.listView, 3).listView.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // the player screen the tap opens plays it
        Robolectric.buildActivity(MusicPlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // Holds only if waitFor returns true, once the play statistics list a most-played song.
        assertTrue(PlayerScreen.waitFor(() -> !PlayStats.INSTANCE.getStats().getMostPlayed().isEmpty()));
        sortBy(3);
        AbstractTabActivity all = firstPage(R.id.local_tab_all);
        // Wind is the only song played, so it comes first.
        assertEquals("Wind,Rain,Snow", titles(all.items));
    }

    /** The tab screen's sort menu; its row of that index is chosen. */
    void sortBy(int row) {
        ((Toolbar) tabs.findViewById(R.id.main_toolbar)).getMenu().performIdentifierAction(R.id.SortInMyMusicTab, 0);
        // The sort menu action shows a MaterialDialog; its list holds the choices.
        RecyclerView choices = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        // The dialog's list gets no layout pass in Robolectric; measuring it at 480 wide and at
        // most 800 high, then laying it out, makes the view holders that
        // findViewHolderForAdapterPosition needs, or it returns null.
        choices.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        choices.layout(0, 0, 480, 800);
        choices.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    /** The my-music tab's row (section headers counted) is tapped; the player screen's intent. */
    public Intent tapSong(int row) throws Exception {
        // Each call opens a new local tab in the stored tab screen.
        TabShowAllActivity page = ActivityGroups.current(openLocalTab());
        idleUntilGone(page.loadingLayout);
        page.listView.performItemClick(null, row, page.listView.getItemIdAtPosition(row));
        shadowOf(Looper.getMainLooper()).idle();
        // The player screen's intent is taken off the application's queue of started activities.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Songs in the old library: Rain (Weather, Clouds) in Sky; Snow (Weather, Winter) in Sky; Wave (Ocean, Winter) in Sea. */
    void threeSongs() {
        Robolectric.buildService(AlsongService.class).create();
        // Each row is folder, title, artist, album. The path is /sdcard/folder/title.mp3, and the
        // ids are "artist" or "album" plus the name, so Rain and Snow share the artist id
        // artistWeather, and Snow and Wave share the album id albumWinter.
        String[][] songs = {{"Sky", "Rain", "Weather", "Clouds"}, {"Sky", "Snow", "Weather", "Winter"},
                {"Sea", "Wave", "Ocean", "Winter"}};
        for (String[] song : songs) {
            MusicLibrary.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL(
                    "INSERT INTO songs (path, title, artist, artist_id, album, album_id) VALUES (?, ?, ?, ?, ?, ?)",
                    new Object[] {"/sdcard/" + song[0] + "/" + song[1] + ".mp3", song[1], song[2], "artist" + song[2],
                            song[3], "album" + song[3]});
        }
        // Opened after the rows are written, so the tab's first load sees all three.
        openLocalTab();
    }

    /** The tab screen's tab of that id is clicked; its first page once loaded. */
    AbstractTabActivity firstPage(int tab) throws Exception {
        // The tab is clicked in the tab screen, but its page is read from local's activity group.
        tabs.findViewById(tab).performClick();
        AbstractTabActivity page = ActivityGroups.current(local);
        idleUntilGone(page.loadingLayout);
        return page;
    }

    /** The row is tapped; the second page it opens, once loaded. */
    AbstractTabActivity tap(AdapterView<?> list, int row) throws Exception {
        // A null view is passed; the position and its adapter id pick the row.
        list.performItemClick(null, row, list.getItemIdAtPosition(row));
        shadowOf(Looper.getMainLooper()).idle();
        AbstractTabActivity second = ActivityGroups.current(local);
        // Waits until the second page has loaded before it is returned.
        idleUntilGone(second.loadingLayout);
        return second;
    }

    @Test
    public void artistRowOpensTheArtistsSongs() throws Exception {
        threeSongs();
        AbstractTabActivity artists = firstPage(R.id.local_tab_artist);
        assertEquals("Ocean", ((MusicElement) artists.listView.getItemAtPosition(1)).artist);
        AbstractTabActivity songs = tap(artists.listView, 1);
        assertEquals(TabArtistSecondActivity.class, songs.getClass());
        // Wave is Ocean's only song.
        assertEquals("Wave", titles(songs.items));
    }

    @Test
    public void artistTabListsEachArtistOnce() throws Exception {
        threeSongs();
        AbstractTabActivity artists = firstPage(R.id.local_tab_artist);
        // Three songs with two artists: Weather, shared by Rain and Snow, is listed once.
        assertEquals(2, artists.items.size());
        assertEquals("Weather", ((MusicElement) artists.items.get(1)).artist);
    }

    @Test
    public void albumOpensItsSongs() throws Exception {
        threeSongs();
        AbstractTabActivity albums = firstPage(R.id.local_tab_album);
        // Row 1 of the album grid is Winter.
        assertEquals("Winter", ((MusicElement) albums.gridView.getItemAtPosition(1)).album);
        AbstractTabActivity songs = tap(albums.gridView, 1);
        assertEquals(TabAlbumSecondFlexibleSpaceActivity.class, songs.getClass());
        // Snow and Wave share the Winter album under different artists, so both are listed.
        assertEquals("Snow,Wave", titles(songs.items));
    }

    @Test
    public void folderOpensItsSongs() throws Exception {
        threeSongs();
        AbstractTabActivity folders = firstPage(R.id.local_tab_folder);
        // The folder is the path of Rain and Snow without the file name.
        assertEquals("/sdcard/Sky", ((MusicElement) folders.listView.getItemAtPosition(1)).source);
        AbstractTabActivity songs = tap(folders.listView, 1);
        assertEquals(TabFolderSecondActivity.class, songs.getClass());
        assertEquals("Rain,Snow", titles(songs.items));
    }
}
