/*
 * Read-only list view over an enum's entries array. Lookups use each constant's ordinal as its
 * index instead of scanning the array.
 */
package unnamed;

import java.io.Serializable;

public final class EnumEntriesList extends AbstractList implements EnumEntries, Serializable {
    public final Enum[] entries;

    @Override
    public final boolean contains(Object element) {
        // Arguments that are not enums are never reported as contained.
        return element instanceof Enum ? containsEnum((Enum) element) : false;
    }

    @Override
    public final int indexOf(Object element) {
        if (element instanceof Enum) {
            return indexOfEnum((Enum) element);
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object element) {
        if (element instanceof Enum) {
            return lastIndexOfEnum((Enum) element);
        }
        return -1;
    }

    @Override
    public int getSize() {
        return this.entries.length;
    }

    public EnumEntriesList(Enum[] entries) {
        Intrinsics.checkNotNullParameter(entries, "entries");
        this.entries = entries;
    }

    @Override
    public Enum get(int index) {
        // Throws IndexOutOfBoundsException for any index outside 0 until size.
        AbstractList.Companion.checkElementIndex(index, this.entries.length);
        return this.entries[index];
    }

    public boolean containsEnum(Enum element) {
        Intrinsics.checkNotNullParameter(element, "element");
        // An ordinal counts only if the slot at that position holds the same constant, so an
        // in-range constant of another enum returns false. getOrNull gives null for an ordinal
        // that is out of range.
        return (Enum) ArraysKt.getOrNull(this.entries, element.ordinal()) == element;
    }

    public int indexOfEnum(Enum element) {
        Intrinsics.checkNotNullParameter(element, "element");
        int ordinal = element.ordinal();
        if ((Enum) ArraysKt.getOrNull(this.entries, ordinal) == element) {
            return ordinal;
        }
        return -1;
    }

    public int lastIndexOfEnum(Enum element) {
        Intrinsics.checkNotNullParameter(element, "element");
        // Only the ordinal's slot is checked, so the last index is always the same as the first.
        return indexOf(element);
    }
}
