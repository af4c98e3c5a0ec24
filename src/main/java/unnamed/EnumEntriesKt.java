/*
 * Wraps a non-null array of enum constants in an EnumEntriesList.
 */
package unnamed;

public abstract class EnumEntriesKt {
    public static final EnumEntries createEnumEntries(Enum[] enumArr) {
        Intrinsics.checkNotNullParameter(enumArr, "entries");
        return new EnumEntriesList(enumArr);
    }
}
