/*
 * Computes a value on first read and caches it. Racing threads may each run the initializer, but
 * only the first result is published, through a compare-and-set on the volatile field b.
 */
package unnamed

import java.io.Serializable
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

class SafeLazy<T>(initializer: () -> T) : Lazy<T>, Serializable {
    @Volatile
    private var initializer: (() -> T)? = initializer
    private val uninitialized = UninitializedValue
    // Field name is looked up by valueUpdater
    @Volatile
    private var b: Any? = UninitializedValue

    override val value: T
        get() {
            val current = b
            if (current !== UninitializedValue) {
                @Suppress("UNCHECKED_CAST")
                return current as T
            }
            val init = initializer
            if (init != null) {
                // Several threads can reach this call at once, so the initializer may run more
                // than once, and the losing results are discarded.
                val newValue = init()
                if (valueUpdater.compareAndSet(this, UninitializedValue, newValue)) {
                    // Clearing the initializer frees whatever its lambda captured, and later reads
                    // return early from the check on b.
                    initializer = null
                    return newValue
                }
            }
            // Another thread already initialized the value
            @Suppress("UNCHECKED_CAST")
            return b as T
        }

    override fun isInitialized(): Boolean = b !== UninitializedValue

    override fun toString(): String =
        if (isInitialized()) value.toString() else "Lazy value not initialized yet."

    companion object {
        private val valueUpdater = AtomicReferenceFieldUpdater.newUpdater(
            SafeLazy::class.java, Any::class.java, "b",
        )
    }
}
