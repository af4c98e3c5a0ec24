package unnamed

import com.dorvira.altoolslogin.domain.entity.SocialToken

/**
 * Links an SNS account to the member of a certification (ci) without being logged in, then logs
 * in with it (as LoginUseCase does after a replace): the join screen ends the login with success.
 */
class LinkSnsAccountNotLoggedInUseCase(
    private val authRepository: AuthRepository,
    private val tokenRepository: TokenStore,
    private val deviceUuidRepository: DeviceUuidRepository,
) : CoroutineRunner<LinkSnsAccountNotLoggedInUseCase.Params, Unit>() {

    override suspend fun execute(input: Params) {
        authRepository.linkSnsAccountNotLoggedIn(input.ci.orEmpty(), input.snsLoginType, input.socialToken)
        val authToken = authRepository.issueSsoToken(
            snsLoginType = input.snsLoginType,
            token = input.socialToken,
            deviceInfo = deviceUuidRepository.getDeviceInfo()
        )
        tokenRepository.saveTokens(authToken)
    }

    class Params(val ci: String?, val snsLoginType: SnsLoginType, val socialToken: SocialToken)
}
