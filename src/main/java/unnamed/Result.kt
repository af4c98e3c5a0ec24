/*
 * Subscription status: unsubscribed, or subscribed with dates and optional plan.
 */
package unnamed

sealed class Result {
    object Unsubscribed : Result()
    data class Subscribed(
        val startDate: String,
        val endDate: String?,
        val plan: BillingPlan?
    ) : Result()
}
