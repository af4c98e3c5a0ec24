/*
 * Pauses the ad counter unless the user is premium on the Altools session or subscribed to the
 * ad-removal product through billing.
 */
package unnamed

import com.dorvira.altoolslogin.AltoolsLoginManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

class ContinuationSubscriptionCheck(
    private val billingSessionManager: BillingSessionManager,
    private val adCountRepo: PlaybackControl,
) {

    suspend fun checkAdRemoval(unit: Unit) {
        // The session and billing lookups run on the IO dispatcher.
        withContext(Dispatchers.IO) {
            // Check Altools Sub
            val isSubscriptionUser = AltoolsLoginManager.getInstance().getSession().isPremiumUser()
            // Check billing Sub for ad removal
            val isGoogleAccountSubscriptionUser = billingSessionManager.accountManager.registerAccount(ProductId.AD_REMOVE.id).first() is Result.Subscribed
            // Either subscription alone skips the pause.
            if (isSubscriptionUser || isGoogleAccountSubscriptionUser) return@withContext
            // If not subscription user,
            adCountRepo.pause()
        }
    }
}
