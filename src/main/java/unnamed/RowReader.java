/*
 * Accessors for column values by index, as Long or String, plus next returning a Row.
 */
package unnamed;

public interface RowReader {
    Long getLong(int i);

    String getString(int i);

    Row next();
}
