/*
 * Computes a hash for a serial descriptor from its serial name, its type parameters, and the
 * serial names and kinds of its elements.
 */
package unnamed;

import java.util.Arrays;

import kotlinx.serialization.descriptors.SerialDescriptor;

public abstract class DescriptorHashing {
    public static final int hashDescriptor(SerialDescriptor serialDescriptor, SerialDescriptor[] typeParams) {
        Intrinsics.checkNotNullParameter(serialDescriptor, "<this>");
        Intrinsics.checkNotNullParameter(typeParams, "typeParams");
        // Seeds with 31 times the name hash plus the type-parameter array hash, then multiplies by
        // 31 so the element hashes that follow shift it.
        int hashCode = (Arrays.hashCode(typeParams) + (serialDescriptor.getSerialName().hashCode() * 31)) * 31;
        Iterable<SerialDescriptor> elementsOf = SerialDescriptors.elementsOf(serialDescriptor);
        int namesHash = 1;
        for (SerialDescriptor element : elementsOf) {
            String serialName = element.getSerialName();
            // A null name or kind adds 0, and both loops walk the same element iterable in the
            // same order.
            namesHash = (namesHash * 31) + (serialName != null ? serialName.hashCode() : 0);
        }
        int kindsHash = 1;
        for (SerialDescriptor element : elementsOf) {
            UiStateBase kind = element.getKind();
            kindsHash = (kindsHash * 31) + (kind == null ? 0 : kind.hashCode());
        }
        return ((hashCode + namesHash) * 31) + kindsHash;
    }
}
