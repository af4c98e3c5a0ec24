/*
 * Holds one mutable static string used as a configuration value.
 */
package unnamed;

public abstract class Constants2 {
    public static String configValue = "w71";
}
