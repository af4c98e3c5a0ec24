package unnamed

import com.dorvira.altoolslogin.AltoolsLoginManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * 유료 사용자 여부: 알툴즈 프리미엄 로그인 또는 서버가 확인한 Play 광고 제거 구독
 */
class IsPaidUserUseCase(
    private val billingSessionManager: BillingSessionManager,
) {
    suspend operator fun invoke(unit: Unit): Boolean =
        withContext(Dispatchers.IO) {
            AltoolsLoginManager.getInstance().getSession().isPremiumUser() ||
                billingSessionManager.accountManager.registerAccount(ProductId.AD_REMOVE.id).first() is Result.Subscribed
        }
}
