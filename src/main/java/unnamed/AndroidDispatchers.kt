/*
 * Builds a main-thread dispatcher on an asynchronous main-looper handler, with helpers to create
 * handlers and wrap them in dispatchers.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.view.Choreographer

@Volatile
private var choreographer: Choreographer? = null

@JvmField
val mainDispatcher: BaseScreen? = runCatching {
    AndroidMainDispatcher(createHandler(Looper.getMainLooper(), true))
}.getOrNull()

fun createHandler(looper: Looper, async: Boolean): Handler {
    if (async) {
        // Handler.createAsync is looked up reflectively
        return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            .invoke(null, looper) as Handler
    }
    return Handler(looper)
}

fun createDispatcher(handler: Handler, name: String?): BaseScreen =
    AndroidMainDispatcher(handler, name)
