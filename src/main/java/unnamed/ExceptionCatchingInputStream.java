/*
 * Wraps another InputStream and forwards each call to it. It keeps the IOException thrown by any
 * read or skip before rethrowing it, so the holder of the wrapper can check getException
 * afterwards even if an intermediate reader swallowed the error. Instances are recycled: obtain
 * takes one from a shared pool or makes a new one and sets its stream. release clears both fields
 * and returns the instance to the pool.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

public final class ExceptionCatchingInputStream extends InputStream {
    /**
     * Shared by all instances; obtain and release both lock on it.
     */
    public static final Queue pool = ObjectsUtil.createQueue(0);
    public IOException exception;
    public InputStream stream;

    public ExceptionCatchingInputStream() {
    }

    @Override // java.io.InputStream
    public int available() throws IOException {
        return this.stream.available();
    }

    @Override // java.io.InputStream, java.io.Closeable, java.lang.AutoCloseable
    public void close() throws IOException {
        this.stream.close();
    }

    public IOException getException() {
        return this.exception;
    }

    public void setStream(InputStream inputStream) {
        this.stream = inputStream;
    }

    @Override // java.io.InputStream
    public void mark(int i) {
        this.stream.mark(i);
    }

    @Override // java.io.InputStream
    public boolean markSupported() {
        return this.stream.markSupported();
    }

    /**
     * Does not close the wrapped stream. After this call the instance may be handed to another
     * obtain caller, so it must not be used again.
     */
    public void release() {
        this.exception = null;
        this.stream = null;
        synchronized (pool) {
            pool.offer(this);
        }
    }

    @Override // java.io.InputStream
    public synchronized void reset() throws IOException {
        this.stream.reset();
    }

    @Override // java.io.InputStream
    public long skip(long j) throws IOException {
        try {
            return this.stream.skip(j);
        } catch (IOException e) {
            // Stored before rethrowing, so the caller still sees the failure.
            this.exception = e;
            throw e;
        }
    }

    @Override // java.io.InputStream
    public int read() throws IOException {
        try {
            return this.stream.read();
        } catch (IOException e) {
            this.exception = e;
            throw e;
        }
    }

    public static ExceptionCatchingInputStream obtain(InputStream inputStream) {
        ExceptionCatchingInputStream exceptionCatchingInputStream;
        synchronized (pool) {
            exceptionCatchingInputStream = (ExceptionCatchingInputStream) pool.poll();
        }
        if (exceptionCatchingInputStream == null) {
            exceptionCatchingInputStream = new ExceptionCatchingInputStream();
        }
        exceptionCatchingInputStream.setStream(inputStream);
        return exceptionCatchingInputStream;
    }

    @Override // java.io.InputStream
    public int read(byte[] bArr) throws IOException {
        try {
            return this.stream.read(bArr);
        } catch (IOException e) {
            this.exception = e;
            throw e;
        }
    }

    @Override // java.io.InputStream
    public int read(byte[] bArr, int i, int i2) throws IOException {
        try {
            return this.stream.read(bArr, i, i2);
        } catch (IOException e) {
            this.exception = e;
            throw e;
        }
    }
}
