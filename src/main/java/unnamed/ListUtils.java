/*
 * Builds a two-element list from the given values through ListFactory.fromArray.
 */
package unnamed;

import java.util.List;

public abstract class ListUtils {
    public static List listOf(Object t1, Object t2) {
        return ListFactory.fromArray(new Object[]{t1, t2});
    }
}
