/*
 * Wraps a call's CoroutineContext as an element of another context; the companion object doubles
 * as its lookup key.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * A [CoroutineContext.Element] that stores the call's [CoroutineContext].
 */
internal class CallContextElement(
    val callContext: CoroutineContext,
) : CoroutineContext.Element {
	override val key: CoroutineContext.Key<*> get() = Key_CallContextElement

	companion object Key_CallContextElement : CoroutineContext.Key<CallContextElement>
}
