/*
 * Callback that receives an AbstractEncoder together with a value.
 */
package unnamed;

public interface ValueConsumer {
    void accept(AbstractEncoder encoder, Object value);
}
