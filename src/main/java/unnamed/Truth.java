/*
 * Holds a single helper that returns true unconditionally, with no side effects.
 */
package unnamed;

public abstract class Truth
{
    public static boolean alwaysTrue() {
        return true;
    }
}
