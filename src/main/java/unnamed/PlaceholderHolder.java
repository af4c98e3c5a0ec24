/*
 * Creates one SimpleValueHolder at class load and returns that same instance from every
 * getPlaceholder call.
 */
package unnamed;

public abstract class PlaceholderHolder {
    public static final ReleasableValueHolder placeholder;

    static {
        placeholder = new SimpleValueHolder(0, 0, null, 7, null);
    }

    public static final ReleasableValueHolder getPlaceholder() {
        ReleasableValueHolder released = PlaceholderHolder.placeholder;
        return released;
    }
}
