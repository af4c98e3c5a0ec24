/*
 * Builds a read-only set from an array, throwing NullPointerException on a null element and
 * IllegalArgumentException on a repeat; an empty array gives an empty set.
 */
package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public abstract class SetUtils {
    public static Set unmodifiableSetOf(Object[] elements) {
        HashSet set = new HashSet<>(elements.length);
        for (Object o : elements) {
            Objects.requireNonNull(o);
            if (!set.add(o)) {
                throw new IllegalArgumentException("duplicate element: " + o);
            }
        }
        return Collections.unmodifiableSet(set);
    }
}
