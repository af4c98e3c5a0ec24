/*
 * kotlinx.serialization serializer for int[], built on PrimitiveArraySerializerBase with
 * IntArrayDescriptor. The Object overrides cast their arguments and forward to the typed
 * overloads. Decoding starts from toBuilder, which wraps an existing array in IntArrayAccumulator,
 * and readElement then appends one decoded int per call. Encoding writes the first size elements,
 * each with its index.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;

public final class IntArraySerializer2 extends PrimitiveArraySerializerBase implements KSerializer {
    public static final IntArraySerializer2 INSTANCE = new IntArraySerializer2();

    public IntArraySerializer2() {
        super(SerializerBuiltins.serializerFor(IntArrayDescriptor.INSTANCE));
    }

    @Override
    public int sizeOf(Object obj) {
        return sizeOf((int[]) obj);
    }

    @Override
    public void readElement(CompositeDecoder decoder, int i, Object obj, boolean z) {
        readElement(decoder, i, (IntArrayAccumulator) obj, z);
    }

    @Override
    public Object toBuilder(Object obj) {
        return toBuilder((int[]) obj);
    }

    @Override
    public void writeContent(CompositeEncoder encoder, Object obj, int i) {
        writeContent(encoder, (int[]) obj, i);
    }

    public int sizeOf(int[] array) {
        Intrinsics.checkNotNullParameter(array, "<this>");
        return array.length;
    }

    @Override
    public int[] empty() {
        return new int[0];
    }

    public void readElement(CompositeDecoder decoder, int i, IntArrayAccumulator intArrayBuilder, boolean z) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        Intrinsics.checkNotNullParameter(intArrayBuilder, "builder");
        // Appends the value without using i as a position, so element order follows the order of
        // the calls.
        intArrayBuilder.append(decoder.decodeIntElement(getDescriptor(), i));
    }

    public IntArrayAccumulator toBuilder(int[] array) {
        Intrinsics.checkNotNullParameter(array, "<this>");
        return new IntArrayAccumulator(array);
    }

    /**
     * size must not exceed content.length. Example: content {4,5,6} with size 2 encodes 4 at index
     * 0 and 5 at index 1.
     */
    public void writeContent(CompositeEncoder encoder, int[] content, int size) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(content, "content");
        for (int index = 0; index < size; index++) {
            encoder.encodeIntElement(getDescriptor(), index, content[index]);
        }
    }
}
