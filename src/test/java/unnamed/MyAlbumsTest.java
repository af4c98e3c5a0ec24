package unnamed;

import static com.dorvira.alsong.playview.PlaySongTest.find;
import static com.dorvira.alsong.playview.PlaySongTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.R;
import com.dorvira.alsong.common.LocalSong;
import com.dorvira.alsong.lyric.PlayerScreen;
import com.dorvira.alsong.main.MainActivity;
import com.dorvira.alsong.playview.PlaySongTest;
import com.dorvira.alsong.widget.Alsong4By2Widget3LineLyrics;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * My albums (the main screen's second tab): the add button's name dialog creates an album and
 * opens it for adding songs; an album's menu renames it and deletes it (Realm); the liked and
 * recently added shortcuts list their songs.
 */
@RunWith(AppTestRunner.class)
public class MyAlbumsTest {

    @Test
    public void createRenameAndDeleteAnAlbum() throws Exception {
        MainActivity main = PlaySongTest.openLibrary(RuntimeEnvironment.getApplication(), "Alpha");
        AlbumFragment albums = openAlbumsTab(main);

        albums.requireView().findViewById(R.id.floating_add_button).performClick();
        answerDialog(albums.getChildFragmentManager(), "Road trip");
        assertEquals(List.of("Road trip"), AlbumRepository.INSTANCE.getAlbumNames());
        assertTrue(idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_contents) instanceof AlbumSongsFragment, 1000));
        main.getSupportFragmentManager().popBackStackImmediate();
        idleUntil(() -> false, 300);

        // The album row's menu: 2 renames, 3 deletes.
        chooseMenuItem(main.getSupportFragmentManager(), albumMenu(albums), 2);
        answerDialog(albums.getChildFragmentManager(), "Night drive");
        assertEquals(List.of("Night drive"), AlbumRepository.INSTANCE.getAlbumNames());

        chooseMenuItem(main.getSupportFragmentManager(), albumMenu(albums), 3);
        answerDialog(albums.getChildFragmentManager(), null);
        assertEquals(List.of(), AlbumRepository.INSTANCE.getAlbumNames());
    }

    /** Opening an album (its row) clears its new-songs dot. */
    @Test
    public void openingAnAlbumClearsItsNewSongsDot() throws Exception {
        MainActivity main = PlaySongTest.openLibrary(RuntimeEnvironment.getApplication(), "Alpha");
        AlbumFragment albums = openAlbumsTab(main);
        albums.requireView().findViewById(R.id.floating_add_button).performClick();
        answerDialog(albums.getChildFragmentManager(), "Road trip");
        idleUntil(() -> false, 300);
        main.getSupportFragmentManager().popBackStackImmediate();
        LocalSong song = new LocalSong();
        song.setArtist("1"); // the song id (the repositories keep it in Song.artist)
        AlbumRealmSaver.INSTANCE.saveAlbum("Road trip", List.of(song), true);
        assertTrue(AlbumRepository.INSTANCE.hasNewItems("Road trip"));

        layOut(albums.requireView().findViewById(R.id.album_list)).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.album_item_layout).performClick();
        assertTrue(idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_contents) instanceof AlbumSongsFragment, 1000));
        assertFalse(AlbumRepository.INSTANCE.hasNewItems("Road trip"));
    }

    /** The widget's like button likes the playing song; the liked songs shortcut lists it, and its menu unlikes it. */
    @Test
    public void songLikedFromTheWidgetIsListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = PlaySongTest.openLibrary(app, "Alpha", "Beta");
        PlaySongTest.tapFirstSong(main);
        assertTrue(idleUntil(PlayerHolder::isPlaying, 5000));
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        int id = shadowOf(widgets).createWidget(Alsong4By2Widget3LineLyrics.class, R.layout.alsong_4by2_widget_3line);
        idleUntil(() -> false, 200);
        shadowOf(widgets).getViewFor(id).findViewById(R.id.Alsong4By2Widget3LineLikeButton).performClick();
        idleUntil(() -> false, 200);

        Fragment likes = openShortcut(main, R.id.like_item_layout);
        assertTrue(likes instanceof LikeListFragment);
        RecyclerView list = layOut((RecyclerView) find(likes.requireView(), RecyclerView.class));
        assertEquals(1, list.getAdapter().getItemCount());

        // The row's menu: 3 takes the like back.
        chooseMenuItem(likes.getChildFragmentManager(), list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.like_list_row_menu), 3);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /**
     * Gamma tapped twice (Beta between) and Beta once: 최근 재생순 puts the last played first, and the
     * most played shortcut lists Gamma (2 plays) first; Alpha, only queued (a tap queues the library), is not counted.
     */
    @Test
    public void playedSongsAreCountedEachTimeTheyPlay() throws Exception {
        MainActivity main = PlaySongTest.openLibrary(RuntimeEnvironment.getApplication(), "Alpha", "Beta", "Gamma");
        MainTabsFragment tabs = find(main.getSupportFragmentManager(), MainTabsFragment.class);
        int[] rows = {2, 1, 2}, counts = {1, 1, 2};
        for (int i = 0; i < 3; i++) {
            View row = layOut((RecyclerView) find(tabs.getCurrentFragment().requireView(), RecyclerView.class)).findViewHolderForAdapterPosition(rows[i]).itemView;
            String title = ((TextView) row.findViewById(R.id.title_text)).getText().toString();
            PlaySongTest.clickable(row).performClick();
            assertTrue(idleUntil(() -> PlayerHolder.isPlaying() && title.equals(PlayerManager.getCurrentSong().getDisplayName()), 5000));
            if (i == 0) PlayerScreen.startService(); // the system creates the service playing started
            int count = counts[i];
            assertTrue(PlayerScreen.waitFor(() -> PlayStats.INSTANCE.getStats().getRecentlyPlayed().stream()
                    .anyMatch(e -> e.getCount() == count && title.equals(e.getSong().getDisplayName()))));
        }
        ((Spinner) tabs.requireView().findViewById(R.id.sort_spinner)).setSelection(2);
        idleUntil(() -> false, 300);
        RecyclerView songs = layOut((RecyclerView) find(tabs.getCurrentFragment().requireView(), RecyclerView.class));
        assertEquals("Gamma,Beta,Alpha", titles(songs, R.id.title_text, 3));

        RecyclerView most = layOut((RecyclerView) find(openShortcut(main, R.id.listen_item_layout).requireView(), RecyclerView.class));
        assertEquals("Gamma,Beta", titles(most, R.id.item_title, most.getAdapter().getItemCount()));
    }

    private static String titles(RecyclerView list, int title, int count) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < count; i++) text.append(i == 0 ? "" : ",").append(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(title)).getText());
        return text.toString();
    }

    /** With no album yet, the note and its add button sit under the list (its shortcut row and sort header), not over it. */
    @Test
    public void emptyNoteSitsUnderTheShortcuts() throws Exception {
        MainActivity main = PlaySongTest.openLibrary(RuntimeEnvironment.getApplication(), "Alpha");
        AlbumFragment albums = openAlbumsTab(main);
        View screen = main.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, screen.getWidth(), screen.getHeight());
        View list = albums.requireView().findViewById(R.id.album_list);
        View note = albums.requireView().findViewById(R.id.empty_view);
        assertEquals(View.VISIBLE, note.getVisibility());
        assertTrue(((RecyclerView) list).getChildAt(0).findViewById(R.id.like_item_layout).isShown());
        int[] top = new int[2], below = new int[2];
        list.getLocationInWindow(top);
        note.getLocationInWindow(below);
        assertTrue(below[1] >= top[1] + list.getHeight());
    }

    /** The recently added shortcut lists the songs MediaStore took in within the last 30 days. */
    @Test
    public void recentlyAddedSongsAreListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = PlaySongTest.openLibrary(app, "Alpha"); // added at the epoch
        ContentValues row = new ContentValues();
        row.put("_data", new File(Environment.getExternalStorageDirectory(), "Music/Fresh.mp3").getPath());
        row.put("title", "Fresh");
        row.put("is_music", 1);
        row.put("album", "Tones");
        row.put("album_id", 7);
        row.put("artist", "Tester");
        row.put("artist_id", 9);
        row.put("date_added", System.currentTimeMillis() / 1000);
        app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
        MediaLibrary.refresh();

        Fragment recent = openShortcut(main, R.id.new_item_layout);
        assertTrue(recent instanceof RecentSongsFragment);
        assertEquals(1, ((RecyclerView) find(recent.requireView(), RecyclerView.class)).getAdapter().getItemCount());
    }

    private static AlbumFragment openAlbumsTab(MainActivity main) throws InterruptedException {
        ((TabLayout) main.findViewById(R.id.mainTab)).getTabAt(1).select();
        idleUntil(() -> false, 300);
        return find(main.getSupportFragmentManager(), AlbumFragment.class);
    }

    /** Taps one of the album tab's shortcuts (its first row) and gives the screen it opens. */
    private static Fragment openShortcut(MainActivity main, int shortcut) throws InterruptedException {
        RecyclerView list = layOut(openAlbumsTab(main).requireView().findViewById(R.id.album_list));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(shortcut).performClick();
        idleUntil(() -> false, 500);
        return main.getSupportFragmentManager().findFragmentById(R.id.main_contents);
    }

    private static RecyclerView layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** The album row's menu button (rows 0 and 1 are the shortcuts (liked, recent) and the sort header; albums follow). */
    private static View albumMenu(AlbumFragment albums) {
        return layOut(albums.requireView().findViewById(R.id.album_list)).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.check_box);
    }

    /** Opens a row's menu and taps its item in the menu's list dialog. */
    public static void chooseMenuItem(FragmentManager manager, View menuButton, int index) throws InterruptedException {
        menuButton.performClick();
        idleUntil(() -> manager.findFragmentByTag("song_context_menu") != null, 200);
        Fragment menu = manager.findFragmentByTag("song_context_menu");
        RecyclerView rows = layOut(menu.requireView().findViewById(R.id.recyclerView));
        rows.findViewHolderForAdapterPosition(index).itemView.performClick();
        idleUntil(() -> false, 200);
    }

    /** Types text (when given) into the dialog on screen and taps its OK button. */
    public static void answerDialog(FragmentManager manager, String text) throws InterruptedException {
        idleUntil(() -> false, 200);
        BaseMessageDialogFragment dialog = null;
        for (Fragment f : manager.getFragments()) if (f instanceof BaseMessageDialogFragment && f.isAdded()) dialog = (BaseMessageDialogFragment) f;
        if (text != null) ((EditText) find(dialog.requireView(), EditText.class)).setText(text);
        dialog.requireView().findViewById(R.id.positiveButton).performClick();
        idleUntil(() -> false, 200);
    }
}
