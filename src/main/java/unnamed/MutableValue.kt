package unnamed

import androidx.lifecycle.MutableLiveData

/**
 * MutableLiveData that always holds a value, so value is never null.
 */
class MutableValue<T : Any>(initial: T) : MutableLiveData<T>(initial) {
    override fun getValue(): T = super.getValue()!!
}
