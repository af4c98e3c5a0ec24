/*
 * Holds a key string in a public static field that is not final.
 */
package unnamed;

public abstract class KeyConstants {

    public static String key = "l64";
}
