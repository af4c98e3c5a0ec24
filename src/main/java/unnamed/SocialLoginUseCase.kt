package unnamed

import com.dorvira.altoolslogin.domain.entity.SocialToken

class SocialLoginUseCase(
    private val authRepository: AuthRepository,
    private val tokenRepository: TokenRepository,
    private val deviceUuidRepository: DeviceUuidRepository,
) : CoroutineRunner<SocialLoginUseCase.LoginParams>() {

    /**
     * Device info is fetched first and sent with the login. The token is saved only after login
     * returns, so a failed login saves nothing.
     */
    override suspend fun run(input: LoginParams) {
        val deviceInfo = deviceUuidRepository.getDeviceInfo()
        val authToken = authRepository.login(
            loginType = input.loginType,
            socialToken = input.socialToken,
            deviceInfo = deviceInfo
        )
        tokenRepository.saveToken(authToken)
    }

    class LoginParams(
        val loginType: SnsLoginType,
        val socialToken: SocialToken
    )
}
