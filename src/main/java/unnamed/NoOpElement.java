/*
 * Stateless ElementMarker shared through its single INSTANCE.
 */
package unnamed;

public final class NoOpElement implements ElementMarker {
    public static final NoOpElement INSTANCE = new NoOpElement();
}
