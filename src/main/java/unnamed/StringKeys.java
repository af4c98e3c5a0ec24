/*
 * Holds one static, non-final string that any code can read or reassign.
 */
package unnamed;

public abstract class StringKeys {
   public static String tagPrefix = "p05";
}
