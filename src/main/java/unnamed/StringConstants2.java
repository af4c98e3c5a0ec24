/*
 * Holds one static VALUE string, which is not final, so other code can reassign it.
 */
package unnamed;

public abstract class StringConstants2 {
    public static String VALUE = "b9";
}
