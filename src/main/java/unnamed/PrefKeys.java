/*
 * Holds one static, non-final string field used as a key.
 */
package unnamed;

public abstract class PrefKeys {
    public static String KEY = "p05";
}
