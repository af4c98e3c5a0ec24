/*
 * One-method predicate: test decides, for any object, whether it passes.
 */
package unnamed;

public interface ItemFilter {
   boolean test(Object item);
}
