/*
 * Single shared ElementMarker instance with no state or members of its own.
 */
package unnamed;

public final class DefaultPolicy implements ElementMarker {
    public static final DefaultPolicy INSTANCE = new DefaultPolicy();
}
