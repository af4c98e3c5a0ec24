package unnamed;

/** Memoizing wrapper for a {@link Provider2}. */
public abstract class MemoizingProviders {

    /**
     * Wraps a {@link Provider2} so that its value is obtained once and then cached.
     */
    public static Provider2 provider(Provider2 provider) {
        return new Provider2() {
            public volatile Object instance;

            @Override
            public Object get() {
                // Double-checked locking. The volatile read skips the lock once a value is stored,
                // and the re-check under the lock stops two threads from both calling the
                // provider.
                Object local = instance;
                if (local == null) {
                    synchronized (this) {
                        local = instance;
                        if (local == null) {
                            instance = local = ValueChecks.check(provider.get());
                        }
                    }
                }
                return local;
            }
        };
    }

    /**
     * Supplies a value on demand.
     */
    public interface Provider2 {
        Object get();
    }
}
