package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

/**
 * Saves thread context elements with their values so they can be restored together.
 */
class ContextElementStack(
    @JvmField val context: CoroutineContext,
    size: Int
) {
    // 각 요소(스레드 상태)와 값(스레드에서 사용된 값)은 복구를 위해 함께 저장
    private val values = arrayOfNulls<Any?>(size)
    private val elements = arrayOfNulls<ThreadContextElement<Any?>>(size)
    private var index = 0

    /**
     * Pushes element and its value into the stack.
     */
    fun push(element: ThreadContextElement<*>, value: Any?) {
        // Pushing more than size entries throws ArrayIndexOutOfBoundsException.
        values[index] = value
        @Suppress("UNCHECKED_CAST")
        elements[index++] = element as ThreadContextElement<Any?>
    }

    /**
     * Restores element values in this stack, in reverse order.
     */
    fun restore(context: CoroutineContext) {
        // Walks every slot, so all size slots must be pushed first. An empty slot makes the !!
        // throw.
        for (index in elements.indices.reversed()) {
            elements[index]!!.restoreThreadContext(context, values[index])
        }
    }
}
