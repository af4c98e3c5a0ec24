/*
 * Always throws MissingFieldsException, passing it serialDescriptor.e for each missing element
 * index among the 32 bit positions and serialDescriptor.g as its second argument.
 */
package unnamed;

import java.util.ArrayList;

import kotlinx.serialization.descriptors.SerialDescriptor;

public abstract class MissingFields {
    public static final void throwMissingFields(final int n, final int n2, final SerialDescriptor serialDescriptor) {
        Intrinsics.i((Object)serialDescriptor, "descriptor");
        final ArrayList list = new ArrayList();
        // Bits set in n2 but not in n mark the missing element indexes
        int missing = ~n & n2;
        // For example, n=0b101 and n2=0b111 give missing=0b010, so only index 1 is collected.
        for (int index = 0; index < 32; index++) {
            if ((missing & 1) != 0) {
                list.add(serialDescriptor.e(index));
            }
            missing >>>= 1;
        }
        throw new MissingFieldsException(list, serialDescriptor.g());
    }
}
