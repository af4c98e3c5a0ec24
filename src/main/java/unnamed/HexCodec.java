/*
 * Converts between byte arrays and hex text: hexToBytes checks the whole string first, then splits
 * it into two-character pairs and parses each, while bytesToHex joins the two-digit form of each
 * byte with no separator.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;

public final class HexCodec {
    public static final HexCodec INSTANCE = new HexCodec();

    public final byte[] hexToBytes(String hexString) {
        Intrinsics.checkNotNullParameter(hexString, "hexString");
        int length = hexString.length();
        // An odd length, or any character outside 0-9, a-f and A-F, leads to the single exception
        // below; an empty string passes and yields an empty array.
        boolean valid = length % 2 == 0;
        for (int i = 0; valid && i < length; i++) {
            char charAt = hexString.charAt(i);
            if (!((charAt >= '0' && charAt <= '9') || (charAt >= 'a' && charAt <= 'f') || (charAt >= 'A' && charAt <= 'F'))) {
                valid = false;
            }
        }
        if (!valid) {
            throw new IllegalArgumentException("Invalid hexadecimal representation of an byte array: [" + hexString + "].");
        }
        Iterable chunks = (Iterable) StringChunking.chunked(hexString, 2);
        ArrayList arrayList = new ArrayList(CollectionMapping.collectionSizeOrDefault(chunks, 10));
        Iterator it = chunks.iterator();
        while (it.hasNext()) {
            // Values above 127 wrap when narrowed to byte, e.g. "FF" is 255 and becomes -1. A pair
            // that is not hex has already been rejected above.
            arrayList.add(Byte.valueOf((byte) Integer.parseInt((String) it.next(), RadixUtils.checkRadix(16))));
        }
        return CollectionUtils.toByteArray(arrayList);
    }

    public final String bytesToHex(byte[] byteArray) {
        Intrinsics.checkNotNullParameter(byteArray, "byteArray");
        // Joined with an empty separator and each byte passed through HexByteFormatter, so the
        // bytes 10 and -1 give 0AFF.
        return ArrayJoining.joinToString(byteArray, "", null, null, 0, null, HexByteFormatter.INSTANCE, 30, null);
    }
}
