/*
 * Registers a test media provider, inserts song rows into it, and drops any cached song repository
 * so the library reads those rows again. showTwoFolders adds the hide-folder fragment to a bare
 * activity and waits until its list holds both folders. The first test taps the Podcasts row,
 * confirms, then polls the repository until only the Music song is left. The second test stores a
 * hidden subfolder path in preferences first, then checks that confirming leaves that stored value
 * as it was.
 */
package com.dorvira.alsong.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvira.alsong.R;
import com.dorvira.alsong.common.Song;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.LibraryScanTest;
import unnamed.LocalSongRepository;
import unnamed.MediaLibrary;
import unnamed.Prefs;

/**
 * Hiding a folder (the folder tab's hide-folder screen): the checked folder is saved as hidden on
 * confirm, and its songs leave the library's lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HideFolderFragmentTest {

    @Test
    public void confirmedHiddenFolderLeavesTheLibrary() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        // The provider has to be registered under MediaStore's authority before addSong, so the
        // inserted rows land in it.
        Robolectric.setupContentProvider(LibraryScanTest.MediaProvider.class, MediaStore.AUTHORITY);
        File root = Environment.getExternalStorageDirectory();
        String kept = addSong(app, new File(root, "Music/Spring Day.mp3"), "Music");
        addSong(app, new File(root, "Podcasts/Episode 1.mp3"), "Podcasts");
        // Runs before MediaLibrary.refresh, so that the refresh and getInstance work on a
        // repository made in this test.
        dropSongRepository();
        // The system scanner added them: the library reads MediaStore again.
        MediaLibrary.refresh();
        LocalSongRepository repository = LocalSongRepository.Companion.getInstance();
        // Both rows are visible before hiding: one in Music, one in Podcasts.
        assertEquals(2, repository.loadAllSongs().size());

        HideFolderFragment fragment = showTwoFolders();
        RecyclerView folders = fragment.requireView().findViewById(R.id.folder_list);
        // Measuring with zero (unspecified) specs and laying out at 480×800 makes the RecyclerView
        // bind its rows; without a layout, findViewHolderForAdapterPosition returns null.
        folders.measure(0, 0);
        folders.layout(0, 0, 480, 800);
        // Rows are matched by title rather than by position, so the test does not depend on the
        // order the folders are listed in.
        for (int i = 0; i < 2; i++) {
            RecyclerView.ViewHolder row = folders.findViewHolderForAdapterPosition(i);
            TextView title = row.itemView.findViewById(R.id.list_row_title_TextView);
            if (title.getText().toString().equals("Podcasts")) row.itemView.performClick();
        }
        fragment.requireView().findViewById(R.id.confirm_button).performClick();

        // The repository takes the new filter on a background thread.
        List<Song> songs = repository.loadAllSongs();
        // Polls for up to five seconds, reloading every 10 ms; on timeout the assertion below
        // fails and reports the count it saw.
        long end = System.currentTimeMillis() + 5000;
        while (songs.size() != 1 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            songs = repository.loadAllSongs();
        }
        assertEquals(1, songs.size());
        assertEquals(kept, songs.get(0).getFilePath());
    }

    /** A saved hidden subfolder leaves its parent folder unchecked, so confirming keeps the parent's songs. */
    @Test
    public void hiddenSubfolderDoesNotHideItsParent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        Robolectric.setupContentProvider(LibraryScanTest.MediaProvider.class, MediaStore.AUTHORITY);
        File root = Environment.getExternalStorageDirectory();
        addSong(app, new File(root, "Music/Spring Day.mp3"), "Music");
        addSong(app, new File(root, "Music/Live/Encore.mp3"), "Live");
        // The stored value is the folder path followed by a semicolon, the form in which this
        // preference is written and compared here.
        String hidden = new File(root, "Music/Live").getPath() + ";";
        Prefs.putStringPref(app, "filterCheckedHideFolderListKey", hidden);
        dropSongRepository();
        MediaLibrary.refresh();

        HideFolderFragment fragment = showTwoFolders();
        // Nothing is tapped before confirm, so the save should write back the same hidden list.
        fragment.requireView().findViewById(R.id.confirm_button).performClick();

        // An unchanged value means that confirming added neither the parent Music folder nor
        // anything else to the hidden list.
        assertEquals(hidden, Prefs.getStringPrefOrDefault(app, "filterCheckedHideFolderListKey", ""));
    }

    /** The hide-folder screen, once its two folders are listed. */
    private static HideFolderFragment showTwoFolders() throws InterruptedException {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HideFolderFragment fragment = new HideFolderFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView folders = fragment.requireView().findViewById(R.id.folder_list);
        // The folders are read on a background thread and shown on the main thread.
        long end = System.currentTimeMillis() + 5000;
        // Idling the main looper on each pass lets the posted result reach the adapter; the loop
        // stops at two folders or after five seconds.
        while (folders.getAdapter().getItemCount() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, folders.getAdapter().getItemCount());
        return fragment;
    }

    /**
     * The album column takes the folder name and album_id takes its hashCode, and the title is the
     * file name without .mp3; only the MediaStore row is inserted, no file is written.
     */
    private static String addSong(Application app, File file, String folder) {
        ContentValues row = new ContentValues();
        row.put("_data", file.getPath());
        row.put("title", file.getName().replace(".mp3", ""));
        row.put("is_music", 1);
        row.put("album", folder);
        row.put("album_id", folder.hashCode());
        row.put("artist", "<unknown>");
        row.put("artist_id", 1);
        app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
        return file.getPath();
    }

    /**
     * A song repository an earlier test made in this sandbox holds that test's application and reads
     * its preferences: the test's process makes its own, as a new process would.
     */
    static void dropSongRepository() throws ReflectiveOperationException {
        // Reads the repository's private static instance field by reflection.
        Field instance = LocalSongRepository.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Unregistering from EventBus first stops the dropped instance from receiving further
        // events; nulling the field then makes the next getInstance build a new repository.
        if (instance.get(null) != null) EventBus.getDefault().unregister(instance.get(null));
        instance.set(null, null);
    }
}
