package unnamed;

/**
 * Callback that takes an int position and a value.
 */
public interface IndexedConsumer {

    void accept(int i, Object v);
}
