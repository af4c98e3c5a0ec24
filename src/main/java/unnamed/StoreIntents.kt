package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens this app's page in the Play Store.
 */
object StoreIntents {
    @JvmStatic
    fun marketIntent(context: Context): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}
