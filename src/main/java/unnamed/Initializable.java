package unnamed;

/**
 * Setup hook with no arguments or result; callers decide when it runs.
 */
public interface Initializable {
    void initialize();
}
