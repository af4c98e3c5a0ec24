/*
 * Pending result that decides separately whether an error and whether a value is accepted.
 */
package unnamed;

public abstract interface ResultFilter extends PendingResult {
    public abstract boolean acceptError(Throwable th);
    public abstract boolean acceptValue(Object obj);
}
