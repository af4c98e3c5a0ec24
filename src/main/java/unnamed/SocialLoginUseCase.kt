/*
 * Exchanges a social-login token and the device info for an SSO auth token, then stores it.
 * execute looks up the device, issues the token and saves it in that order, so a failed issue call
 * saves nothing.
 */
package unnamed

import com.dorvira.altoolslogin.domain.entity.SocialToken

class SocialLoginUseCase(
    private val authRepository: AuthRepository,
    private val tokenRepository: TokenStore,
    private val deviceUuidRepository: DeviceUuidRepository,
) : CoroutineRunner<SocialLoginUseCase.LoginParams, Unit>() {

    override suspend fun execute(input: LoginParams) {
        val deviceInfo = deviceUuidRepository.getDeviceInfo()
        val authToken = authRepository.issueSsoToken(
            snsLoginType = input.loginType,
            token = input.socialToken,
            deviceInfo = deviceInfo
        )
        tokenRepository.saveTokens(authToken)
    }

    class LoginParams(
        val loginType: SnsLoginType,
        val socialToken: SocialToken
    )
}
