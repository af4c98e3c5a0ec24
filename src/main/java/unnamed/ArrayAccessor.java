/*
 * Interface for looking up a value's index, reading a tag string, allocating an array of a given
 * length and reading a size.
 */
package unnamed;

public interface ArrayAccessor {
    int indexOf(Object value);

    String getTag();

    Object newArray(int length);

    int size();
}
