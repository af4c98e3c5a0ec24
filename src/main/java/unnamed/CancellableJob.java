/*
 * Extends tb2 with a method returning a CancellationException.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public interface CancellableJob extends tb2 {
    CancellationException cancellationError();
}
