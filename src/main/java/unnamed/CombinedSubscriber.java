/*
 * Joins ContentSubscriber and Renderable into one type, adding no members.
 */
package unnamed;

public interface CombinedSubscriber extends ContentSubscriber, Renderable {
}
