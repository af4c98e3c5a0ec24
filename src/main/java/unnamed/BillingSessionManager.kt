package unnamed

import android.content.Context

/**
 * 앱 전체에서 하나인 결제 세션 (구독 조회/구매는 accountManager 로)
 */
class BillingSessionManager(
    context: Context,
    acknowledgeRepository: AcknowledgeRepository,
) {
    private val billingManager = PlayBillingManager(context, acknowledgeRepository)

    val accountManager: AccountManager = BillingController(billingManager)

    // 앱 시작: 새 결제 클라이언트 (연결은 첫 조회 때)
    fun startSession() = billingManager.reconnect()

    fun endSession() = accountManager.signOut()
}
