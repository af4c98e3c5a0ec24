package unnamed;

/**
 * Declares a single boolean query, isReady, for implementers to answer.
 */
public interface Checkable2 {
    boolean isReady();
}
