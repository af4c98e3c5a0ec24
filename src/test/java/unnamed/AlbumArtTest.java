/*
 * Checks that album art embedded in an MP3's tag reaches an image loader's callback at the cover's
 * own size. The test writes a short silent MP3 and a 12×7 PNG, embeds the PNG with jaudiotagger,
 * then asks SongImageLoader for the song's image. It pumps the main looper until either callback
 * fires.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import com.dorvira.alsong.common.BugsSong;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.images.ArtworkFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A song's album art (the lists, lock screen and player load it by the Song) comes from its file's tag. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlbumArtTest {

    @Test
    public void embeddedArtworkIsLoadedForTheSong() throws Exception {
        File dir = Files.createTempDirectory("art").toFile();
        File mp3 = new File(dir, "song.mp3");
        // 144 × 128000 / 44100 rounds down to 417, the frame length without padding for that
        // header.
        byte[] frame = new byte[417]; // MPEG-1 layer III, 128 kbit/s, 44.1 kHz
        frame[0] = (byte) 0xFF; frame[1] = (byte) 0xFB; frame[2] = (byte) 0x90; frame[3] = (byte) 0x64;
        ByteArrayOutputStream frames = new ByteArrayOutputStream();
        // 40 copies give a file of 40 × 417 = 16,680 bytes.
        for (int i = 0; i < 40; i++) frames.write(frame);
        Files.write(mp3.toPath(), frames.toByteArray());
        File cover = new File(dir, "cover.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(cover)) {
            Bitmap.createBitmap(12, 7, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AudioFile audio = AudioFileIO.read(mp3);
        // A new tag is created first, because setField below needs one to write into; commit then
        // writes it back to the file.
        audio.setTag(audio.createDefaultTag());
        audio.getTag().setField(ArtworkFactory.createArtworkFromFile(cover));
        audio.commit();

        BugsSong song = new BugsSong();
        song.setArtist("7"); // the song id (the repositories keep it in Song.artist)
        song.setFilePath(mp3.getPath());
        AtomicReference<Bitmap> shown = new AtomicReference<>();
        SongImageLoader.INSTANCE.createBuilder(song).loadIntoTarget(new SongImageLoader.SizedTarget() {
            public Integer getHeight() { return 7; }
            public Integer getWidth() { return 12; }
            // A failure stores a 1×1 bitmap, so the wait loop ends at once and the width check
            // below fails rather than timing out.
            public void onFailure() { shown.set(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)); }
            public void onSuccess(Bitmap bitmap) { shown.set(bitmap); }
        });
        // At most 500 rounds of 10 ms, so roughly five seconds. Idling the main looper runs
        // callbacks posted to it.
        for (int i = 0; i < 500 && shown.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(12, shown.get().getWidth());
        assertEquals(7, shown.get().getHeight());
    }
}
