/*
 * Pairs a billing cycle unit with a count of that unit.
 */
package unnamed

data class BillingPeriod(val cycle: BillingCycle, val count: Int)
