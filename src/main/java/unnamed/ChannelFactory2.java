/*
 * Wraps the given Dimension2 in a new SourceWrapper and returns it as a Transformer.
 */
package unnamed;

public abstract class ChannelFactory2 {
    public static final Transformer createWrapper(final Dimension2 play) {
        return new SourceWrapper(play);
    }
}
