package unnamed;

public abstract class DefaultSettingsProvider implements ServiceProvider {
    /**
     * Returns the shared holder's service through ResultUnwrapper; nothing is cached here.
     */
    public static ProvidedService getDefault() {
        return ResultUnwrapper.unwrap((ServiceHolder.INSTANCE.getService()));
    }
}
