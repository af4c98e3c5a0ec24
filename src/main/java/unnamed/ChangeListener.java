/*
 * Callback for a change to a boolean value stored under a string key.
 */
package unnamed;

public interface ChangeListener {
    void onChanged(final String key, final boolean value);
}
