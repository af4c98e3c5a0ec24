/*
 * Serializes UIntArrayCollection values as a sequence of inline UInt elements, on top of
 * PrimitiveArraySerializer. Each Object-typed override unwraps the collection to its int[] storage
 * and calls the typed overload with the same name. Decoding starts from empty or toBuilder and
 * calls readElement once per index into an IntListBuilder. Encoding writes the first i elements in
 * order.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;

public final class IntArraySerializer extends PrimitiveArraySerializer implements KSerializer {
    public static final IntArraySerializer INSTANCE = new IntArraySerializer();

    public IntArraySerializer() {
        // The built-in UInt serializer supplies the descriptor used for every inline element.
        super(BuiltinSerializers.serializer(UInt.Companion));
    }

    @Override
    public int getSize(Object obj) {
        return collectionSize(((UIntArrayCollection) obj).getStorage());
    }

    @Override
    public void readElement(CompositeDecoder cVar, int i, Object obj, boolean z) {
        readElement(cVar, i, (IntListBuilder) obj, z);
    }

    @Override
    public Object toBuilder(Object obj) {
        return toBuilder(((UIntArrayCollection) obj).getStorage());
    }

    @Override
    public Object empty() {
        return UIntArrayCollection.box(emptyArray());
    }

    @Override
    public void writeContent(CompositeEncoder dVar, Object obj, int i) {
        writeContent(dVar, ((UIntArrayCollection) obj).getStorage(), i);
    }

    public int collectionSize(int[] iArr) {
        Intrinsics.checkNotNullParameter(iArr, "$this$collectionSize");
        return UIntArrayCollection.lengthOf(iArr);
    }

    public int[] emptyArray() {
        // Zero-length storage, used when the decoded collection is empty.
        return UIntArrayCollection.allocate(0);
    }

    public void readElement(CompositeDecoder cVar, int i, IntListBuilder intListBuilder, boolean z) {
        Intrinsics.checkNotNullParameter(cVar, "decoder");
        Intrinsics.checkNotNullParameter(intListBuilder, "builder");
        // Decodes the element at index i as a plain int and converts it with UInt.fromInt before
        // appending; the boolean argument is not read.
        intListBuilder.addElement(UInt.fromInt(cVar.decodeInlineElement(getDescriptor(), i).decodeInt()));
    }

    public IntListBuilder toBuilder(int[] iArr) {
        Intrinsics.checkNotNullParameter(iArr, "$this$toBuilder");
        return new IntListBuilder(iArr);
    }

    public void writeContent(CompositeEncoder dVar, int[] iArr, int i) {
        Intrinsics.checkNotNullParameter(dVar, "encoder");
        Intrinsics.checkNotNullParameter(iArr, "content");
        // Writes indices 0 to i-1 only; when i is 0, nothing is encoded.
        for (int i2 = 0; i2 < i; i2++) {
            dVar.encodeInlineElement(getDescriptor(), i2).encodeInt(UIntArrayCollection.getElement(iArr, i2));
        }
    }
}
