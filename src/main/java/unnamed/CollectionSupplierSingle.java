/*
 * Collects every item of an observable source into a collection and emits it once as a single
 * result. Each subscription asks the supplier for a fresh collection and subscribes an inner
 * observer to the source. That observer adds items on onNext, hands the filled collection
 * downstream on completion, or forwards the error. Disposal and the disposed state are delegated
 * to the upstream subscription.
 */
package unnamed;

import java.util.Collection;
import java.util.concurrent.Callable;

public final class CollectionSupplierSingle extends SingleObservable {
   public final ObservableSource source;
   public final Callable collectionSupplier;

   public CollectionSupplierSingle(ObservableSource source, int initialCapacity) {
      this.source = source;
      // The supplier is built once from the initial capacity and is called again for every
      // subscription.
      this.collectionSupplier = ArrayListSupplier.create(initialCapacity);
   }

   @Override
   public void subscribeActual(SingleObserver observer) {
      Object collection;
      try {
         collection = Comparisons.requireNonNull(this.collectionSupplier.call(), "The collectionSupplier returned a null collection. Null values are generally not allowed in 2.x operators and sources.");
      } catch (Throwable ex) {
         // Fatal errors are rethrown. Any other failure, including a null collection, reaches the
         // observer as an error, and the source is then never subscribed.
         Exceptions.throwIfFatal(ex);
         EmptyDisposable.error(ex, observer);
         return;
      }

      this.source.onResult(new CollectionSupplierSingle.CollectionSubscriber(observer, (Collection)collection));
   }

   public static final class CollectionSubscriber implements Observer3, Disposable {
      public final SingleObserver downstream;
      public Collection collection;
      public Disposable upstream;

      public CollectionSubscriber(SingleObserver downstream, Collection collection) {
         this.downstream = downstream;
         this.collection = collection;
      }

      @Override
      public boolean isDisposed() {
         // Reads the upstream that onSubscribe stored.
         return this.upstream.isDisposed();
      }

      @Override
      public void onSubscribe(Disposable disposable) {
         Disposable current = this.upstream;
         // Only the first valid upstream is stored and announced downstream, so the downstream
         // observer's onSubscribe runs once.
         if (DisposableHelper.validate(current, disposable)) {
            this.upstream = disposable;
            this.downstream.onSubscribe(this);
         }
      }

      @Override
      public void onNext(Object value) {
         Collection target = this.collection;
         target.add(value);
      }

      @Override
      public void onComplete() {
         Collection result = this.collection;
         // Clearing the field before emitting releases the collection from this observer once it
         // has been handed downstream.
         this.collection = null;
         this.downstream.onSuccess(result);
      }

      @Override
      public void onError(Throwable error) {
         this.collection = null;
         this.downstream.onError(error);
      }

      @Override
      public void dispose() {
         this.upstream.dispose();
      }
   }
}
