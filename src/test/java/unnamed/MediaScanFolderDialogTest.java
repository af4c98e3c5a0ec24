/*
 * Checks that the folder dialog of the media scan lists the folders that hold audio, and that a
 * scan started from it covers only the ticked folder. Each of two top-level folders gets one file
 * on emulated external storage, and a scanner shadow and media provider from LibraryScanTest are
 * installed. The dialog is shown from a host fragment. The folder list fills on a background task,
 * so showFolders polls until the list is visible. The scan's result reaches the listener's
 * onComplete, so the test polls the main looper until that result arrives. Opened a second time,
 * the dialog puts the scanned folder under a recent header, ahead of the full list.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dorvira.alsong.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Scanning one folder (the media scan tab's folder choice): the dialog lists the storage's
 * folders, and the scan started from it reads only the ticked folder's audio files.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = LibraryScanTest.DeviceMediaScanner.class)
public class MediaScanFolderDialogTest {

    @Test
    public void tickedFolderIsTheOneScanned() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Without the audio read permission the scan would have no access to the media store.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        Robolectric.setupContentProvider(LibraryScanTest.MediaProvider.class, MediaStore.AUTHORITY);
        // The storage must be reported as mounted for its directory to be used as the scan root.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        write(new File(root, "Music/Spring Day.mp3"));
        // Only this path is kept, since the Podcasts folder is the one to be ticked.
        String podcast = write(new File(root, "Podcasts/Episode 1.mp3"));

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment host = new Fragment(R.layout.message_dialog);
        // commitNow attaches the host at once, so its child fragment manager can show the dialog
        // right away.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commitNow();
        // A one-element array lets the anonymous listener store the result, since a local captured
        // by it must be effectively final.
        final MediaScanner.Result[] done = new MediaScanner.Result[1];
        MediaScanner.Listener listener = new MediaScanner.Listener() {
            @Override public void start() {}
            @Override public void onProgress(Integer progress) {}
            @Override public void onComplete(MediaScanner.Result result) {
                done[0] = result;
            }
        };
        ConfirmDialog dialog = new MediaScanFolderDialog(host, listener).createDialog();
        ListView folders = showFolders(host, dialog);
        // Two rows, one for each folder that holds a file.
        assertEquals(2, folders.getAdapter().getCount());
        // The rows are matched by folder name, so the test does not rely on the list's order.
        for (int i = 0; i < 2; i++) {
            MediaScanFolderDialog.Directory folder = (MediaScanFolderDialog.Directory) folders.getAdapter().getItem(i);
            if (folder.getFile().getName().equals("Podcasts")) {
                folders.performItemClick(folders.getAdapter().getView(i, null, folders), i, i);
            }
        }
        // The positive button starts the scan of the ticked folder.
        dialog.requireView().findViewById(R.id.positiveButton).performClick();

        // The scan posts its result to the main thread, so the loop idles the looper for up to 5
        // seconds until onComplete has run.
        long end = System.currentTimeMillis() + 5000;
        while (done[0] == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(done[0]);
        assertEquals(List.of(podcast), done[0].getScannedPaths());

        // Opened again after the scan: the recent header and the scanned folder, then both folders.
        folders = showFolders(host, new MediaScanFolderDialog(host, listener).createDialog());
        // Four rows: the recent header, Podcasts under it, then both folders.
        assertEquals(4, folders.getAdapter().getCount());
        assertEquals("최근 폴더", ((TextView) folders.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // Row 1 is Podcasts under the recent header; tapping it should tick it.
        folders.performItemClick(folders.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("Podcasts", ((TextView) folders.getChildAt(1).findViewById(R.id.name)).getText().toString());
        assertTrue(((CheckBox) folders.getChildAt(1).findViewById(R.id.check_box)).isChecked());
        // Row 3, one of the full list's folders, stays unticked.
        assertFalse(((CheckBox) folders.getChildAt(3).findViewById(R.id.check_box)).isChecked());
    }

    // The folders are read on a background task and shown on the main thread.
    private static ListView showFolders(Fragment host, ConfirmDialog dialog) throws Exception {
        dialog.show(host.getChildFragmentManager(), "media_scanner_folder_dialog");
        shadowOf(Looper.getMainLooper()).idle();
        ListView folders = dialog.requireView().findViewById(R.id.directory_list);
        long end = System.currentTimeMillis() + 5000;
        while (folders.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return folders;
    }

    /**
     * Writes three bytes, creating the parent folders first, and returns the path in the form the
     * scan result is compared with.
     */
    private static String write(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {1, 2, 3});
        }
        return file.getPath();
    }
}
