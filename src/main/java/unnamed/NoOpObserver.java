/*
 * ElementMarker with no state or members, shared through its single INSTANCE.
 */
package unnamed;

public final class NoOpObserver implements ElementMarker {
    public static final NoOpObserver INSTANCE = new NoOpObserver();
}
