/*
 * Callback with a single method that receives a CallbackEvent.
 */
package unnamed;

public interface EventCallback {
    void onEvent(CallbackEvent event);
}
