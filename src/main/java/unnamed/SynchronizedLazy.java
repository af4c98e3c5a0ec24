/*
 * Computes a value on the first getValue call from the given supplier and caches it, sharing one
 * result across threads through a volatile field and a lock.
 */
package unnamed;

public final class SynchronizedLazy implements Lazy {
   public volatile Object _value;
   public final Object lock = new Object();
   public final ValueSupplier initializer_;

   public SynchronizedLazy(ValueSupplier initializer) {
      this.initializer_ = initializer;
   }

   @Override
   public Object getValue() {
      // Double-checked locking: the supplier runs at most once
      if (this._value == null) {
         Object monitor = this.lock;
         synchronized (monitor) {
            // A null result is not cached, so the supplier runs again on the next call.
            if (this._value == null) {
               this._value = this.initializer_.get();
            }
         }
      }

      return this._value;
   }
}
