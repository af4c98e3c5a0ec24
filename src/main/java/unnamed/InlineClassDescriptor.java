/*
 * A serial descriptor for an inline class, built on GeneratedClassDescriptor, that always reports
 * itself as inline. Equality is structural: two descriptors match when their serial names and type
 * parameter descriptors agree, and when each element's serial name and kind agree index by index.
 */
package unnamed;

import java.util.Arrays;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class InlineClassDescriptor extends GeneratedClassDescriptor {
    public final boolean inlineFlag;

    public InlineClassDescriptor(final String name, final GeneratedSerializer generatedSerializer) {
        // The argument checks run inside the super call because no statement may come before it;
        // checkArguments returns the name unchanged.
        super(checkArguments(name, generatedSerializer), generatedSerializer, 1);
        this.inlineFlag = true;
    }

    private static String checkArguments(final String name, final GeneratedSerializer generatedSerializer) {
        Intrinsics.i(name, "name");
        Intrinsics.i(generatedSerializer, "generatedSerializer");
        return name;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof InlineClassDescriptor)) {
            return false;
        }
        final String serialName = this.getSerialName();
        final SerialDescriptor serialDescriptor = (SerialDescriptor)o;
        if (!Intrinsics.d(serialName, serialDescriptor.getSerialName())) {
            return false;
        }
        final InlineClassDescriptor inlineClassDescriptor = (InlineClassDescriptor)o;
        if (inlineClassDescriptor.isInline()) {
            if (Arrays.equals(this.typeParameterDescriptors(), inlineClassDescriptor.typeParameterDescriptors())) {
                // Element counts are compared first, so the indexed loop cannot run past the other
                // descriptor's elements.
                if (this.getElementsCount() != serialDescriptor.getElementsCount()) {
                    return false;
                }
                // Returns false at the first element whose serial name or kind differs; a
                // descriptor with zero elements skips the loop and matches on the earlier checks
                // alone.
                for (int count = this.getElementsCount(), i = 0; i < count; ++i) {
                    if (!Intrinsics.d(this.getElementDescriptor(i).getSerialName(), serialDescriptor.getElementDescriptor(i).getSerialName())) {
                        return false;
                    }
                    if (!Intrinsics.d(this.getElementDescriptor(i).getKind(), serialDescriptor.getElementDescriptor(i).getKind())) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Derived only from the base hash times 31, and int overflow wraps.
        return super.hashCode() * 31;
    }

    @Override
    public boolean isInline() {
        return this.inlineFlag;
    }
}
