package unnamed;

/**
 * Stateless singleton implementing LoginParams with no members of its own.
 */
public final class NoopTracker implements LoginParams {
    public static final NoopTracker INSTANCE = new NoopTracker();
}
