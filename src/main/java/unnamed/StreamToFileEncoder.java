/*
 * Copies an InputStream into a file through a 64 KiB buffer borrowed from a shared array pool.
 * Success is reported as a boolean, and failures are logged rather than thrown. The buffer goes
 * back to the pool on every path, and the input stream is left open for the caller.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamToFileEncoder implements Encoder {
    public final ArrayPoolStore bytePool;

    public StreamToFileEncoder(ArrayPoolStore bytePool) {
        super();
        this.bytePool = bytePool;
    }

    @Override
    public boolean encode(Object data, File file, DecodeOptions options) {
        // The data is cast to InputStream, so any other type fails with ClassCastException here.
        return this.writeStream(((InputStream) data), file, options);
    }

    public boolean writeStream(InputStream data, File file, DecodeOptions options) {
        // Borrows 65536 bytes from the pool. The finally block returns the buffer whether the copy
        // succeeds or fails.
        byte[] buffer = (byte[]) this.bytePool.get(65536, byte[].class);
        boolean result = false;
        OutputStream stream = null;

        try {
            stream = new FileOutputStream(file);
            while (true) {
                int read = data.read(buffer);
                // read returns -1 only at end of stream. Any other count, including 0, is written
                // as is.
                if (read == -1) break;
                stream.write(buffer, 0, read);
            }
            // Closing inside the try makes a failed flush on close count as a failure. The second
            // close in finally then repeats it and drops any exception.
            stream.close();
            result = true;
        } catch (IOException ex) {
            // Level 3 is DEBUG. Whether or not the failure is logged, it is swallowed and result
            // stays false.
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", ex);
            }
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
            this.bytePool.put(buffer);
        }
        return result;
    }
}
