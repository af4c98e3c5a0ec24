/*
 * Serializes double arrays element by element, using the descriptor of the built-in Double
 * serializer that is passed to the base constructor.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;

public final class DoubleArraySerializer extends PrimitiveArraySerializer<Double, double[], DoubleArrayBuilder> implements KSerializer<double[]> {
    public static final DoubleArraySerializer INSTANCE = new DoubleArraySerializer();

    public DoubleArraySerializer() {
        super(BuiltinSerializers.serializer(DoubleCompanion.INSTANCE));
    }

    @Override
    public int collectionSize(double[] array) {
        Intrinsics.checkNotNullParameter(array, "<this>");
        return array.length;
    }

    @Override
    public double[] empty() {
        // No elements are represented by a zero-length array, not by null.
        return new double[0];
    }

    @Override
    public void readElement(CompositeDecoder decoder, int index, DoubleArrayBuilder builder, boolean checkIndex) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        Intrinsics.checkNotNullParameter(builder, "builder");
        // checkIndex is ignored; each decoded value is appended, so the order of elements in the
        // input sets the array order.
        builder.append(decoder.decodeDoubleElement(getDescriptor(), index));
    }

    @Override
    public DoubleArrayBuilder toBuilder(double[] array) {
        Intrinsics.checkNotNullParameter(array, "<this>");
        return new DoubleArrayBuilder(array);
    }

    @Override
    public void writeContent(CompositeEncoder encoder, double[] content, int size) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(content, "content");
        // Only the first size elements are written, each under its own index, so a size beyond
        // content.length throws; e.g. size 2 of {1.5, 2.5, 3.5} writes indices 0 and 1.
        for (int i = 0; i < size; i++) {
            encoder.encodeDoubleElement(getDescriptor(), i, content[i]);
        }
    }
}
