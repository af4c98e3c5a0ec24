/*
 * handles tests whether a source and options are accepted; decode turns the source, two ints and
 * options into a Resource.
 */
package unnamed;

import java.io.IOException;

public interface ResourceDecoder {
    boolean handles(Object obj, DecodeOptions decodeOptions) throws IOException;

    Resource decode(Object obj, int i, int i2, DecodeOptions decodeOptions) throws IOException;
}
