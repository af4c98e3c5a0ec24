/*
 * Adapts the AccountManager interface onto PlayBillingManager by forwarding each call to one
 * wrapper method and returning its result unchanged. It keeps no state of its own, so call order
 * and connection handling rest entirely with the wrapper.
 */
package unnamed

import android.app.Activity
import kotlinx.coroutines.flow.StateFlow

class BillingController(
    private val billingClientWrapper: PlayBillingManager
) : AccountManager {
    override suspend fun signIn(activity: Activity, plan: BillingPlan) {
        billingClientWrapper.launchPurchaseFlow(activity, plan)
    }

    override suspend fun fetchSession(key: String): kotlin.Result<List<SubscriptionOffer>> {
        return billingClientWrapper.getSubscriptionOffers(key)
    }

    override fun signOut() {
        billingClientWrapper.disconnect()
    }

    /**
     * Returns the wrapper's already fetched subscription state for the key; no other request is
     * made here.
     */
    override suspend fun requestPasswordReset(key: String): kotlin.Result<Result> {
        return billingClientWrapper.getFetchedSubscriptionState(key)
    }

    /**
     * Hands back the wrapper's subscription state flow for the key, so callers observe later
     * changes through it.
     */
    override suspend fun registerAccount(key: String): StateFlow<Result> {
        return billingClientWrapper.getSubscriptionStateFlow(key)
    }
}
