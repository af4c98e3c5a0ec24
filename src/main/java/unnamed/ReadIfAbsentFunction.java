/*
 * Function-reference wrapper that lets code call readIfAbsent on a bound SerialDescriptorReader as
 * a two-argument function.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function2;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class ReadIfAbsentFunction extends FunctionAdapter2 implements Function2 {
    public ReadIfAbsentFunction(Object obj) {
        super(2, obj, SerialDescriptorReader.class, "readIfAbsent", "readIfAbsent(Lkotlinx/serialization/descriptors/SerialDescriptor;I)Z", 0);
    }


    public final Boolean readIfAbsent2(SerialDescriptor serialDescriptor, int i) {
        Intrinsics.checkNotNullParameter(serialDescriptor, "p0");
        return SerialDescriptorReader.readIfAbsentOf((SerialDescriptorReader) this.receiver, serialDescriptor, i);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // The untyped second argument is unboxed from any Number to an int element index before
        // the call is passed to the receiver.
        return this.readIfAbsent2((SerialDescriptor) obj, ((Number) obj2).intValue());
    }
}
