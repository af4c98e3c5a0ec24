/*
 * Holds a mutable static string giving a widget provider class as a fully qualified class name.
 */
package unnamed;

public abstract class WidgetClassNames {

    public static String widgetProviderClassName = "com.dorvira.alsong.widget.d";
    
}
