/*
 * Decodes images held in a ByteBuffer by wrapping the buffer as an ImageDecoder.Source and passing
 * it, with the requested size and options, to an ImageDownsampler.
 */
package unnamed;

import android.graphics.ImageDecoder;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class ByteBufferImageDecoder implements ResourceDecoder {
    public final ImageDownsampler imageDecoder = new ImageDownsampler();

    @Override
    public Resource decode(Object source, int width, int height, DecodeOptions options) throws IOException {
        // The cast expects a ByteBuffer; any other source type throws ClassCastException.
        return decodeBuffer((ByteBuffer) source, width, height, options);
    }

    @Override
    public boolean handles(Object source, DecodeOptions options) {
        return handlesBuffer((ByteBuffer) source, options);
    }

    public Resource decodeBuffer(ByteBuffer source, int width, int height, DecodeOptions options)
            throws IOException {
        ImageDecoder.Source imageDecoderSource = ImageDecoder.createSource(source);
        return imageDecoder.decode(imageDecoderSource, width, height, options);
    }

    /**
     * Accepts every buffer without inspecting it, so data that cannot be decoded only fails later,
     * inside decode.
     */
    public boolean handlesBuffer(ByteBuffer source, DecodeOptions options) {
        return true;
    }
}
