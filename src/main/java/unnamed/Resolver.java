/*
 * Declares an asynchronous lookup from a string, resumed through a Kotlin coroutine continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface Resolver {
    Object resolve(String str, Continuation continuation);
}
