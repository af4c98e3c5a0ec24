/*
 * A Retrofit endpoint that fetches the subscription benefit for a service code, sent as the
 * subscriptionServiceCode query parameter on GET v1/subscriptions/benefit.
 */
package unnamed

import com.dorvira.altoolslogin.data.api.response.AltoolsSubscriptionBenefitResponse
import com.dorvira.altoolslogin.data.api.response.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface SubscriptionBenefitApi {
    @GET("v1/subscriptions/benefit")
    suspend fun fetchSubscriptionBenefit(
        @Query("subscriptionServiceCode") subscriptionServiceCode: String
    ): Response<AltoolsSubscriptionBenefitResponse>
}
