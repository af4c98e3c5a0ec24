package unnamed

import android.content.Context
import android.content.Intent

/**
 * Tells a plain launch from one that carries a file (a shared or opened audio file).
 */
object IntentResolver {
    @JvmStatic
    fun resolve(context: Context, intent: Intent?): IntentResolution {
        val uri = intent?.data ?: return IntentResolution.None
        return IntentResolution.Redirect(uri)
    }
}
