package unnamed;

/**
 * Takes an item together with its index (a row position, or the entry of a menu).
 */
public interface IndexedConsumer<T> {

    void accept(int i, T v);
}
