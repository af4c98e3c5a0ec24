/*
 * Returns the constant true through one static method without inputs.
 */
package unnamed;

public abstract class AlwaysTrue {
    public static boolean alwaysTrue() {
        return true;
    }
}
