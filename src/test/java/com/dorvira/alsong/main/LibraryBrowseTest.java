package com.dorvira.alsong.main;

import static org.junit.Assert.assertEquals;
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
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvira.alsong.AppLaunch;
import com.dorvira.alsong.DeleteSongsActivity;
import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.R;
import com.dorvira.alsong.views.MultiSelectMenuBar;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import unnamed.LibraryScanTest;
import unnamed.MainTabsFragment;
import unnamed.MediaLibrary;
import unnamed.MyAlbumsTest;

/**
 * Browsing the device's songs from the main screen's first tab: the all-songs list, and each
 * folder, album and artist opening its own song list; the multi-select bar's delete.
 */
@RunWith(AppTestRunner.class)
public class LibraryBrowseTest {
    private MainActivity main;
    private MainTabsFragment tabs;

    @Before
    public void openTheLibraryTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.POST_NOTIFICATIONS);
        Robolectric.setupContentProvider(LibraryScanTest.MediaProvider.class, MediaStore.AUTHORITY);
        File root = Environment.getExternalStorageDirectory();
        addSong(app, new File(root, "Music/Spring Day.mp3"), "Spring", "Band A");
        addSong(app, new File(root, "Music/Summer Night.mp3"), "Spring", "Band A");
        addSong(app, new File(root, "Podcasts/Episode 1.mp3"), "Talks", "Host B");
        MediaLibrary.refresh();

        main = AppLaunch.main();
        idle(3);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainTabsFragment) tabs = (MainTabsFragment) f;
        }
    }

    @Test
    public void allSongsTabListsEverySong() throws Exception {
        assertTrue(tabs.getCurrentFragment() instanceof SongListFragment);
        assertEquals(3, listOf(tabs.getCurrentFragment()).getAdapter().getItemCount());
    }

    @Test
    public void folderOpensItsSongs() throws Exception {
        assertEquals(2, rowsOfDetailOpenedFromTab(1, FolderDetailFragment.class));
    }

    @Test
    public void albumOpensItsSongs() throws Exception {
        assertEquals(2, rowsOfDetailOpenedFromTab(2, AlbumDetailFragment.class));
    }

    @Test
    public void artistOpensItsSongs() throws Exception {
        assertEquals(2, rowsOfDetailOpenedFromTab(3, ArtistDetailFragment.class));
    }

    /**
     * The multi-select bar's delete: after the confirm dialog, DeleteSongsActivity asks the system
     * to delete the song's MediaStore row; once the user agrees, the song leaves the list.
     */
    @Test
    public void multiSelectDeleteTakesTheSongOut() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Fragment songs = tabs.getCurrentFragment();
        RecyclerView list = laidOut(listOf(songs));
        clickable(list.findViewHolderForAdapterPosition(0).itemView).performLongClick();
        idle(1);
        View bar = find(songs.requireView(), MultiSelectMenuBar.class);
        bar.findViewWithTag(3).performClick();
        MyAlbumsTest.answerDialog(songs.getChildFragmentManager(), null);

        Intent delete = shadowOf(main).getNextStartedActivity();
        assertEquals(DeleteSongsActivity.class.getName(), delete.getComponent().getClassName());
        DeleteSongsActivity activity = Robolectric.buildActivity(DeleteSongsActivity.class, delete).setup().get();
        for (int i = 0; i < 100 && shadowOf(activity).getLastIntentSenderRequest() == null; i++) idle(0.1);
        LibraryScanTest.MediaProvider.confirmDelete(activity);
        idle(1);

        assertTrue(activity.isFinishing());
        assertEquals(2, listOf(tabs.getCurrentFragment()).getAdapter().getItemCount());
    }

    /** Picks the tab, taps its first row (folders, albums and artists sort "Band A"/"Music"/"Spring" first) and counts the detail screen's rows. */
    private int rowsOfDetailOpenedFromTab(int tab, Class<? extends Fragment> detail) throws Exception {
        tabs.onSubTabSelected(tab);
        idle(1);
        RecyclerView list = laidOut(listOf(tabs.getCurrentFragment()));
        assertEquals(2, list.getAdapter().getItemCount());
        clickable(list.findViewHolderForAdapterPosition(0).itemView).performClick();
        idle(2);
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.main_contents);
        assertTrue(detail.isInstance(shown));
        return listOf(shown).getAdapter().getItemCount();
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static RecyclerView listOf(Fragment fragment) {
        return (RecyclerView) find(fragment.requireView(), RecyclerView.class);
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The row's view that takes the tap (rows set their listener on the row or on its container). */
    private static View clickable(View view) {
        if (view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = clickable(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void idle(double seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    private static void addSong(Application app, File file, String album, String artist) {
        ContentValues row = new ContentValues();
        row.put("_data", file.getPath());
        row.put("title", file.getName().replace(".mp3", ""));
        row.put("is_music", 1);
        row.put("album", album);
        row.put("album_id", album.hashCode());
        row.put("artist", artist);
        row.put("artist_id", artist.hashCode());
        app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
    }
}
