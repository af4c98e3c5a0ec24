/*
 * Interface for objects that expose a serializers module configuration.
 */
package unnamed;

public interface SerializersModuleProvider {

   SerializersModuleConfig getSerializersModule();
}
