/*
 * The one shared instance of a Marker implementation that has no state or behaviour of its own.
 */
package unnamed;

public final class Singleton implements Marker {
    public static final Singleton INSTANCE = new Singleton();
}
