package unnamed

import com.dorvira.altoolslogin.AltoolsLoginManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * 유료 사용자 여부의 흐름: Play 광고 제거 구독 상태나 로그인 사용자가 바뀔 때마다 프리미엄 로그인과 함께 다시 계산
 */
class GetPaidUserFlowUseCase(
    private val billingSessionManager: BillingSessionManager,
) {
    suspend operator fun invoke(unit: Unit): Flow<Boolean> =
        billingSessionManager.accountManager.registerAccount(ProductId.AD_REMOVE.id)
            .combine(AltoolsLoginManager.getInstance().getSession().altoolsUserDataState2()) { state, _ ->
                state is Result.Subscribed || AltoolsLoginManager.getInstance().getSession().isPremiumUser()
            }
}
