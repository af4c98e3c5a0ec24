/*
 * Runs the media scan end to end under a plain Application. A DeviceMediaProvider registered under
 * MediaStore's authority turns each scan_file call into an audio row, and the created scanner
 * service is given to bindService. The progress screen is then started and idled until it
 * finishes. The test checks that the screen finished with progress 1, that the scan-finished
 * broadcast was sent, and that MediaStore holds exactly one row, for the MP3 of the two files.
 */
package com.dorvira.alsong.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ProgressBar;

import com.dorvira.alsong.R;
import com.dorvira.alsong.service.AlsongMediaScannerService;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.commons.io.FilenameUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.LibraryScanTest;

/**
 * The old settings' media scan: the progress screen binds the scanner service, which hands every
 * audio file of the storage to the system's scanner; the screen follows the count and closes
 * when the scan is done. The device's media provider (with its scan_file call) is played below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaScannerProgressActivityTest {

    @Test
    public void scanPutsTheStoragesAudioFilesInMediaStoreAndClosesTheScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registered before the service and the screen exist, so the scan's calls to MediaStore's
        // authority reach this provider.
        Robolectric.setupContentProvider(DeviceMediaProvider.class, MediaStore.AUTHORITY);
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        // An upper-case .MP3 holding only three bytes, placed beside a notes.txt; only the MP3 is
        // expected to end up in MediaStore.
        File song = new File(music, "Rain.MP3");
        try (FileOutputStream out = new FileOutputStream(song)) {
            out.write(new byte[] {1, 2, 3});
        }
        new File(music, "notes.txt").createNewFile();
        // The system binds the service the screen asks for.
        AlsongMediaScannerService service = Robolectric.buildService(AlsongMediaScannerService.class).create().get();
        // Robolectric doesn't bind services by itself; this hands the created service's binder to
        // any bindService for that component.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, AlsongMediaScannerService.class), service.onBind(new Intent()));

        MediaScannerProgressActivity activity = Robolectric.buildActivity(MediaScannerProgressActivity.class,
                new Intent(app, MediaScannerProgressActivity.class)).setup().get();
        // Waits up to 5 seconds of wall time, idling the main looper every 10 ms, so results the
        // scan posts back get delivered.
        long end = System.currentTimeMillis() + 5000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertTrue(activity.isFinishing());
        assertEquals(1, ((ProgressBar) activity.findViewById(R.id.pbProgress)).getProgress());
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.dorvira.alsong.ALSONG_MEDIA_SCAN_FINISHED".equals(i.getAction())));
        try (Cursor rows = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] {"_data"}, null, null, null)) {
            // A single audio row: notes.txt produced none.
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            // The row's _data is the arg given to scan_file, compared with the MP3's canonical
            // path.
            assertEquals(song.getCanonicalPath(), rows.getString(0));
        }
    }

    /** The device's media provider: its scan_file call makes the file an audio row. */
    public static class DeviceMediaProvider extends LibraryScanTest.MediaProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Any method other than scan_file returns null and adds no row.
            if (!"scan_file".equals(method)) return null;
            ContentValues row = new ContentValues();
            row.put("_data", arg);
            // The title is the file name without its folder or extension, for example "Rain" for
            // Rain.MP3.
            row.put("title", FilenameUtils.getBaseName(arg));
            row.put("is_music", 1);
            // Uses the insert inherited from LibraryScanTest.MediaProvider; the new row's URI is
            // returned in the bundle under EXTRA_STREAM.
            Uri uri = insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, uri);
            return out;
        }
    }
}
