/*
 * Builds small MP3 files in a temporary folder and checks what LyricsReader.readLyrics returns for
 * them. A file is written as the "ID3" marker, a version byte of 3, a flags byte, a four-byte
 * synchsafe tag size, one frame, and 2048 zero bytes of audio. A tag whose only frame is a title
 * gives null. A USLT frame gives its text behind a leading line break. A USLT frame that carries a
 * synced lyric with a long line gives that line behind two line breaks.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The lyric the edit screen starts from when the song carries one: the USLT frame of an MP3's
 * ID3v2 tag. A tag without that frame gives none.
 */
public class LyricsReaderTest {
    /**
     * Each test gets a fresh directory, so the fixed file names never collide between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void readsTheUnsyncedLyricFrameOfAnMp3() throws IOException {
        File song = mp3("TIT2", "노래 제목");
        // A title frame alone is not a lyric, so the reader finds nothing.
        assertNull(LyricsReader.readLyrics(song));

        song = mp3("USLT", "첫 줄\n둘째 줄");
        // The reader's result starts with a line break before the frame's text.
        assertEquals("\n첫 줄\n둘째 줄", LyricsReader.readLyrics(song));
    }

    /** A synced lyric (the signature, its entries from byte 66) with a line of 66 characters: 132 bytes of text. */
    @Test(timeout = 10_000)
    public void readsASyncedLyricLineOf128BytesOrMore() throws IOException {
        // This line is 66 characters, which is 132 bytes in UTF-16LE, so its one-byte length is
        // over 127.
        String line = "Under the bright city lights we walk along the river until morning";
        byte[] text = line.getBytes(StandardCharsets.UTF_16LE);
        byte[] lyric = new byte[1100];
        System.arraycopy(LyricsReader.FRAME_SIGNATURES[0], 0, lyric, 0, LyricsReader.FRAME_SIGNATURES[0].length);
        lyric[66] = 8;
        // The cast stores 132 as 0x84, which a signed read would give as -124; the assertion needs
        // the full line, so the reader must take this byte as unsigned.
        lyric[71] = (byte) text.length;
        System.arraycopy(text, 0, lyric, 72, text.length);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Encoding byte 1 (UTF-16 in ID3) is followed by the language, and then the lyric bytes
        // come at once.
        body.write(1);
        body.write("kor".getBytes(StandardCharsets.ISO_8859_1));
        body.write(lyric);
        ByteArrayOutputStream tag = new ByteArrayOutputStream();
        tag.write("USLT".getBytes(StandardCharsets.ISO_8859_1));
        // The frame size is big-endian in the middle two bytes: the body is 1 + 3 + 1100 = 1104,
        // giving bytes 4 and 80 (4 × 256 + 80).
        tag.write(new byte[] {0, 0, (byte) (body.size() >> 8), (byte) body.size(), 0, 0});
        body.writeTo(tag);
        File song = folder.newFile("synced.mp3");
        try (FileOutputStream out = new FileOutputStream(song)) {
            out.write("ID3".getBytes(StandardCharsets.ISO_8859_1));
            // A synchsafe size uses 7 bits per byte: the tag is 10 + 1104 = 1114, giving 8 and 90
            // (8 × 128 + 90 = 1114).
            out.write(new byte[] {3, 0, 0, 0, 0, (byte) (tag.size() >> 7), (byte) (tag.size() & 127)});
            tag.writeTo(out);
            out.write(new byte[2048]);
        }

        // The timeout fails the test rather than let it run on if the reader never returns.
        assertEquals("\n\n" + line, LyricsReader.readLyrics(song));
    }

    /** An ID3v2.3 tag with one UTF-8 frame (encoding, language "kor", empty descriptor, text) before some audio bytes. */
    private File mp3(String frameId, String text) throws IOException {
        // Encoding 3 is UTF-8; the 0 after the language ends an empty descriptor.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(3);
        body.write("kor".getBytes(StandardCharsets.ISO_8859_1));
        body.write(0);
        body.write(text.getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream tag = new ByteArrayOutputStream();
        tag.write(frameId.getBytes(StandardCharsets.ISO_8859_1));
        // Only the low byte carries the size, so the body must stay under 256 bytes; "노래 제목" gives
        // 1 + 3 + 1 + 13 = 18.
        tag.write(new byte[] {0, 0, 0, (byte) body.size(), 0, 0});
        body.writeTo(tag);
        // newFile refuses a name that already exists, so each frame id can be used only once per
        // test.
        File file = folder.newFile(frameId + ".mp3");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("ID3".getBytes(StandardCharsets.ISO_8859_1));
            // With one size byte the tag must stay at or under 127 bytes; the 18-byte title body
            // makes a 28-byte tag.
            out.write(new byte[] {3, 0, 0, 0, 0, 0, (byte) tag.size()});
            tag.writeTo(out);
            out.write(new byte[2048]);
        }
        return file;
    }
}
