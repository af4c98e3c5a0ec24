package unnamed

import android.app.Activity

/**
 * Each AccountManager method forwards one-to-one to the billing wrapper, nulls included; go by the
 * target call, not the override name.
 */
class BillingController(
    private val billingClientWrapper: PlayBillingManager
) : AccountManager {
    override suspend fun signIn(activity: Activity?, plan: BillingPlan?) {
        billingClientWrapper.launchPurchaseFlow(activity, plan)
    }

    override suspend fun fetchSession(key: String?): Result<SubscriptionOffer> {
        return billingClientWrapper.fetchSubscriptionOffer(key)
    }

    override fun signOut() {
        billingClientWrapper.disconnect()
    }

    override suspend fun requestPasswordReset(key: String?): Result<SubscriptionPurchaseState> {
        return billingClientWrapper.fetchSubscriptionPurchaseState(key)
    }

    override suspend fun registerAccount(key: String?): SubscriptionState? {
        return billingClientWrapper.fetchSubscriptionState(key)
    }
}
