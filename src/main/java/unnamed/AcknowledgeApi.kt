/*
 * Retrofit interface for the acknowledge call: it posts the request body and suspends until the
 * parsed response arrives.
 */
package unnamed

import com.dorvira.alsong.api.billing.ProductAcknowledgeRequest
import com.dorvira.alsong.api.billing.ProductAcknowledgeResponse
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 구독 구매 확인(acknowledge) 서버
 */
interface AcknowledgeApi {
    @POST("billing/acknowledge")
    suspend fun acknowledge(@Body request: ProductAcknowledgeRequest): ProductAcknowledgeResponse
}
