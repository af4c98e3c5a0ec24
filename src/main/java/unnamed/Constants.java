/*
 * Holds one shared tag string in a mutable static field.
 */
package unnamed;

public abstract class Constants {
    public static String tag = "gj1";
}
