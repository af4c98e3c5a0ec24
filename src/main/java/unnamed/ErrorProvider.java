package unnamed;

/**
 * Supplies the throwable associated with a failure.
 */
public interface ErrorProvider {

    /**
     * Returns the throwable recorded for the failure.
     */
    Throwable getError();
}
