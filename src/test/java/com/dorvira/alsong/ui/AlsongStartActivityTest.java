/*
 * Runs the start activity with a show_vvave extra, after one song row has been put into a fake
 * MediaStore provider and the scanner-finished receiver has run. It then waits until the activity
 * starts the next screen and checks three results: the intent goes to AlsongTabActivity with the
 * extra kept, the start activity finishes, and the library database holds the song with its title,
 * artist and path. The order is needed: the provider, the row and the receiver call all come
 * before the activity is built, so the activity sees a finished scan and a filled MediaStore.
 */
package com.dorvira.alsong.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.dorvira.alsong.AlsongAndroid;
import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.database.MusicLibrary;
import com.dorvira.alsong.receiver.MediaScannerReceiver;
import com.dorvira.alsong.wrapper.MusicElement;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import unnamed.LibraryScanTest;

/**
 * The old start screen, opened by its explicit intent: after the system scanner has finished
 * (MediaScannerReceiver's flag), it brings the song library up to date with MediaStore in the
 * background and hands its intent, show_vvave included, on to the tab screen.
 */
@RunWith(AppTestRunner.class)
public class AlsongStartActivityTest {

    @Test
    public void startScreenFillsTheLibraryAndOpensTheTabScreenWithItsExtras() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AlsongAndroid);
        // The storage is marked mounted before the song's path is built from the external storage
        // directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers the test provider under MediaStore's authority, so the insert below lands in
        // it.
        Robolectric.setupContentProvider(LibraryScanTest.MediaProvider.class, MediaStore.AUTHORITY);
        File song = new File(Environment.getExternalStorageDirectory(), "Music/Snow.mp3");
        ContentValues row = new ContentValues();
        row.put("_data", song.getPath());
        row.put("title", "Snow");
        row.put("artist", "Kim");
        row.put("album", "Winter");
        row.put("is_music", 1);
        // MediaStore's audio columns for one music row; is_music set to 1 marks it as music.
        app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
        // The receiver is called directly with the scanner-finished action; no broadcast is sent.
        new MediaScannerReceiver().onReceive(app, new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED));

        AlsongStartActivity activity = Robolectric.buildActivity(AlsongStartActivity.class,
                new Intent(app, AlsongStartActivity.class).putExtra("show_vvave", true)).setup().get();
        // Up to 500 rounds of main-looper idle and a 10 ms sleep, about 5 seconds, ending once an
        // activity start is recorded.
        Intent next = null;
        for (int i = 0; i < 500 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity takes the recorded intent off the queue, so the loop keeps
            // the first one it sees.
            next = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(10);
        }

        assertNotNull(next);
        assertEquals("com.dorvira.alsong.ui.AlsongTabActivity", next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("show_vvave", false));
        assertTrue(activity.isFinishing());
        ArrayList<MusicElement> songs = new ArrayList<>();
        // loadAllSongs fills the list it is given.
        MusicLibrary.getInstance(app).loadAllSongs(songs);
        // Exactly one song: the single MediaStore row, with no copy made by the update.
        assertEquals(1, songs.size());
        assertEquals("Snow", songs.get(0).title);
        assertEquals("Kim", songs.get(0).artist);
        assertEquals(song.getPath(), songs.get(0).source);
    }
}
