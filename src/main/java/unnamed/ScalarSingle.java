/*
 * A Single holding one fixed value: call() returns it directly, and each subscription gives the
 * observer a ScalarDisposable before running it.
 */
package unnamed;

import androidx.annotation.NonNull;

public final class ScalarSingle<T> extends Single<T> implements Callable2<T> {

  public final T value;

  public ScalarSingle(T value) {
    this.value = value;
  }

  @Override
  public T call() {
    return value;
  }
  @Override
  public void subscribeActual(@NonNull Observer3<? super T> observer) {
    ScalarFlatMap.ScalarDisposable<T> sd = new ScalarFlatMap.ScalarDisposable<>(observer, value);

    observer.onSubscribe(sd);
    sd.run();
  }
}
