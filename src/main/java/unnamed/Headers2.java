/*
 * Contract for a header map from names to lists of values, with lookup, bulk and single adds,
 * clearing and a mutability flag.
 */
package unnamed;

import java.util.List;
import java.util.Set;

public interface Headers2 {
    List getValues(String name);

    boolean isMutable();

    void putValues(String name, Iterable values);

    void clear();

    boolean contains(String name);

    void addAll(HeaderValues values);

    void add(String name, String value);

    Set entries();

    boolean isEmpty();

    Set names();
}
