/*
 * Abstract base combining Lifecycle2, EventSource.Listener and Observer2, declaring nothing
 * itself.
 */
package unnamed;

public abstract class AbstractCompositeListener implements Lifecycle2, EventSource.Listener, Observer2 {
}
