/*
 * Stores a boolean as an int, 1 or 0, in a volatile field changed atomically through a shared
 * AtomicIntegerFieldUpdater. Writes are logged to the given Tracer unless it is Tracer.NOOP.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

class TracedAtomicBoolean(value: Boolean, val trace: Tracer) {
    companion object {
        /**
         * The updater finds the field by the name "_value", so renaming that field breaks creation
         * of the updater.
         */
        private val VALUE_UPDATER: AtomicIntegerFieldUpdater<TracedAtomicBoolean> = AtomicIntegerFieldUpdater
            .newUpdater(TracedAtomicBoolean::class.java, "_value")
    }

    @Volatile
    private var _value: Int = value.toInt()

    fun compareAndSet(expect: Boolean, update: Boolean): Boolean {
        val success = VALUE_UPDATER.compareAndSet(this, expect.toInt(), update.toInt())
        // only successful operations are traced
        if (success && trace != Tracer.NOOP)
            trace.log("CAS($expect, $update)")
        return success
    }

    fun getAndSet(update: Boolean): Boolean {
        val ret = VALUE_UPDATER.getAndSet(this, update.toInt())
        if (trace != Tracer.NOOP)
            trace.log("getAndSet($update):$ret")
        // Maps the previous int back: 1 is true, so getAndSet(false) on a true value returns true.
        return ret == 1
    }

    fun get() = _value != 0
    fun set(value: Boolean) {
        _value = value.toInt()
        if (trace != Tracer.NOOP)
            trace.log("set($value)")
    }

    override fun toString() = get().toString()

    private fun Boolean.toInt() = if (this) 1 else 0
}
