package unnamed

/**
 * 구매 토큰을 서버에 확인(acknowledge)하고 구독 상태를 받는 저장소
 */
interface AcknowledgeRepository {
    suspend fun acknowledge(packageName: String, productId: String, purchaseToken: String): ProductAcknowledge
}
