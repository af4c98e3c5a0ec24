/*
 * Wraps a Releasable as a Callable, so calling call() releases it and returns null.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.util.concurrent.Callable;

public final class DisposeCallable implements Callable<Object> {

  public final Releasable releasable;

  public DisposeCallable(Releasable releasable) {
    this.releasable = releasable;
  }

  @Override
  @Nullable
  public final Object call() {
    releasable.release();
    return null;
  }
}
