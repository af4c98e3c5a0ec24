/*
 * Stateless Marker implementation, used through one shared INSTANCE.
 */
package unnamed;

public final class DefaultMarker implements Marker {
    public static final DefaultMarker INSTANCE = new DefaultMarker();
}
