/*
 * Runs the start-up scan end to end under Robolectric. A Music folder with one .mp3 and one .txt
 * file is written to external storage, LibraryScanLauncher is launched from a FragmentActivity,
 * and the library is read back once MediaScanner reports no running scans. DeviceMediaScanner
 * replaces MediaScannerConnection.scanFile and inserts one row per path through the content
 * resolver. MediaProvider answers those calls from an in-memory SQLite table registered under the
 * MediaStore authority, and ListeningPeriodTest registers it too. confirmDelete acts as the user
 * accepting a delete request that went through MediaProvider.call.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentActivity;

import com.dorvira.alsong.common.Song;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;

/**
 * Media scan from the main screen's start (LibraryScanLauncher): the audio files on the storage go
 * to the system scanner, which puts them in MediaStore, and the library lists them after the scan.
 * The device's media provider and scanner are played by the two small classes below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = LibraryScanTest.DeviceMediaScanner.class)
public class LibraryScanTest {

    @Test
    public void scanAtStartPutsTheStoragesAudioFilesInTheLibrary() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front, so no permission request stands between the launch and the scan.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        // Registering under MediaStore.AUTHORITY makes MediaStore URIs resolve to the in-memory
        // table below.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        File song = new File(music, "Spring Day.mp3");
        try (FileOutputStream out = new FileOutputStream(song)) {
            // DeviceMediaScanner never reads the content; it takes title and album from the path
            // alone.
            out.write(new byte[] {1, 2, 3});
        }
        // A non-audio file in the same folder, which is why the expected count of one matters.
        new File(music, "cover.txt").createNewFile();

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LibraryScanLauncher.INSTANCE.launch(activity, activity.getSupportFragmentManager(), activity);
        // The scan ends off the main thread, so the assertions must wait for it.
        awaitScans();

        List<Song> songs = LocalSongRepository.Companion.getInstance().loadAllSongs();
        assertEquals(1, songs.size());
        assertEquals(song.getPath(), songs.get(0).getFilePath());
        // This is the title column that DeviceMediaScanner fills from the base name: "Spring
        // Day.mp3" gives "Spring Day".
        assertEquals("Spring Day", songs.get(0).getDisplayName());
        // A time above zero shows the finished scan was recorded.
        assertTrue(ScanHistory.INSTANCE.lastScanTime() > 0);
    }

    /** The scan walks the storage on its own thread and reports its end on the main thread. */
    public static void awaitScans() throws InterruptedException {
        // Waits at most five seconds; a timeout is not reported, so the assertions after it decide
        // the outcome.
        long end = System.currentTimeMillis() + 5000;
        while (MediaScanner.INSTANCE.runningScanCount() > 0 && System.currentTimeMillis() < end) {
            // The sleep yields to the scan thread, and idling the main looper runs what the scan
            // posted there, such as its end report.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The device's scanner: each file it is given becomes a MediaStore audio row, as it fills it. */
    @Implements(MediaScannerConnection.class)
    public static class DeviceMediaScanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                MediaScannerConnection.OnScanCompletedListener callback) {
            // Paths are handled one by one, and each callback fires right after that path's row is
            // inserted, on the calling thread.
            for (String path : paths) {
                ContentValues row = new ContentValues();
                row.put("_data", path);
                // title drops the extension while _display_name keeps it: "Spring Day" and "Spring
                // Day.mp3".
                row.put("title", FilenameUtils.getBaseName(path));
                row.put("_display_name", FilenameUtils.getName(path));
                // MediaStore's is_music flag set to 1, so the row counts as music.
                row.put("is_music", 1);
                // Untagged files: the folder is the album, the artist is unknown.
                String folder = FilenameUtils.getName(FilenameUtils.getPathNoEndSeparator(path));
                row.put("album", folder);
                // The folder name's hash, which may be negative, gives every file in one folder
                // the same album_id.
                row.put("album_id", folder.hashCode());
                row.put("artist", "<unknown>");
                // Every scanned file gets artist_id 1, so all of them share one artist.
                row.put("artist_id", 1);
                // The returned URI carries the new row id, and the callback reports it as the
                // scanned file's URI.
                Uri uri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
                if (callback != null) callback.onScanCompleted(path, uri);
            }
        }
    }

    /** The device's media provider: one table of audio rows with MediaStore's columns. */
    public static class MediaProvider extends ContentProvider {
        /**
         * SQLiteDatabase.create(null) makes an in-memory database, so the rows live only as long
         * as this provider instance.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // The columns use MediaStore.Audio names, so the projections and selections the app
            // sends are valid SQL against this table.
            db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, album_key TEXT, album TEXT, album_id INTEGER,"
                    + " artist_key TEXT, artist TEXT, artist_id INTEGER, track INTEGER, title_key TEXT, title TEXT,"
                    + " _display_name TEXT, _data TEXT, duration INTEGER, year INTEGER, date_added INTEGER,"
                    + " date_modified INTEGER, is_music INTEGER, mime_type TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The URI is ignored: each query goes to the one audio table, with the caller's
            // projection, selection and sort passed straight to SQLite.
            return db.query("audio", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // db.insert returns the new row id, or -1 on failure, and that id is appended to the
            // given URI; row 5 inserted at the external audio URI yields ".../audio/media/5".
            return ContentUris.withAppendedId(uri, db.insert("audio", null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            String id = uri.getLastPathSegment();
            // A URI ending in a numeric id deletes just that row and ignores the selection; any
            // other URI deletes by selection, and a null selection deletes every row.
            if (id != null && id.matches("\\d+")) return db.delete("audio", "_id=?", new String[] {id});
            return db.delete("audio", selection, args);
        }

        /**
         * MediaStore.createDeleteRequest: the system's confirmation screen as a pending intent that
         * carries the rows asked for (its clip data); the rows go when the user agrees (confirmDelete).
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Only the delete-request method gets an answer; any other method returns null.
            if (!"create_delete_request".equals(method)) return null;
            Intent confirm = new Intent("confirm_delete");
            // The rows travel as clip data in the extras; putting them on the intent lets
            // confirmDelete read them back from the pending intent.
            confirm.setClipData(extras.getParcelable("clip_data"));
            Bundle result = new Bundle();
            // FLAG_IMMUTABLE is required for new PendingIntents on recent Android versions.
            result.putParcelable("result", PendingIntent.getActivity(getContext(), 0, confirm, PendingIntent.FLAG_IMMUTABLE));
            return result;
        }

        /** The user agrees to the delete request the activity launched: the rows it names go. */
        public static void confirmDelete(Activity activity) {
            // This must be the delete request's pending intent, or the cast below fails.
            ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
            PendingIntent pending = ((RoboIntentSender) request.intentSender).getPendingIntent();
            // The saved intent is the one built in call(), so its clip data lists the row URIs.
            ClipData rows = shadowOf(pending).getSavedIntent().getClipData();
            for (int i = 0; i < rows.getItemCount(); i++) {
                // Each URI ends in a row id, so each delete removes exactly one row.
                activity.getContentResolver().delete(rows.getItemAt(i).getUri(), null, null);
            }
            ((ComponentActivity) activity).getActivityResultRegistry().dispatchResult(request.requestCode, Activity.RESULT_OK, null);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Like query, update ignores the URI and applies the selection to the whole table.
            return db.update("audio", values, selection, args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
