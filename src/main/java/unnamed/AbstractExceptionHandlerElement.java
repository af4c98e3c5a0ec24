/*
 * A base context element that holds its key and forwards fold, get, minusKey and plus to the
 * shared defaults in ExecutionContext.Element.Defaults, so a subclass only adds its own behaviour
 * on top of being an element stored under that key.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function2;

public abstract class AbstractExceptionHandlerElement implements ExecutionContext.Element {
   public final ExecutionContext.Key key;

   public AbstractExceptionHandlerElement(ExecutionContext.Key key) {
      // A null key is rejected here at construction, so getKey and every lookup built on it can
      // rely on a non-null key.
      Intrinsics.checkNotNullParameter(key, "key");
      this.key = key;
   }

   @Override
   public Object fold(Object initial, Function2 operation) {
      return ExecutionContext.Element.Defaults.fold(this, initial, operation);
   }

   @Override
   public ExecutionContext.Element get(ExecutionContext.Key key) {
      return ExecutionContext.Element.Defaults.get(this, key);
   }

   @Override
   public ExecutionContext.Key getKey() {
      return this.key;
   }

   @Override
   public ExecutionContext minusKey(ExecutionContext.Key key) {
      return ExecutionContext.Element.Defaults.minusKey(this, key);
   }

   @Override
   public ExecutionContext plus(ExecutionContext context) {
      return ExecutionContext.Element.Defaults.plus(this, context);
   }
}
