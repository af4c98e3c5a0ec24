/*
 * Wraps a stream and forwards every read, skip and close to it unchanged. available() reports a
 * large fixed count until some read returns -1, then reports zero from then on.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class EndTrackingInputStream extends InputStream {
    public final InputStream source;
    // Reported by available() until the end of the source stream has been seen.
    public int remaining = 1073741824;

    public EndTrackingInputStream(InputStream source) {
        this.source = source;
    }

    /**
     * Passes the read result through as is. A -1 end marker drops remaining to zero for good,
     * since nothing raises it again; skip does not pass through here, so skipping to the end
     * leaves the count unchanged.
     */
    public final int noteRead(int read) {
        if (read == -1) {
            this.remaining = 0;
        }
        return read;
    }

    @Override
    public int available() {
        return this.remaining;
    }

    @Override
    public void close() throws IOException {
        this.source.close();
    }

    @Override
    public long skip(long total) throws IOException {
        return this.source.skip(total);
    }

    @Override
    public int read() throws IOException {
        return noteRead(this.source.read());
    }

    @Override
    public int read(byte[] dst) throws IOException {
        return noteRead(this.source.read(dst));
    }

    @Override
    public int read(byte[] dst, int offset, int byteCount) throws IOException {
        return noteRead(this.source.read(dst, offset, byteCount));
    }
}
