/*
 * Tests the media3-backed player by having it play a WAV file the test writes, with every player
 * call made on the player's own looper thread. Each callback appends a short tag to a shared event
 * list, and the assertions read the order of those tags. setUp registers a fake pass-through PCM
 * decoder with Robolectric's codec list, then builds and initializes the player on a
 * HandlerThread. runUntil alternates between letting that thread drain its queue and moving the
 * main looper's fake clock forward, checking the event list after each step.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaFormat;
import androidx.media3.common.MimeTypes;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import com.dorvira.alsong.common.BugsSong;
import com.dorvira.alsong.common.Song;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

/** The player on media3, playing a WAV file the test writes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerImplTest {
    /**
     * A copy-on-write list, because callbacks append on the player thread while the test thread
     * reads the list.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * State changes become "block true/false" and progress becomes "pos N". onPreparing and
     * onShuffleChanged record nothing, so no test can see them.
     */
    private final PlayerCallback callback = new PlayerCallback() {
        public void onSongChanged(Song song) { events.add("song"); }
        public void onPreparing() { }
        public void onPlaybackStateChanged(boolean active, Integer start, Integer end) { events.add("block " + active); }
        public void onPlaybackPrepared2(Song song) { events.add("prepared"); }
        public void onPlaybackFinished() { events.add("released"); }
        public void onPlaybackError() { events.add("error"); }
        public void onPlaybackCompleted() { events.add("completed"); }
        public void onPlaybackProgress(int positionMs) { events.add("pos " + positionMs); }
        public void onSpeedChanged(float speed) { events.add("speed " + speed); }
        public void onShuffleChanged(boolean enabled) { }
        public void notifyStarted() { events.add("started"); }
        public void notifyStopped() { events.add("stopped"); }
    };
    private HandlerThread thread;
    private Handler handler;
    private PlayerImpl player;

    /** A mono 16-bit PCM WAV of a 440 Hz tone. */
    public static File writeWav(File file, int millis) throws IOException {
        int rate = 8000;
        // The long cast keeps rate * millis from overflowing int, which it would from 268436 ms
        // upward. For 1000 ms the result is 8000 samples.
        int samples = (int) ((long) rate * millis / 1000);
        // The buffer holds a 44-byte header plus 2 bytes per sample, written little-endian as WAV
        // requires.
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is 36 plus the data bytes, which is the file length minus 8. The fmt chunk
        // is 16 bytes: format 1 (PCM), 1 channel, the rate, a byte rate of rate * 2, a block align
        // of 2 and 16 bits. For 1000 ms the data is 16000 bytes and the RIFF size is 16036.
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes())
                .put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            // The amplitude of 8000 stays well under 32767, so no sample clips. The phase moves
            // forward by 2π·440/8000 per sample.
            b.putShort((short) (Math.sin(i * 2 * Math.PI * 440 / rate) * 8000));
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        return file;
    }

    static Song song(File file, String id) {
        Song song = new BugsSong();
        song.setArtist(id);
        song.setFilePath(file.getPath());
        return song;
    }

    /**
     * Lets the fake clock run in 50 ms steps (the player thread's delayed work and ExoPlayer's
     * clock with it), each step after the player thread has done what was due.
     */
    boolean runUntil(BooleanSupplier done, int maxMillis) throws InterruptedException {
        // Each pass is 50 fake ms, so maxMillis 10000 allows up to 200 passes.
        for (int waited = 0; waited < maxMillis; waited += 50) {
            // The handler's queue is FIFO, so once this latch counts down, everything posted
            // before it has run. The 5-second await only caps the wait, and its result is ignored.
            CountDownLatch idle = new CountDownLatch(1);
            handler.post(idle::countDown);
            idle.await(5, TimeUnit.SECONDS);
            if (done.getAsBoolean()) return true;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // A short real pause gives other threads time between fake-clock steps.
            Thread.sleep(5);
        }
        // A final check, so a condition met during the last step still counts.
        return done.getAsBoolean();
    }

    /** The device's PCM decoder (a pass-through, as on a phone), which ExoPlayer plays WAV with. */
    public static void installPcmDecoder() {
        // The codec entry advertises raw audio, mono, at 8000 Hz, matching the WAV's format, so
        // codec selection finds a decoder.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder()
                .setName("test.raw.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createAudioFormat(MimeTypes.AUDIO_RAW, 8000, 1))
                        .build())
                .build());
        // The input and output buffers are 64 KiB each, and the codec copies each input buffer to
        // the output unchanged.
        ShadowMediaCodec.addDecoder("test.raw.decoder",
                new ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024, (in, out) -> out.put(in)));
    }

    @Before
    public void setUp() {
        installPcmDecoder();
        thread = new HandlerThread("PlayerThread");
        thread.start();
        handler = new Handler(thread.getLooper());
        Application app = RuntimeEnvironment.getApplication();
        // The player is created and initialized on its own thread. Tests post later calls to the
        // same handler, so those calls always run after this one.
        handler.post(() -> {
            player = new PlayerImpl(app, thread.getLooper(), callback);
            player.init();
        });
    }

    @After
    public void tearDown() {
        // release is posted before quitSafely, which still runs messages already due, so the
        // player is released before the looper stops.
        handler.post(() -> player.release());
        thread.quitSafely();
    }

    @Test
    public void playsSongToItsEnd() throws Exception {
        // The file is 1000 ms long, so the last progress report is expected to be "pos 1000".
        File wav = writeWav(new File(RuntimeEnvironment.getApplication().getCacheDir(), "one.wav"), 1000);
        handler.post(() -> {
            player.setSong(song(wav, "1"));
            player.play();
        });
        assertTrue(runUntil(() -> events.contains("completed"), 10000));
        // The song must be announced before playback starts.
        assertTrue(events.indexOf("song") < events.indexOf("started"));
        assertTrue(events.contains("prepared"));
        // The event just before "completed" must be progress at the file's full length.
        assertEquals("pos 1000", events.get(events.indexOf("completed") - 1));
    }

    @Test
    public void missingFileIsReportedAsError() throws Exception {
        // Setting the song alone, with no play call, is enough to produce the error.
        handler.post(() -> player.setSong(song(new File("/nonexistent/x.wav"), "x")));
        assertTrue(events.toString(), runUntil(() -> events.contains("error"), 2000));
        // A song that cannot be opened is never announced as the current song.
        assertFalse(events.contains("song"));
    }
}
