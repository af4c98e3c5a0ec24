package unnamed

import com.dorvira.altoolslogin.data.api.response.AltoolsSubscriptionBenefitResponse

/**
 * Subscription benefit of the logged-in member for one altools service code.
 */
interface AltoolsSubscriptionRepository {
    suspend fun getBenefit(appId: String): SubscriptionBenefitDto?
}

class SubscriptionBenefitDto(val isBenefitProvided: Boolean) {
    fun isActive() = isBenefitProvided
}

object SubscriptionBenefitMapper {
    fun toDto(response: AltoolsSubscriptionBenefitResponse) = SubscriptionBenefitDto(response.isBenefitProvided)
}
