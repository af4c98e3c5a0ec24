package unnamed;

public abstract class Disposables {
    public static Disposable empty() {
        return EmptyDisposable.INSTANCE;
    }

    /**
     * Creates a {@link Disposable} that runs the given {@link Runnable} when disposed.
     *
     * @param run the {@link Runnable} to call when disposed
     * @return the new {@link Disposable} instance
     */
    public static Disposable fromRunnable(Runnable run) {
        // Null is rejected here, so the failure surfaces at creation rather than on dispose.
        Comparisons.requireNonNull(run, "run is null");
        return new RunnableDisposable(run);
    }

    public static Disposable fromNoOp() {
        // Unlike empty(), each call returns a new instance.
        return fromRunnable(Runnables.EMPTY);
    }
}
