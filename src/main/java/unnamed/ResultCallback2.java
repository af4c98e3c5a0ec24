/*
 * Callback that reports a long delay value and an untyped result.
 */
package unnamed;

public interface ResultCallback2 {
    void onDelay(long ratio);

    void onResult(Object result);
}
