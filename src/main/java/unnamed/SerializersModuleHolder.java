/*
 * Static accessor that returns the default serializers module configuration.
 */
package unnamed;

public abstract class SerializersModuleHolder {
    public static final SerializersModuleConfig getSerializersModule() {
        return SerializersModuleDefaults.get();
    }
}
