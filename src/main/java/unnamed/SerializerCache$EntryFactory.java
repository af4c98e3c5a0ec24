/*
 * Creates a new TypeArgumentCacheEntry on every invoke, used to refill a cache slot.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class SerializerCache$EntryFactory implements Function0 {
    @Override
    public final Object invoke() {
        return new TypeArgumentCacheEntry();
    }
}
