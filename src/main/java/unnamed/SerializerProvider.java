/*
 * Declares a lookup returning a KSerializer for a given KClass.
 */
package unnamed;

import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;

public interface SerializerProvider {
    KSerializer serializerFor(KClass cls);
}
