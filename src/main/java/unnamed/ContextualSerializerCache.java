/*
 * Caches values in two levels, first by serial descriptor and then by a CacheKey, creating the
 * inner map for a descriptor on its first put. getOrPut reads through get and computes and stores
 * a value only when none is found.
 */
package unnamed;

import java.util.Map;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class ContextualSerializerCache {
    public final Map cache = MapFactory.create(16);

    public final Object get(SerialDescriptor serialDescriptor, CacheKey key) {
        Intrinsics.checkNotNullParameter(serialDescriptor, "descriptor");
        Intrinsics.checkNotNullParameter(key, "key");
        // A descriptor never seen before and a key absent from its inner map both give null.
        Map subcache = (Map)this.cache.get(serialDescriptor);
        if(subcache != null) {
            return subcache.get(key);
        }
        return null;
    }

    public final Object getOrPut(SerialDescriptor serialDescriptor, CacheKey key, Function0 defaultValue) {
        Intrinsics.checkNotNullParameter(serialDescriptor, "descriptor");
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(defaultValue, "defaultValue");
        Object result = this.get(serialDescriptor, key);
        // Null counts as absent here; because put rejects a null value, a defaultValue that
        // returns null makes put throw instead of caching it.
        if(result == null) {
            Object computed = defaultValue.invoke();
            this.put(serialDescriptor, key, computed);
            return computed;
        }
        return result;
    }

    public final void put(SerialDescriptor serialDescriptor, CacheKey key, Object value) {
        Intrinsics.checkNotNullParameter(serialDescriptor, "descriptor");
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        Map subcache = (Map)this.cache.get(serialDescriptor);
        if(subcache == null) {
            subcache = MapFactory.create(2);
            this.cache.put(serialDescriptor, subcache);
        }
        subcache.put(key, value);
    }

    /**
     * Declares no equals or hashCode, so each instance is a distinct key compared by identity.
     */
    public static final class CacheKey {
    }
}
