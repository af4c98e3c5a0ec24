/*
 * Turns a byte array into lowercase hexadecimal text through Apache Commons Codec, two characters
 * per byte, so {0x0F, 0xA0} gives "0fa0"; a null array throws.
 */
package unnamed;

import org.apache.commons.codec.binary.Hex;

import kotlin.jvm.internal.Intrinsics;

public final class HexEncoder {
    public static final HexEncoder INSTANCE = new HexEncoder();

    public final String toHexString(byte[] bytes) {
        Intrinsics.checkNotNullParameter(bytes, "bytes");
        char[] encodeHex = Hex.encodeHex(bytes);
        Intrinsics.checkNotNullExpressionValue(encodeHex, "encodeHex(...)");
        return new String(encodeHex);
    }
}
