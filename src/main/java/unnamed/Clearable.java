/*
 * Declares a single reset() hook for objects that can be cleared.
 */
package unnamed;

public interface Clearable {
    void reset();
}
