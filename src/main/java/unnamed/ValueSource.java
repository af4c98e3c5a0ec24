package unnamed;

/**
 * Gives access to the LimitedTextField a value is read from.
 */
public interface ValueSource {
    LimitedTextField getSource();
}
