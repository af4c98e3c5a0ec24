/*
 * Callback contract: handleEvent receives each Event delivered to the handler.
 */
package unnamed;

public interface EventHandler {
    void handleEvent(Event event);
}
