/*
 * Adds no members; it only gives BaseCallback a distinct subtype.
 */
package unnamed;

public interface ExtendedCallback extends BaseCallback {
}
