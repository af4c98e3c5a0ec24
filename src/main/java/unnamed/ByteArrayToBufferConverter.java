/*
 * Converts a byte array to a ByteBuffer by wrapping it without copying, so later writes to the
 * array show through the buffer; the options are ignored.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class ByteArrayToBufferConverter implements Converter2 {
    @Override
    public Object convert(Object data, RequestOptions options) {
        return toByteBuffer((byte[])data, options);
    }

    public ByteBuffer toByteBuffer(byte[] data, RequestOptions options) {
        return ByteBuffer.wrap(data);
    }
}
