/*
 * Maps classes to handlers. register appends an entry, and find returns the handler of the first
 * entry whose type is the queried class or one of its supertypes. Both methods synchronize on the
 * registry, so registration order decides which handler wins.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class TypeRegistry {
    public final List entries = new ArrayList();

    public synchronized void register(Class cls, TypeHandler handler) {
        this.entries.add(new Entry(cls, handler));
    }

    public synchronized TypeHandler find(Class cls) {
        // The first match wins; for example, with Object registered before String,
        // find(String.class) returns Object's handler. Returns null when nothing matches.
        for (Entry entry : (List<Entry>) this.entries) {
            if (entry.handles(cls)) {
                return entry.handler;
            }
        }
        return null;
    }

    public static final class Entry {

        public final TypeHandler handler;

        public final Class type;

        public Entry(Class cls, TypeHandler handler) {
            this.type = cls;
            this.handler = handler;
        }

        public boolean handles(Class cls) {
            // True when cls is type itself or a subclass or implementer of it.
            return this.type.isAssignableFrom(cls);
        }
    }
}
