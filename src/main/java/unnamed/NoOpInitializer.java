/*
 * Offers an init entry point that does nothing when called.
 */
package unnamed;

public abstract class NoOpInitializer {
    public static void init() {}
}
