/*
 * Tracks which elements of a serial descriptor have been read. The ElementTracker does the
 * bookkeeping and, through a ReadIfAbsentFunction bound to this reader, can ask readIfAbsent
 * whether an unread element may still be accepted. The last answer is kept in readIfAbsentFlag.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class SerialDescriptorReader {
    public boolean readIfAbsentFlag;
    public final ElementTracker bitMask;

    public SerialDescriptorReader(SerialDescriptor serialDescriptor) {
        Intrinsics.checkNotNullParameter(serialDescriptor, "descriptor");
        this.bitMask = new ElementTracker(serialDescriptor, new ReadIfAbsentFunction(this));
    }

    public static final boolean readIfAbsentOf(SerialDescriptorReader reader, SerialDescriptor serialDescriptor, int i) {
        return reader.readIfAbsent(serialDescriptor, i);
    }

    public final boolean isReadIfAbsentFlag() {
        return this.readIfAbsentFlag;
    }

    public final void markRead(int i) {
        this.bitMask.mark(i);
    }

    public final int nextUnreadIndex() {
        return this.bitMask.nextUnmarkedIndex();
    }

    public final boolean readIfAbsent(SerialDescriptor serialDescriptor, int i) {
        boolean result = false;
        // Only a required element that accepts null can be filled in when absent
        if (!serialDescriptor.isElementOptional(i) && serialDescriptor.getElementDescriptor(i).isNullable()) {
            result = true;
        }
        // Overwritten on every call, so isReadIfAbsentFlag reflects only the latest element
        // checked; for example, an optional element sets it to false.
        this.readIfAbsentFlag = result;
        return result;
    }
}
