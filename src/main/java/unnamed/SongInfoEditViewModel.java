/*
 * Holds a song-edit screen's state as an immutable SongInfoEditState and replaces it through
 * updateState with copies built by the static with… helpers. It also emits one-off effects for
 * closing and image selection. loadSongInfo reads the file's audio header, MIME type and size,
 * then merges them with the song's fields into the state.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

import com.dorvira.alsong.common.Song;

import java.io.File;

import kotlin.NotImplementedError;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.apache.commons.io.FileUtils;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.AudioHeader;

public final class SongInfoEditViewModel extends BaseViewModel<SongInfoEditState, SongInfoEditEffect, SongInfoEditIntent> {
    public SongInfoEditViewModel() {
        super(new SongInfoEditState(null, null, null, null, null, null, null, null, null, null, 1023, null));
    }

    public static final SongInfoEditState withTitleArtist(String title, String artist, SongInfoEditState state) {
        return SongInfoEditState.copyWithDefaults(state, null, null, null, null, title, artist, null, null, null, null, 975, null);
    }

    public static final SongInfoEditState withCoverBitmap(Bitmap bitmap, SongInfoEditState state) {
        return SongInfoEditState.copyWithDefaults(state, null, null, null, null, null, null, null, null, bitmap, null, 767, null);
    }

    public static final SongInfoEditState withThumbnailBitmap(Bitmap bitmap, SongInfoEditState state) {
        return SongInfoEditState.copyWithDefaults(state, null, null, null, null, null, null, null, null, null, bitmap, 511, null);
    }

    /**
     * A null MIME type becomes "", and the track string is the song's media id passed through
     * FormatHelper.format.
     */
    public static final SongInfoEditState withSongInfo(Song song, String sampleRate, String bitRate, String mimeType, String fileSize, SongInfoEditState state) {
        String title = song.getDisplayName();
        String artist = song.getAlbum();
        String track = FormatHelper.format(song.getMediaId());
        return SongInfoEditState.copyWithDefaults(state, track, mimeType == null ? "" : mimeType, sampleRate, fileSize, title, artist, bitRate, song.getFilePath(), null, null, 768, null);
    }

    @Override
    public void handleIntent(SongInfoEditIntent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        onIntent(null);
    }

    public final void sendCloseAction() {
        emitEffect(SongInfoEditEffect.CloseAction.INSTANCE);
    }

    /**
     * updateState receives a function of the current state. Each update helper copies that state,
     * changing only its own fields.
     */
    public final void updateTitleArtist(final String title, final String artist) {
        updateState(new Function2() {
            @Override
            public final Object invoke(Object receiver, Object state) {
                return SongInfoEditViewModel.withTitleArtist(title, artist, (SongInfoEditState) receiver);
            }
        });
    }

    public void onIntent(SongInfoEditIntent intent) {
        throw new NotImplementedError("An operation is not implemented: " + ("Not yet implemented"));
    }

    public final void selectImage(Uri uri) {
        emitEffect(new SongInfoEditEffect.SelectImage(uri));
    }

    public final void requestClose() {
        emitEffect(SongInfoEditEffect.CloseRequest.INSTANCE);
    }

    public final void updateCoverBitmap(final Bitmap bitmap) {
        updateState(new Function2() {
            @Override
            public final Object invoke(Object receiver, Object state) {
                return SongInfoEditViewModel.withCoverBitmap(bitmap, (SongInfoEditState) receiver);
            }
        });
    }

    public final void updateThumbnail(final Bitmap bitmap) {
        updateState(new Function2() {
            @Override
            public final Object invoke(Object receiver, Object state) {
                return SongInfoEditViewModel.withThumbnailBitmap(bitmap, (SongInfoEditState) receiver);
            }
        });
    }

    /**
     * Performs blocking file reads on the calling thread. FileUtils.sizeOf throws when the file
     * does not exist, whereas a header read failure is only logged.
     */
    public final void loadSongInfo(final Song song) {
        File file = new File(song.getFilePath());
        // The bit rate and sample rate from the file's audio header (none when it can't be read).
        AudioHeader header = null;
        try {
            header = AudioFileIO.read(file).getAudioHeader();
        } catch (Exception e) {
            AlsongLog.debug("audio header: " + e);
        }
        // Example: a bit rate of 320 and a sample rate of 44100 give "320kbps" and "44100Hz". An
        // unreadable header leaves both as "".
        final String bitRate = header == null ? "" : header.getBitRate() + "kbps";
        final String sampleRate = header == null ? "" : header.getSampleRate() + "Hz";
        final String type = StorageUtils.getMimeType(file);
        final String fileSize = StorageUtils.formatFileSize(FileUtils.sizeOf(file));
        updateState(new Function2() {
            @Override
            public final Object invoke(Object receiver, Object state) {
                return SongInfoEditViewModel.withSongInfo(song, sampleRate, bitRate, type, fileSize, (SongInfoEditState) receiver);
            }
        });
    }
}
