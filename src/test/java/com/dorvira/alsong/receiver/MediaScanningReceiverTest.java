package com.dorvira.alsong.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.common.Song;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.LibraryScanTest;
import unnamed.LocalSongRepository;

/**
 * The system's "media scan finished" broadcast reaches the app's receiver (its manifest entry),
 * whose own scan puts the storage's new audio files into the library.
 */
@RunWith(AppTestRunner.class)
@Config(shadows = LibraryScanTest.DeviceMediaScanner.class)
public class MediaScanningReceiverTest {

    @Test
    public void systemScanFinishedScansTheLibrary() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        Robolectric.setupContentProvider(LibraryScanTest.MediaProvider.class, MediaStore.AUTHORITY);
        File song = new File(Environment.getExternalStorageDirectory(), "Music/Spring Day.mp3");
        song.getParentFile().mkdirs();
        Files.write(song.toPath(), new byte[] {1, 2, 3});

        // Since Android 8 a manifest receiver hears this broadcast only when it names the app; the
        // volume's file: URI is left off, as Robolectric registers the manifest's filter without its scheme.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        LibraryScanTest.awaitScans();

        List<Song> songs = LocalSongRepository.Companion.getInstance().loadAllSongs();
        assertEquals(1, songs.size());
        assertEquals(song.getPath(), songs.get(0).getFilePath());
    }
}
