/*
 * Registry mapping InstanceKey values to instances, with lookup, lazy creation, registration,
 * removal and key listing.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function0;

public interface InstanceRegistry {
    Object get(InstanceKey key);

    Object getOrNull(InstanceKey key);

    Object getOrPut(
            InstanceKey key,
            Function0<Object> creator
    );

    void register(
            InstanceKey key,
            Object instance
    );

    boolean contains(InstanceKey key);

    void remove(InstanceKey key);

    List<InstanceKey> keys();

    abstract class RegistryHelper {
        /**
         * Rejects a null key, then turns a missing instance from getOrNull into an
         * IllegalStateException naming the key.
         */
        public static Object getOrThrow(InstanceRegistry registry, InstanceKey key) {
            Intrinsics.checkNotNullParameter(key, "key");
            Object instance = registry.getOrNull(key);
            if (instance == null) {
                throw new IllegalStateException("No instance for key " + key);
            }
            return instance;
        }
    }
}
