/*
 * Background task that deletes local song files and their MediaStore rows, then updates the in-app
 * library. run requires mounted external storage and deletes each LocalSong's file or directory.
 * It removes the MediaStore row only after a successful delete and returns the songs whose delete
 * failed. onResult removes every listed song except those from SongRepository and refreshes
 * MediaLibrary. onError only logs.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.ContentResolver;
import android.os.Environment;
import android.provider.MediaStore;

import com.dorvira.alsong.R;
import com.dorvira.alsong.common.LocalSong;
import com.dorvira.alsong.common.Song;
import com.dorvira.alsong.main.MainActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

public final class SongDeleteTask implements AsyncUtils.TaskCallback {
    public final MainActivity activity;
    public final List<Song> songs;

    public SongDeleteTask(MainActivity activity, List<Song> songs) {
        this.activity = activity;
        this.songs = songs;
    }

    @Override // unnamed.AsyncUtils.TaskCallback
    public void onError(Exception e) {
        Intrinsics.checkNotNullParameter(e, "e");
        AlsongLog.logError("Delete file problems : cannot delete info on MediaDB.", e);
    }

    @Override // unnamed.AsyncUtils.TaskCallback
    public void onResult(Object skipped) {
        // Removes the list from the repository, except the songs whose deletion run skipped.
        List<Song> removed = new ArrayList<>(this.songs);
        if (skipped instanceof List) {
            removed.removeAll((List<?>) skipped);
        }
        SongRepository.INSTANCE.removeSongs(removed);
        MediaLibrary.INSTANCE.refresh();
    }

    @Override // unnamed.AsyncUtils.TaskCallback
    public Object run() {
        // Any state other than "mounted" throws IllegalStateException before anything is deleted.
        if (!StringUtils.equals("mounted", Environment.getExternalStorageState())) {
            throw new IllegalStateException("Check failed.".toString());
        }
        ContentResolver contentResolver = this.activity.getApplicationContext().getContentResolver();
        if (contentResolver == null) {
            throw new IllegalStateException();
        }
        // An empty list returns null. onResult's instanceof check then fails, and the copied list
        // it removes is empty anyway.
        if (this.songs.isEmpty()) {
            return null;
        }
        List<Song> skipped = new ArrayList<>();
        for (Song song : this.songs) {
            // Songs that are not LocalSong are neither deleted nor marked skipped, so onResult
            // still removes them from the repository.
            if (song instanceof LocalSong) {
                File file = new File(song.getFilePath());
                try {
                    if (file.isDirectory()) {
                        FileUtils.deleteDirectory(file);
                    } else if (file.exists()) {
                        file.delete();
                        // File.delete reports failure through its return value, so existence is
                        // checked again to route a failed delete into the same skip path as an
                        // IOException.
                        if (file.exists()) {
                            throw new IOException("Cannot delete song [path" + file.getAbsolutePath() + "]");
                        }
                    }
                } catch (IOException e) {
                    AlsongLog.logError("Cannot delete file [path: " + song.getFilePath() + "]", e);
                    // Shows one toast for each song that fails.
                    ToastUtils.showToast(this.activity, R.string.error_permission_deleting_song);
                    skipped.add(song);
                    // Skips the MediaStore delete, so the row for a file that could not be deleted
                    // stays.
                    continue;
                }
                // Matches the row by its _data column equal to the song path. This also runs when
                // the file was already gone.
                contentResolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_data = ?", new String[]{song.getFilePath()});
            }
        }
        return skipped;
    }
}
