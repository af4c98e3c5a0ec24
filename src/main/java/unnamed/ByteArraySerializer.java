/*
 * Serializes byte arrays element by element for kotlinx.serialization on top of
 * PrimitiveArraySerializer. The overridden hooks e, h, k and u only cast and forward to
 * collectionSize, readElementInto, toBuilder and writeContent; r supplies a fresh empty array.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;

public final class ByteArraySerializer extends PrimitiveArraySerializer implements KSerializer {
    public static final ByteArraySerializer INSTANCE = new ByteArraySerializer();

    public ByteArraySerializer() {
        super(k10.w(p20.a));
    }

    @Override
    public int e(Object obj) {
        return collectionSize((byte[]) obj);
    }

    @Override
    public void h(CompositeDecoder decoder, int i, Object obj, boolean z) {
        // The builder argument is cast to r10 without a check.
        readElementInto(decoder, i, (r10) obj, z);
    }

    @Override
    public Object k(Object obj) {
        return toBuilder((byte[]) obj);
    }

    @Override
    public void u(CompositeEncoder encoder, Object obj, int i) {
        writeContent(encoder, (byte[]) obj, i);
    }

    public int collectionSize(byte[] bArr) {
        Intrinsics.i(bArr, "<this>");
        return bArr.length;
    }

    @Override
    public byte[] r() {
        return new byte[0];
    }

    public void readElementInto(CompositeDecoder decoder, int i, r10 builder, boolean z) {
        Intrinsics.i(decoder, "decoder");
        Intrinsics.i(builder, "builder");
        // Reads the element at index i with decoder.C and hands it to builder.e.
        builder.e(decoder.C(getDescriptor(), i));
    }

    public r10 toBuilder(byte[] bArr) {
        Intrinsics.i(bArr, "<this>");
        return new r10(bArr);
    }

    public void writeContent(CompositeEncoder encoder, byte[] content, int i) {
        Intrinsics.i(encoder, "encoder");
        Intrinsics.i(content, "content");
        // Writes only the first i bytes in index order, and i must not exceed content.length or
        // the array access throws. For example, i = 2 over {7, 8, 9} writes 7 at index 0 and 8 at
        // index 1.
        for (int i2 = 0; i2 < i; i2++) {
            encoder.encodeByteElement(getDescriptor(), i2, content[i2]);
        }
    }
}
