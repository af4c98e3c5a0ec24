package unnamed

import android.content.Context

/**
 * 앱 전체에서 하나인 결제 세션 (구독 조회/구매는 accountManager 로)
 */
class BillingSessionManager(
    context: Context,
    acknowledgeRepository: AcknowledgeRepository,
) {
    val accountManager: AccountManager = BillingController(PlayBillingManager(context, acknowledgeRepository))
}
