package unnamed

/**
 * 구독 상품의 요금제 하나 (첫 가격 단계 기준)
 */
data class SubscriptionOffer(
    val subscribeName: String,
    val time: String,
    val productName: String,
    val description: String,
    val billingPeriod: BillingPeriod,
    val price: Double,
)
