/*
 * A Sequence that can also return a child sequence by index.
 */
package unnamed;

public interface IndexedSource extends Sequence {
    Sequence childAt(final int index);
}
