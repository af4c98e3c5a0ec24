/*
 * Provides one static method whose body is empty and returns immediately.
 */
package unnamed;

public abstract class NoOp {
    public static void doNothing() {
    }
}
