/*
 * Units in which a billing period is counted.
 */
package unnamed

enum class BillingCycle {
    WEEKLY,
    MONTHLY,
    YEARLY,
}
