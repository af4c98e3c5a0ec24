/*
 * Loads the monthly and yearly ad-removal plans from a billing session and turns them into display
 * text: titles, formatted prices and the yearly saving against twelve monthly payments. The work
 * runs on Dispatchers.IO inside runCatching, so a failed fetch or a missing plan returns a failed
 * Result instead of throwing.
 */
package unnamed

import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SubscriptionDetailLoader(
    billingSessionManager: BillingSessionManager,
) {
    private val billingSession = billingSessionManager.accountManager

    data class SubscriptionDetailResult(
        val discountRate: Int,
        val monthlyPlanTitle: String,
        val monthlySellPrice: String,
        val yearlyPlanTitle: String,
        val yearlySellPrice: String,
        val yearlyOriginalPrice: String,
    )

    suspend fun loadSubscriptionDetails(params: Unit): kotlin.Result<SubscriptionDetailResult> = runCatching {
        withContext(Dispatchers.IO) {
            val products = billingSession.fetchSession("remove_ad").getOrThrow()

            // A product is matched when its time equals the plan's basePlanId, and a missing plan
            // fails the whole load.
            val monthlyProduct = products.firstOrNull { it.time == BillingPlan.AD_REMOVE_MONTHLY.basePlanId }
                ?: throw BillingQueryException.EmptyResultException()

            val yearlyProduct = products.firstOrNull { it.time == BillingPlan.AD_REMOVE_YEARLY.basePlanId }
                ?: throw BillingQueryException.EmptyResultException()

            // The description is used as the currency code; if Currency.getInstance rejects it,
            // the Result also fails.
            val monthlyCurrencyCode = monthlyProduct.description
            val yearlyCurrencyCode = yearlyProduct.description
            val monthlyAmount = monthlyProduct.price.toDouble()
            val yearlyAmount = yearlyProduct.price.toDouble()

            // The original yearly price is twelve monthly payments, formatted in the yearly plan's
            // currency.
            SubscriptionDetailResult(
                discountRate = calculateDiscount(
                    yearlyPrice = yearlyAmount,
                    monthlyPrice = monthlyAmount,
                ),
                monthlyPlanTitle = monthlyProduct.productName,
                monthlySellPrice = formatCurrency(
                    price = monthlyAmount,
                    currencyCode = monthlyCurrencyCode
                ),
                yearlyPlanTitle = yearlyProduct.productName,
                yearlySellPrice = formatCurrency(
                    price = yearlyAmount,
                    currencyCode = yearlyCurrencyCode
                ),
                yearlyOriginalPrice = formatCurrency(
                    price = monthlyAmount * 12,
                    currencyCode = yearlyCurrencyCode
                ),
            )
        }
    }

    /**
     * Gives the saving as a whole percent, truncated: a monthly price of 10 and a yearly price of
     * 96 give (120 - 96) / 120 * 100 = 20. A yearly price at or above twelve months, including
     * when the monthly price is zero, gives 0.
     */
    private fun calculateDiscount(
        yearlyPrice: Double,
        monthlyPrice: Double
    ): Int =
        if (yearlyPrice >= monthlyPrice * 12) 0
        else ((monthlyPrice * 12 - yearlyPrice) / (monthlyPrice * 12) * 100).toInt()

    fun formatCurrency(
        price: Double,
        currencyCode: String,
        locale: Locale = Locale.getDefault()
    ): String {
        val formatter = NumberFormat.getCurrencyInstance(locale).apply {
            currency = Currency.getInstance(currencyCode)
            // No fraction digits are forced, so 12.0 prints as 12 and 9.99 keeps both digits.
            minimumFractionDigits = 0
            maximumFractionDigits = 2
        }
        return formatter.format(price)
    }
}
