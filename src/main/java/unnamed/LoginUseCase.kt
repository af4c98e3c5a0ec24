/*
 * Signs a user in through an SNS account in three suspend steps that run in order: it first calls
 * replaceSnsAccountNotLoggedIn with the account and social token, then reads device info and
 * issues an SSO token from the social token and that info, and finally saves the issued tokens. An
 * exception from any step stops the ones after it.
 */
package unnamed

import com.dorvira.altoolslogin.domain.entity.SocialToken

/**
 1. 로그인
 2. 기기 정보로 토큰 발급
 3. 발급받은 토큰 값을 저장
 */
class LoginUseCase(
    private val authRepository: AuthRepository,
    private val tokenRepository: TokenStore,
    private val deviceUuidRepository: DeviceUuidRepository
): CoroutineRunner<Any, Unit>() {

    override suspend fun execute(params: Any) {
        // Throws ClassCastException when params is not a LoginParams.
        loginWithSns(params as LoginParams)
    }

    suspend fun loginWithSns(params: LoginParams) {
        // A null accountId is passed on as an empty string for ci.
        authRepository.replaceSnsAccountNotLoggedIn(
            ci = params.accountId.orEmpty(),
            snsLoginType = params.snsLoginType,
            token = params.socialToken
        )

        val deviceInfo = deviceUuidRepository.getDeviceInfo()

        val authToken =
            authRepository.issueSsoToken(
                snsLoginType = params.snsLoginType,
                token = params.socialToken,
                deviceInfo = deviceInfo
            )

        // Only reached when both repository calls returned without throwing.
        tokenRepository.saveTokens(authToken)
    }

    class LoginParams(
        val accountId: String?,
        val snsLoginType: SnsLoginType,
        val socialToken: SocialToken
    )
}
