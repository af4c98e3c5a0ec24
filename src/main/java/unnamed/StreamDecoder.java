/*
 * Decoder contract that takes bytes from an array slice, a Buffer2 or a ByteBuffer through
 * coroutine-style calls, and adds readiness, error handling and flush.
 */
package unnamed;

import java.nio.ByteBuffer;

import kotlin.coroutines.Continuation;

public interface StreamDecoder {
    boolean handleThrowable(Throwable th);

    boolean isReady();

    Object decodeBytes(byte[] bArr, int i, int i2, Continuation continuation);

    Object decodeStream(Buffer2 buffer2, Continuation continuation);

    Object decodeBuffer(ByteBuffer byteBuffer, Continuation continuation);

    void flush();
}
