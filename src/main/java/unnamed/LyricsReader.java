/*
 * Extracts lyrics text from a file, choosing a parser by the lowercased path's extension. For .mp4
 * and .m4a it follows a chain of nested atoms found with PathUtil.findAtom down to the lyrics
 * atom, then hands that atom's payload to readText. For .mp3 it locates a USLT frame with
 * PathUtil.findFrame and reads the 1024 bytes after the frame header. When those bytes start with
 * a known signature, it parses a block of length-prefixed UTF-16LE entries itself; otherwise it
 * passes the frame body to decodeFrames. Missing pieces and most read errors end in a null result,
 * and each path opens its own FileInputStream on the file.
 */
package unnamed;

import kotlin.text.Regex;
import kotlin.text.StringsKt;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public final class LyricsReader {
    public static final LyricsReader INSTANCE = new LyricsReader();

    /**
     * These prefixes are compared against the start of the 1024 bytes read after a USLT frame
     * header; a match selects the entry-block parser in readLyrics instead of decodeFrames. Every
     * prefix begins with the same three bytes as HEADER_PREFIX.
     */
    public static final byte[][] FRAME_SIGNATURES = {
            { 41, 0, 91, 77, 95, 67, 73, 84, 89, 93 },
            { 41, 0, 91, 118, 105, 108, 105, 118, 32 },
            { 41, 0, 91, 105, 65, 85, 68, 73, 79, 32 },
            { 41, 0, 91, 67, 79, 87, 79, 78, 32 },
            { 41, 0, 91, 50, 32, 76, 73, 78, 69, 83, 93 },
            { 41, 0, 91, 51, 32, 76, 73, 78, 69, 83, 93 },
            { 41, 0, 91, 89, 80, 45 },
            { 41, 0, 91, 89, 72, 45 }
    };

    /**
     * When no signature matches but the data still begins with these three bytes, readLyrics
     * returns null instead of decoding the frame as plain text.
     */
    public static final byte[] HEADER_PREFIX = { 41, 0, 91 };

    /**
     * Returns null for a missing file and for any extension other than .mp3, .mp4 or .m4a. The
     * extension test lowercases the absolute path with the default locale.
     */
    public static final String readLyrics(File testFile) {
        if (!testFile.exists()) {
            return null;
        }
        String absolutePath = testFile.getAbsolutePath();
        Locale locale = Locale.getDefault();
        String lowerCase = absolutePath.toLowerCase(locale);

        if (!StringsKt.endsWith(lowerCase, ".mp3", false)) {
            if (StringsKt.endsWith(lowerCase, ".mp4", false) || StringsKt.endsWith(lowerCase, ".m4a", false)) {
                // Lyrics live in moov/udta/meta/ilst/©lyr
                int moovOffset = PathUtil.findAtom(testFile, "moov", 0);
                if (moovOffset != -1) {
                    // Each child search begins just past its parent's 8-byte size-and-type header.
                    int udtaOffset = PathUtil.findAtom(testFile, "udta", moovOffset + 8);
                    if (udtaOffset != -1) {
                        int metaOffset = PathUtil.findAtom(testFile, "meta", udtaOffset + 8);
                        if (metaOffset != -1) {
                            // The meta atom has four more bytes after its header, so the search
                            // for its children starts 12 bytes in.
                            int ilstOffset = PathUtil.findAtom(testFile, "ilst", metaOffset + 12);
                            if (ilstOffset != -1) {
                                int lyricsOffset = PathUtil.findAtom(testFile, "©lyr", ilstOffset + 8);
                                if (lyricsOffset != -1) {
                                    // Skipping lyricsOffset + 8 passes the lyrics atom's own
                                    // header. The 16 bytes read then hold the inner atom's size
                                    // and type followed by eight more bytes, so the text starts at
                                    // lyricsOffset + 24 and is atomSize - 16 bytes long.
                                    byte[] atomHeader = new byte[16];
                                    Log.v("LyricsPlayer", "Has lyr!!");
                                    FileInputStream fileInputStream;
                                    try {
                                        fileInputStream = new FileInputStream(testFile);
                                        if (lyricsOffset + 8 > 0) {
                                            fileInputStream.skip(lyricsOffset + 8);
                                        }
                                        fileInputStream.read(atomHeader);
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                        return null;
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        return null;
                                    }
                                    try {
                                        fileInputStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    // The first four header bytes form a big-endian 32-bit size;
                                    // for example, bytes 0, 0, 1, 4 give 260, so readText would
                                    // take 244 bytes of text.
                                    int atomSize = (((atomHeader[0] & 255) << 24) & (-16777216)) | (((atomHeader[1] & 255) << 16) & 16711680) | (((atomHeader[2] & 255) << 8) & 65280) | (atomHeader[3] & 255);
                                    String lyrics;
                                    // Only a "data" atom carries the text
                                    if (atomHeader[4] == 100 && atomHeader[5] == 97 && atomHeader[6] == 116 && atomHeader[7] == 97) {
                                        lyrics = INSTANCE.readText(testFile, lyricsOffset + 24, atomSize - 16, StandardCharsets.UTF_8);
                                    } else {
                                        lyrics = null;
                                    }
                                    return lyrics;
                                }
                            }
                        }
                    }
                }
            }
            return null;
        }
        byte[] frameHeader = new byte[10];
        // A result of -1 is treated as no frame; any other value is where the 10-byte header read
        // below begins.
        int frameOffset = PathUtil.findFrame(testFile, "USLT", 0, false);
        if (frameOffset != -1) {
            // frameData holds the 1024 bytes right after the 10-byte header; a file too short to
            // fill it gives null.
            byte[] frameData = new byte[1024];
            FileInputStream fileInputStream;
            try {
                fileInputStream = new FileInputStream(testFile);
                if (frameOffset > 0) {
                    fileInputStream.skip(frameOffset);
                }
                fileInputStream.read(frameHeader);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            int total = 0;
            int count;
            // read may return fewer bytes than requested, so this loops until the buffer is full
            // or the stream ends.
            while (total != 1024) {
                try {
                    count = fileInputStream.read(frameData, total, 1024 - total);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                if (count <= 0) {
                    break;
                }
                total += count;
            }
            if (total != 1024) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }
            // Does the data start with one of the known signatures?
            boolean matched = true;
            // matched is reset for each signature and the loop stops at the first full prefix
            // match, so afterwards it is true only when some signature matched.
            for (int signature = 0; signature < FRAME_SIGNATURES.length; signature++) {
                matched = true;
                for (int index = 0; index < FRAME_SIGNATURES[signature].length; index++) {
                    if (frameData[index] != FRAME_SIGNATURES[signature][index]) {
                        matched = false;
                        break;
                    }
                }
                if (matched) {
                    break;
                }
            }
            if (matched) {
                // Entries start at offset 66: a type byte (7 or 8), a zero byte, and the text length at +5
                StringBuffer stringBuffer = new StringBuffer();
                // needsRefill carries over between outer passes: after a refill it stays true, so
                // a pass that runs past offset 1018 without hitting a bad entry refills again.
                boolean needsRefill = false;
                while (true) {
                    // Each pass restarts at 66 because a refill moves the unread bytes to that
                    // offset.
                    int position = 66;
                    boolean invalid;
                    while (true) {
                        // Entries are read only while position is below 1018, which leaves room
                        // for the six entry-header bytes; past that the pass ends without marking
                        // the data invalid.
                        if (position < 1018) {
                            byte type = frameData[position];
                            if ((type != 8 && type != 7) || frameData[position + 1] != 0) {
                                // A byte that does not start an entry ends parsing. Four zero
                                // bytes after at least one appended entry mark a normal end and
                                // return the text; anything else makes the whole result null.
                                if (stringBuffer.length() != 0 && frameData[position] == 0 && frameData[position + 1] == 0
                                        && frameData[position + 2] == 0 && frameData[position + 3] == 0) {
                                    try {
                                        fileInputStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    String string = stringBuffer.toString();
                                    return new Regex("<br>").replace(string, "\n\n");
                                }
                                invalid = true;
                                needsRefill = false;
                                break;
                            }
                            // Type 8 entries are preceded by a blank line, while type 7 entries
                            // are joined directly to the previous text.
                            if (type == 8) {
                                stringBuffer.append("\n\n");
                            }
                            // The length is one unsigned byte, 0..255. The text follows as
                            // UTF-16LE at +6.
                            int length = frameData[position + 5] & 255;
                            // An entry whose text would reach offset 1018 is not decoded here;
                            // instead it triggers a refill. Example: at position 70 a length of 40
                            // decodes bytes 76 to 115 and moves position to 116.
                            if (position + 5 + length < 1018 && length >= 0) {
                                stringBuffer.append(new String(frameData, position + 6, Math.min(length, 1018 - position), Charset.forName("UTF-16LE")));
                                position += length + 6;
                                continue;
                            }
                            needsRefill = true;
                        }
                        invalid = false;
                        break;
                    }
                    if (invalid) {
                        try {
                            fileInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                    if (needsRefill) {
                        // Move the unread tail back to offset 66 and fill up the rest of the buffer
                        int remaining = 1024 - position;
                        for (int index = 0; index < remaining; index++) {
                            frameData[index + 66] = frameData[position + index];
                        }
                        int filled;
                        int refillCount;
                        for (filled = 1090 - position; filled != 1024; filled += refillCount) {
                            try {
                                refillCount = fileInputStream.read(frameData, filled, 1024 - filled);
                            } catch (IOException e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (refillCount <= 0) {
                                break;
                            }
                        }
                        // If the stream ends before the buffer is full again, the result is null
                        // and any text already gathered is discarded.
                        if (filled != 1024) {
                            try {
                                fileInputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            return null;
                        }
                        continue;
                    }
                    // This is reached when a pass stops with neither invalid data nor a pending
                    // refill. The collected text is returned with each <br> turned into a blank
                    // line.
                    if (stringBuffer.length() > 0) {
                        try {
                            fileInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        String string = stringBuffer.toString();
                        return new Regex("<br>").replace(string, "\n\n");
                    }
                }
            }
            try {
                fileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // This point is reached only when no signature matched.
            byte[] prefix = HEADER_PREFIX;
            if (prefix[0] == frameData[0] && prefix[1] == frameData[1] && prefix[2] == frameData[2]) {
                return null;
            }
            int frameSize = (((frameHeader[0] & 255) << 24) & (-16777216)) | (((frameHeader[1] & 255) << 16) & 16711680) | (((frameHeader[2] & 255) << 8) & 65280) | (frameHeader[3] & 255);
            // Header byte 6 picks the charset: 1 and 4 give UTF-16LE, 2 gives UTF-16BE, 3 gives
            // UTF-8, and any other value, including 0, falls back to EUC-KR.
            byte encoding = frameHeader[6];
            Charset charset = encoding != 1 ? encoding != 2 ? encoding != 3 ? encoding != 4 ? Charset.forName("EUC-KR") : Charset.forName("UTF-16LE") : Charset.forName("UTF-8") : Charset.forName("UTF-16BE") : Charset.forName("UTF-16LE");
            // With the UTF-16 encodings (1, 2 and 4), step 2 makes decodeFrames look for two-byte
            // zero terminators; the other encodings use single zero bytes.
            return INSTANCE.decodeFrames(testFile, frameOffset + 10, frameSize - 4, (encoding == 4 || encoding == 1 || encoding == 2) ? 2 : 1, charset);
        } else {
            return null;
        }
    }

    /**
     * Returns the text between the first and second terminator, or from the first terminator to
     * the end when there is no second. It returns null when the size is outside 2..10000, the read
     * falls short, no terminator exists, or two terminators sit back to back. The result keeps the
     * leading line break from the buffer's initial content.
     */
    public final String decodeFrames(File testFile, int offset, int packetSize, int step, Charset charsetField) {
        if (packetSize >= 2 && packetSize <= 10000) {
            FileInputStream fileInputStream = null;
            int capacity = packetSize + 2;
            byte[] data = new byte[capacity];
            StringBuffer stringBuffer = new StringBuffer("\n");
            try {
                fileInputStream = new FileInputStream(testFile);
                if (offset > 0) {
                    fileInputStream.skip(offset);
                }
                int total = 0;
                int count;
                while (total != packetSize && (count = fileInputStream.read(data, total, packetSize - total)) > 0) {
                    total += count;
                }
                if (total != packetSize) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return null;
                }
                fileInputStream.close();
                // The spare zeroed byte keeps data[index + 1] inside the array at the last index
                // checked with step 2.
                data[packetSize] = 0;
                // The text sits after the first terminator and ends at the second one or at the end of the data
                int limit = packetSize - step + 1;
                int index = 0;
                int start = 0;
                int terminators = 0;
                while (index < limit) {
                    if (data[index] == 0 && ((step & 1) != 0 || data[index + 1] == 0)) {
                        terminators++;
                        if (terminators == 1) {
                            start = index + step;
                            index = start;
                            // continue skips the step increment because index already points at
                            // the first text byte.
                            continue;
                        }
                        if (terminators == 2) {
                            // Example with step 1: bytes x, 0, H, i, 0 put the first terminator at
                            // 1 and start at 2. The second terminator at 4 gives length 2 and the
                            // text Hi, which is returned as a line break followed by Hi.
                            int length = index - start;
                            if (length >= 1) {
                                stringBuffer.append(new String(data, start, Math.min(length, capacity - start), Charset.forName(charsetField.name())));
                                start = index + step;
                            } else {
                                // An empty text between back-to-back terminators resets the count,
                                // so the method returns null.
                                terminators = 0;
                            }
                            break;
                        }
                    }
                    index += step;
                }
                // With only one terminator, the text runs to the end of the read bytes, provided
                // at least one byte follows it.
                if (terminators == 1 && start < packetSize) {
                    terminators++;
                    stringBuffer.append(new String(data, start, packetSize - start, Charset.forName(charsetField.name())));
                }
                if (terminators == 2) {
                    String string = stringBuffer.toString();
                    String collapsed = new Regex("[\n\r]+").replace(string, "\n");
                    String result = new Regex("<br>").replace(collapsed, "\n");
                    stringBuffer.delete(0, stringBuffer.length());
                    return result;
                }
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                // An IOException from opening, skipping or reading closes the stream if it was
                // opened and gives null.
                try {
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Decodes all packetSize bytes at offset in the given charset without looking for terminators,
     * then collapses line breaks and replaces <br> the same way decodeFrames does. A size outside
     * 2..10000 or a short read gives null.
     */
    public final String readText(File testFile, int offset, int packetSize, Charset charsetField) {
        String text = null;
        if (packetSize >= 2 && packetSize <= 10000) {
            byte[] data = new byte[packetSize + 2];
            try {
                FileInputStream fileInputStream = new FileInputStream(testFile);
                if (offset > 0) {
                    fileInputStream.skip(offset);
                }
                int total;
                int count;
                for (total = 0; total != packetSize; total += count) {
                    count = fileInputStream.read(data, total, packetSize - total);
                    if (count <= 0) {
                        break;
                    }
                }
                if (total != packetSize) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return null;
                }
                text = new String(data, 0, packetSize, Charset.forName(charsetField.name()));
                String collapsed = new Regex("[\n\r]+").replace(text, "\n");
                // trimIndent drops the wrapper's blank first and last lines and strips the
                // smallest indentation shared by the non-blank lines. The blank middle line stays,
                // so the result starts with an empty or whitespace-only line before the text.
                text = StringsKt.trimIndent("\n                \n                " + new Regex("<br>").replace(collapsed, "\n") + "\n                ");
                fileInputStream.close();
                return text;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return text;
        } else {
            return null;
        }
    }
}
