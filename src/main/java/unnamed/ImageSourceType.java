/*
 * Three image source kinds; ordinal order is SOURCE, TRANSFORMED, NONE.
 */
package unnamed;

public enum ImageSourceType {
    SOURCE,
    TRANSFORMED,
    NONE
}
