/*
 * Declares one operation that takes a long count.
 */
package unnamed;

public abstract interface RequestHandle {
    public abstract void request(long count);
}
