/*
 * Holds one public, non-final static string, so any code can reassign it.
 */
package unnamed;

public abstract class TagHolder {
    public static String tag = "c03";
}
