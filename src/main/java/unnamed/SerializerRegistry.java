/*
 * Supplies a KSerializer per KClass, computing it with the compute function and keeping the result
 * in a SerializerCache entry keyed by KClassKeys.toKey. serializerFor reads the entry's held
 * reference first. Only when that reference is empty does it call getOrCreate, with a lambda that
 * runs compute and wraps the serializer in a SerializerHolder.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;

public final class SerializerRegistry implements SerializerProvider {
   public final Function1 compute;
   public final SerializerCache cache;

   public SerializerRegistry(Function1 compute) {
      Intrinsics.checkNotNullParameter(compute, "compute");
      this.compute = compute;
      this.cache = new SerializerCache();
   }

   @Override
   public KSerializer serializerFor(final KClass key) {
      Intrinsics.checkNotNullParameter(key, "key");
      Object value = this.cache.get(KClassKeys.toKey(key));
      // cache.get must not return null; checkNotNullExpressionValue throws if it does.
      Intrinsics.checkNotNullExpressionValue(value, "get(...)");
      CacheEntry entry = (CacheEntry)value;
      value = entry.reference.get();
      if (value == null) {
         value = entry.getOrCreate(new Function0() {
            @Override
            public final Object invoke() {
               return new SerializerHolder((KSerializer)SerializerRegistry.this.getCompute().invoke(key));
            }
         });
      }

      return ((SerializerHolder)value).serializer;
   }

   public final Function1 getCompute() {
      return this.compute;
   }
}
