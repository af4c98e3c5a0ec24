package unnamed;

import android.graphics.Bitmap;

/**
 * What the song info screen (MusicInfoFragment) shows of one song: its text fields, in the order
 * SongInfoEditViewModel fills them, and the album art with its blurred copy. Text fields default
 * to "", images to null.
 */
public final class SongInfoEditState {
    private final String duration;
    private final String mimeType;
    private final String sampleRate;
    private final String fileSize;
    private final String title;
    private final String artist;
    private final String bitRate;
    private final String path;
    private final Bitmap albumArt;
    private final Bitmap blurredAlbumArt;

    public SongInfoEditState(String duration, String mimeType, String sampleRate, String fileSize, String title,
                             String artist, String bitRate, String path, Bitmap albumArt, Bitmap blurredAlbumArt) {
        this.duration = duration;
        this.mimeType = mimeType;
        this.sampleRate = sampleRate;
        this.fileSize = fileSize;
        this.title = title;
        this.artist = artist;
        this.bitRate = bitRate;
        this.path = path;
        this.albumArt = albumArt;
        this.blurredAlbumArt = blurredAlbumArt;
    }

    /**
     * The default-argument form: bit i of mask set gives field i (0 = duration ... 9 =
     * blurredAlbumArt) its default instead of the argument. The last argument is unused.
     */
    public SongInfoEditState(String duration, String mimeType, String sampleRate, String fileSize, String title,
                             String artist, String bitRate, String path, Bitmap albumArt, Bitmap blurredAlbumArt,
                             int mask, Object unused) {
        this((mask & 1) != 0 ? "" : duration, (mask & 2) != 0 ? "" : mimeType, (mask & 4) != 0 ? "" : sampleRate,
                (mask & 8) != 0 ? "" : fileSize, (mask & 16) != 0 ? "" : title, (mask & 32) != 0 ? "" : artist,
                (mask & 64) != 0 ? "" : bitRate, (mask & 128) != 0 ? "" : path, (mask & 256) != 0 ? null : albumArt,
                (mask & 512) != 0 ? null : blurredAlbumArt);
    }

    /** A copy of state: bit i of mask set keeps state's field i, cleared takes the argument. */
    public static SongInfoEditState copyWithDefaults(SongInfoEditState state, String duration, String mimeType,
                                                     String sampleRate, String fileSize, String title, String artist,
                                                     String bitRate, String path, Bitmap albumArt,
                                                     Bitmap blurredAlbumArt, int mask, Object unused) {
        return new SongInfoEditState((mask & 1) != 0 ? state.duration : duration,
                (mask & 2) != 0 ? state.mimeType : mimeType, (mask & 4) != 0 ? state.sampleRate : sampleRate,
                (mask & 8) != 0 ? state.fileSize : fileSize, (mask & 16) != 0 ? state.title : title,
                (mask & 32) != 0 ? state.artist : artist, (mask & 64) != 0 ? state.bitRate : bitRate,
                (mask & 128) != 0 ? state.path : path, (mask & 256) != 0 ? state.albumArt : albumArt,
                (mask & 512) != 0 ? state.blurredAlbumArt : blurredAlbumArt);
    }

    public String getDuration() {
        return duration;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getSampleRate() {
        return sampleRate;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getBitRate() {
        return bitRate;
    }

    public String getPath() {
        return path;
    }

    public Bitmap getAlbumArt() {
        return albumArt;
    }

    public Bitmap getBlurredAlbumArt() {
        return blurredAlbumArt;
    }
}
