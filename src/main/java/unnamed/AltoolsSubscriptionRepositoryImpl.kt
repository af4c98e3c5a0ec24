/*
 * Fetches the subscription benefit for an app ID through the API and maps the response to a
 * SubscriptionBenefitDto.
 */
package unnamed

import com.dorvira.altoolslogin.data.api.response.AltoolsSubscriptionBenefitResponse

class AltoolsSubscriptionRepositoryImpl(
    private val altoolsSubscriptionApi: SubscriptionBenefitApi,
) : AltoolsSubscriptionRepository {
    override suspend fun getBenefit(appId: String): SubscriptionBenefitDto? {
        val altoolsApiResponse = altoolsSubscriptionApi.fetchSubscriptionBenefit(appId)
        // This cast throws if result holds any other type, or null.
        val response = altoolsApiResponse.result as AltoolsSubscriptionBenefitResponse
        return SubscriptionBenefitMapper.toDto(response)
    }
}
