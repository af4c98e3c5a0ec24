package unnamed;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public abstract class SetOperationsKt extends SetsKt {
    /**
     * Returns a set containing all elements from the original set except the elements contained in the
     * given {@code elements} collection.
     */
    public static Set minus(Set set, Iterable elements) {
        Intrinsics.checkNotNullParameter(set, "<this>");
        Intrinsics.checkNotNullParameter(elements, "elements");
        Collection other = CollectionHelpers.toCollection(elements);
        // Nothing to remove, so the result comes straight from toSet on the original set.
        if (other.isEmpty()) {
            return CollectionUtils.toSet((Iterable) set);
        }
        // A Set already has fast contains, so it is queried directly. Other collections go through
        // removeAll on a copy.
        if (other instanceof Set) {
            Iterable source = (Iterable) set;
            LinkedHashSet destination = new LinkedHashSet();
            for (Object element : source) {
                if (!((Set) other).contains(element)) destination.add(element);
            }
            return destination;
        }
        LinkedHashSet result = new LinkedHashSet((Collection) set);
        result.removeAll(other);
        return result;
    }

    /** Returns a set containing all elements of the original set except the given [element]. */
    public static Set minus(Set set, Object element) {
        Intrinsics.checkNotNullParameter(set, "<this>");
        // Only the first equal item is skipped. Since set items are distinct, at most one matches
        // anyway. Iteration order is kept.
        LinkedHashSet destination = new LinkedHashSet(MapUtils.capacity(set.size()));
        boolean removed = false;
        for (Object item : set) {
            boolean add = true;
            if (!removed && Intrinsics.areEqual(item, element)) {
                removed = true;
                add = false;
            }
            if (add) destination.add(item);
        }
        return destination;
    }

    /** Returns a set containing all elements of both the original set and the given [elements] collection. */
    public static Set plus(Set set, Iterable elements) {
        Intrinsics.checkNotNullParameter(set, "<this>");
        Intrinsics.checkNotNullParameter(elements, "elements");
        Number sizeOrNull = CollectionMapping.sizeOrNull(elements);
        // The capacity guess uses the known size when there is one: 3 + 4 gives 7. With no size
        // available, it doubles the set's size.
        int initCapacity = sizeOrNull != null
                ? set.size() + sizeOrNull.intValue()
                : set.size() * 2;
        LinkedHashSet result = new LinkedHashSet(MapUtils.capacity(initCapacity));
        result.addAll((Collection) set);
        CollectionHelpers.addAll(result, elements);
        return result;
    }

    /** Returns a set containing all elements of the original set and the given [element]. */
    public static Set plus(Set set, Object element) {
        Intrinsics.checkNotNullParameter(set, "<this>");
        // Order is kept, with the element last unless it is already present.
        LinkedHashSet result = new LinkedHashSet(MapUtils.capacity(set.size() + 1));
        result.addAll((Collection) set);
        result.add(element);
        return result;
    }
}
