/*
 * Holds a class name in a public static string that is not final, so it can be reassigned at
 * runtime.
 */
package unnamed;

public abstract class ChartConstants {

    public static String chartClassName = "com.dorvira.alsong.chart.c";
}
