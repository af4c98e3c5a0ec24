/*
 * Supplies album cover bytes to Glide as an InputStream for one Song. loadData first reads the
 * audio file's tags with jaudiotagger and hands back the first embedded artwork. If there is none,
 * it asks MediaStore for an image named cover_alsong.* in the song's folder and streams the first
 * match from its path. The file stream it opens is kept in a field so cleanup can close it later,
 * while the byte-array stream needs no closing. Any exception in either step is reported through
 * onLoadFailed.
 */
package unnamed;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.dorvira.alsong.common.Song;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import java.io.IOException;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;

public final class AlbumArtFetcher implements DataFetcher {
    public final Context context;
    public final Song song;
    /**
     * Set only by the MediaStore fallback; stays null when embedded artwork is returned.
     */
    private InputStream stream;

    public AlbumArtFetcher(Context context, Song model) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(model, "model");
        this.context = context;
        this.song = model;
    }

    @Override
    public Class getDataClass() {
        return InputStream.class;
    }

    @Override
    public void loadData(Priority priority, DataCallback callback) {
        Intrinsics.checkNotNullParameter(priority, "priority");
        Intrinsics.checkNotNullParameter(callback, "callback");
        try {
            Tag tag = AudioFileIO.read(new File(this.song.getFilePath())).getTag();
            Artwork firstArtwork = tag != null ? tag.getFirstArtwork() : null;
            if (firstArtwork != null) {
                byte[] binaryData = firstArtwork.getBinaryData();
                if (binaryData != null) {
                    callback.onDataReady(new ByteArrayInputStream(binaryData));
                    return;
                }
            }
            // Fall back to a cover image stored next to the audio file.
            ContentResolver contentResolver = this.context.getContentResolver();
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {"_data"};
            String[] selectionArgs = new String[1];
            String filePath = this.song.getFilePath();
            String separator = File.separator;
            Intrinsics.checkNotNullExpressionValue(separator, "separator");
            // Builds a LIKE pattern from the song's folder: for /music/a/song.mp3,
            // substringBeforeLast gives /music/a and the pattern is /music/a/cover_alsong.%, which
            // matches any extension. With no separator in the path, the whole path is used as the
            // folder.
            selectionArgs[0] = StringsKt.substringBeforeLast(filePath, separator, filePath) + separator + "cover_alsong.%";
            // Sorting by _data ASC makes the choice repeatable when several cover files match,
            // since only the first row is read.
            Cursor cursor = contentResolver.query(uri, projection, "_data like ?", selectionArgs, "_data ASC");
            if (cursor != null && cursor.moveToFirst()) {
                String coverPath = cursor.getString(0);
                // The cursor is closed before the file is opened, so a missing file
                // (FileNotFoundException, caught below) leaves no cursor open.
                cursor.close();
                this.stream = new FileInputStream(new File(coverPath));
                callback.onDataReady(this.stream);
                return;
            }
            if (cursor != null) {
                cursor.close();
            }
            // No embedded art and no cover file counts as success with null data, not as a
            // failure.
            callback.onDataReady(null);
        } catch (Exception e) {
            callback.onLoadFailed(e);
        }
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }

    @Override
    public void cleanup() {
        // Close errors are ignored and the field is cleared, so a second cleanup call does
        // nothing.
        if (this.stream != null) {
            try {
                this.stream.close();
            } catch (IOException ignored) {
            }
            this.stream = null;
        }
    }

    /**
     * Nothing to cancel, because loadData does all its work inside the call.
     */
    @Override
    public void cancel() {
    }
}
