/*
 * Wraps the three purchase values in one request, calls the API and maps the reply through the
 * shared mapper; failures of the call reach the caller.
 */
package unnamed

import com.dorvira.alsong.api.billing.ProductAcknowledgeRequest

class AcknowledgeRepositoryImpl(
    private val acknowledgeApi: AcknowledgeApi,
) : AcknowledgeRepository {
    override suspend fun acknowledge(packageName: String, productId: String, purchaseToken: String): ProductAcknowledge =
        BillingResponseMapper.instance.toAcknowledgeResult(
            acknowledgeApi.acknowledge(ProductAcknowledgeRequest(packageName, productId, purchaseToken)),
        )
}
