/*
 * Three yes-or-no checks on a Disposable: allowed, blocked and pending.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

public interface ItemMatcher {
    boolean isAllowed(Disposable disposable);

    boolean isBlocked(Disposable disposable);

    boolean isPending(Disposable disposable);
}
