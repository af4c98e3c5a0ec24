/*
 * Reader helpers. copyTo moves every character from a reader into a writer through one char buffer
 * and returns the total count. readText runs copyTo with the default buffer into a StringWriter
 * and returns the collected text. Neither helper closes the reader or the writer.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public abstract class ReadersKt {
    public static final long copyTo(Reader reader, Writer out, int bufferSize) throws IOException {
        char[] buffer = new char[bufferSize];
        long charsCopied = 0L;
        int read = reader.read(buffer);
        while (read >= 0) {
            out.write(buffer, 0, read);
            charsCopied += read;
            read = reader.read(buffer);
        }
        return charsCopied;
    }

    public static long copyTo$default(Reader reader, Writer writer, int bufferSize, int mask, Object marker) throws IOException {
        // Bit 2 of mask marks bufferSize as omitted and replaces it with 8192; readText passes 0
        // with mask 2, so that 0 is never used.
        if ((mask & 2) != 0) {
            bufferSize = 8192;
        }
        return copyTo(reader, writer, bufferSize);
    }

    public static final String readText(Reader reader) throws IOException {
        StringWriter buffer = new StringWriter();
        copyTo$default(reader, buffer, 0, 2, null);
        String stringWriter = buffer.toString();
        return stringWriter;
    }
}
