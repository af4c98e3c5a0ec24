/*
 * Turns a resource whose content provides a ByteBuffer into a byte-array resource of that buffer's
 * bytes; decode options are ignored.
 */
package unnamed;

import java.nio.ByteBuffer;

public class ByteBufferDecoder implements ResourceTranscoder {
    @Override
    public Resource decode(Resource resource, DecodeOptions decodeOptions) {
        // The cast fails with ClassCastException when the resource content is not a
        // ByteBufferProvider.
        ByteBuffer buffer = ((ByteBufferProvider) resource.get()).getByteBuffer();
        return new ByteArrayResource(ByteBufferUtils.toBytes(buffer));
    }
}
