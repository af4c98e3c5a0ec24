package unnamed

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.res.Resources

/**
 * Holds the application context for code that has no context of its own. initialize() runs
 * from the Application's onCreate; update() re-reads it after the language setting changes.
 */
object AppContextProvider {
    private var context: Context? = null

    @JvmStatic
    fun initialize() {
        context = currentApplication()
    }

    /** Wraps the application again with the saved language, so strings read later follow it. */
    @JvmStatic
    fun update() {
        context = LocaleContextHelper.wrapContext(currentApplication())
    }

    @JvmStatic
    fun release() {
        context = null
    }

    @JvmStatic
    fun getContext(): Context = context ?: currentApplication()

    @JvmStatic
    fun appContext(): Context = getContext()

    @JvmStatic
    fun getAppContext(): Context = getContext()

    @JvmStatic
    fun getApplicationContext(): Context = getContext().applicationContext

    @JvmStatic
    fun getResources(): Resources = getContext().resources

    // The running process's Application, as the framework's ActivityThread holds it.
    @SuppressLint("PrivateApi", "DiscouragedPrivateApi")
    private fun currentApplication(): Application =
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application
}
