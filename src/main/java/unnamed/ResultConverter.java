package unnamed;

/**
 * Single-method interface that turns a gj0 argument into an Object result.
 */
public interface ResultConverter {
    Object convert(gj0 continuation);
}
