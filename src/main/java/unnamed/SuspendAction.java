/*
 * Single-method interface whose execute takes a Continuation2 and returns an Object result.
 */
package unnamed;

public interface SuspendAction {

    public abstract Object execute(Continuation2 continuation);

}
