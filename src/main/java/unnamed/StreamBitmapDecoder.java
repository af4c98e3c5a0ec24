/*
 * Decodes a Bitmap resource from an InputStream through the Downsampler. decodeStream wraps the
 * source in a pooled buffered stream unless it already is one, then adds a PooledInputStream that
 * records read exceptions and that ImageReader reads from. The Downsampler gets callbacks that
 * reach the buffered stream and can surface a recorded read error after decoding. Both wrappers
 * are released in finally, the buffered one only when this decoder created it.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;

public class StreamBitmapDecoder implements ResourceDecoder {

    public final Downsampler downsampler;
    public final ArrayPoolStore byteArrayPool;

    public StreamBitmapDecoder(Downsampler downsampler, ArrayPoolStore byteArrayPool) {
        this.downsampler = downsampler;
        this.byteArrayPool = byteArrayPool;
    }

    @Override
    public Resource decode(Object source, int width, int height, DecodeOptions options) throws IOException {
        return decodeStream((InputStream) source,width,height,options);
    }

    @Override
    public boolean handles(Object source, DecodeOptions options) {
        return canDecodeStream((InputStream) source,options);
    }

    public Resource decodeStream(InputStream source, int width, int height, DecodeOptions options) throws IOException {
        RecyclableBufferedInputStream bufferedStream;
        boolean ownsBufferedStream;
        // A stream that is already buffered is reused as is and not released here; the caller
        // keeps ownership of it.
        if (source instanceof RecyclableBufferedInputStream){
            bufferedStream = (RecyclableBufferedInputStream) source;
            ownsBufferedStream = false;
        }else {
            bufferedStream = new RecyclableBufferedInputStream(source, byteArrayPool);
            ownsBufferedStream = true;
        }

        PooledInputStream exceptionStream = PooledInputStream.obtain(bufferedStream);
        ImageReader reader = new ImageReader(exceptionStream);
        BitmapDecodeCallback bitmapCallbacks = new BitmapDecodeCallback(bufferedStream, exceptionStream);
        // The finally block releases the wrappers whether the downsampler returns or throws.
        try {
            return downsampler.f(reader,width,height,options, bitmapCallbacks);
        } finally {
            exceptionStream.release();
            if (ownsBufferedStream) {
                bufferedStream.release();
            }
        }
    }

    public boolean canDecodeStream(InputStream source, DecodeOptions options) {
        return downsampler.p(source);
    }

    /**
     * Callbacks given to the Downsampler that share the two streams built in decodeStream.
     */
    public static class BitmapDecodeCallback implements Downsampler.BitmapCallbacks {

        public final RecyclableBufferedInputStream stream;
        public final PooledInputStream exceptionTracker;

        public BitmapDecodeCallback(RecyclableBufferedInputStream stream, PooledInputStream exceptionTracker) {
            this.stream = stream;
            this.exceptionTracker = exceptionTracker;
        }

        @Override
        public void a() {
            stream.d();
        }

        @Override
        public void b(BitmapPool bitmapPool, Bitmap downsampled) {
            // If a read error was recorded, any decoded bitmap is passed to bitmapPool.c, and then
            // the stored IOException is rethrown even though b declares no checked exception.
            IOException e = exceptionTracker.getException();
            if (e != null) {
                if (downsampled != null){
                    bitmapPool.c(downsampled);
                }
                throw sneakyThrow(e);
            }
        }

        // Rethrows a checked exception from a method that does not declare it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
