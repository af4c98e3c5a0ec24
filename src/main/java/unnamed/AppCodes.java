/*
 * Holds one public, non-final static string that any code can read or reassign.
 */
package unnamed;

public abstract class AppCodes {
    public static String code = "dc";
}
