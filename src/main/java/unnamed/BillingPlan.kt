package unnamed

/**
 * 광고 제거 구독 플랜 (상품과 기본 요금제 ID)
 */
enum class BillingPlan(val product: ProductId, val basePlanId: String) {
    AD_REMOVE_MONTHLY(ProductId.AD_REMOVE, "monthly"),
    AD_REMOVE_YEARLY(ProductId.AD_REMOVE, "yearly");

    companion object {
        // 서버가 알려준 planId 로 플랜 찾기 (없으면 예외)
        fun fromPlanId(planId: String): BillingPlan =
            values().firstOrNull { it.basePlanId == planId }
                ?: throw IllegalArgumentException("Unknown planId: $planId")
    }
}
