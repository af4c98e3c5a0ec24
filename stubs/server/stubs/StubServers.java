package stubs;

/**
 * Starts every stand-in server of stubs/server on its default port (the base-URL settings' defaults),
 * for the start command.
 */
public final class StubServers {
    private StubServers() {}

    public static void startAll() {
    }
}
