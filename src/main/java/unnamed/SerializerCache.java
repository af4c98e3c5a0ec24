/*
 * Caches serializers by class and by list of type arguments, and computes misses with the supplied
 * function. Through a ClassCache, each class maps to a soft-referenced entry whose
 * ConcurrentHashMap is keyed by the wrapped argument list. Failures are stored as failed results
 * alongside successes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.functions.Function2;
import kotlin.reflect.KClass;
import kotlin.reflect.KType;

import kotlinx.serialization.KSerializer;

public final class SerializerCache implements ParameterizedSerializerCache {
    public final Function2 compute;
    public final ClassCache cache;

    public SerializerCache(final Function2 compute) {
        Intrinsics.i(compute, "compute");
        this.compute = compute;
        this.cache = new ClassCache();
    }

    @Override
    public Object get(final KClass key, final List types) {
        Intrinsics.i(key, "key");
        Intrinsics.i(types, "types");
        final Object holderValue = this.cache.get(KClassKeys.javaClassOf(key));
        Intrinsics.h(holderValue, "get(...)");
        final SoftReferenceHolder holder = (SoftReferenceHolder)holderValue;
        final Object cached = holder.reference.get();
        // If the soft reference was cleared, getOrSet installs an entry made by the factory, so
        // earlier results for this class are lost and get recomputed.
        final TypeArgumentCacheEntry entry = (TypeArgumentCacheEntry)(cached == null ? holder.getOrSet(new SerializerCache$EntryFactory()) : cached);
        final Iterable iterable = (Iterable)types;
        final Collection wrappedTypes = new ArrayList<>(CollectionSizes.sizeOrDefault(iterable, 10));
        for (KType type : (Iterable<KType>)iterable) {
            // Keys are lists of KTypeWrapper rather than raw KTypes, so every lookup must wrap the
            // arguments the same way.
            wrappedTypes.add(new KTypeWrapper(type));
        }
        final ConcurrentHashMap map = TypeArgumentCacheEntry.serializerMap(entry);
        Object result = map.get(wrappedTypes);
        if (result == null) {
            Object value;
            try {
                final Result.a companion = Result.b;
                value = Result.b((KSerializer)this.compute.invoke(key, types));
            }
            catch (Throwable e) {
                final Result.a companion = Result.b;
                // An exception from compute is captured as a failure and cached, so that key is
                // not retried while the entry lives.
                value = Result.b(ResultKt.a(e));
            }
            final Result boxed = Result.a(value);
            // If another thread stored a value first, putIfAbsent returns it and that value wins,
            // so compute may run more than once for one key.
            result = map.putIfAbsent(wrappedTypes, boxed);
            if (result == null) {
                result = boxed;
            }
        }
        Intrinsics.h(result, "getOrPut(...)");
        return ((Result)result).j();
    }
}
