/*
 * Mapper whose single method maps one int to another.
 */
package unnamed;

public interface IntMapper extends Mapper {
    int map(final int n);
}
