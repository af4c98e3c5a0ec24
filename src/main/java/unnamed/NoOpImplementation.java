/*
 * Stateless shared singleton of Implementation that declares no members of its own.
 */
package unnamed;

public final class NoOpImplementation implements Implementation {

    public static final NoOpImplementation INSTANCE = new NoOpImplementation();
}
