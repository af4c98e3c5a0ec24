/*
 * Serializes unsigned byte arrays with kotlinx.serialization on top of PrimitiveArraySerializer.
 * Each Object-typed override casts its argument to UByteArray and passes the result of v() to a
 * typed overload working on byte[]. Elements travel one at a time as inline bytes, addressed by
 * index through the serializer's descriptor.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;

public final class UByteArraySerializer extends PrimitiveArraySerializer implements KSerializer {
    public static final UByteArraySerializer INSTANCE = new UByteArraySerializer();

    public UByteArraySerializer() {
        // The element serializer from UByteArrayCompanion is wrapped by BuiltinSerializers to form
        // the superclass argument.
        super(BuiltinSerializers.serializer(UByteArrayCompanion.elementSerializer));
    }

    @Override
    public int collectionSize(Object uByteArray) {
        return collectionSize(((UByteArray) uByteArray).v());
    }

    @Override
    public void readElement(CompositeDecoder decoder, int i, Object obj, boolean z) {
        readElement(decoder, i, (UByteArrayBuilder) obj, z);
    }

    @Override
    public Object toBuilder(Object uByteArray) {
        return toBuilder(((UByteArray) uByteArray).v());
    }

    @Override
    public Object empty() {
        return UByteArray.b(w());
    }

    @Override
    public void writeContent(CompositeEncoder encoder, Object uByteArray, int i) {
        writeContent(encoder, ((UByteArray) uByteArray).v(), i);
    }

    public int collectionSize(byte[] collectionSize) {
        Intrinsics.checkNotNullParameter(collectionSize, "$this$collectionSize");
        return UByteArray.p(collectionSize);
    }

    public byte[] w() {
        return UByteArray.d(0);
    }

    public void readElement(CompositeDecoder decoder2, int index, UByteArrayBuilder builder, boolean checkIndex) {
        Intrinsics.checkNotNullParameter(decoder2, "decoder");
        Intrinsics.checkNotNullParameter(builder, "builder");
        // Decodes one byte at index through an inline decoder, boxes it with UByteArrayCompanion
        // and hands it to the builder.
        builder.e(UByteArrayCompanion.box(decoder2.decodeInlineElement(getDescriptor(), index).decodeByte()));
    }

    public UByteArrayBuilder toBuilder(byte[] toBuilder2) {
        Intrinsics.checkNotNullParameter(toBuilder2, "$this$toBuilder");
        return new UByteArrayBuilder(toBuilder2, null);
    }

    public void writeContent(CompositeEncoder encoder2, byte[] content, int size) {
        Intrinsics.checkNotNullParameter(encoder2, "encoder");
        Intrinsics.checkNotNullParameter(content, "content");
        int i = 0;
        // Writes only indices below size: size 3 encodes indices 0, 1 and 2, and size 0 writes
        // nothing.
        while (i < size) {
            encoder2.encodeInlineElement(getDescriptor(), i).encodeByte(UByteArray.n(content, i));
            i++;
        }
    }
}
