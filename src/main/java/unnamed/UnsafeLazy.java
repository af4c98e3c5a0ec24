/*
 * Lazy value computed on the first getValue by running the initializer, with no locking, so
 * concurrent first calls may each run it. UninitializedValue marks the not-yet-computed state,
 * which keeps a null result distinct from no result.
 */
package unnamed;

import java.io.Serializable;

import kotlin.jvm.functions.Function0;

public final class UnsafeLazy implements Lazy, Serializable {

    public Function0 initializer;

    public Object value;

    public UnsafeLazy(Function0 initializer) {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.initializer = initializer;
        this.value = UninitializedValue.INSTANCE;
    }

    @Override
    public Object getValue() {
        if (this.value == UninitializedValue.INSTANCE) {
            Function0 function0 = this.initializer;
            Intrinsics.checkNotNull(function0);
            this.value = function0.invoke();
            // Dropping the initializer after use releases whatever it captured.
            this.initializer = null;
        }
        return this.value;
    }

    @Override
    public boolean isInitialized() {
        return this.value != UninitializedValue.INSTANCE;
    }

    @Override
    public String toString() {
        // Does not force initialization; before the first getValue it returns a fixed message.
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
