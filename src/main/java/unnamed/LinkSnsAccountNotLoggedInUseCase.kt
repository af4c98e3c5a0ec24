package unnamed

import com.dorvira.altoolslogin.domain.entity.SocialToken

/**
 * Links an SNS account to the member of a certification (ci) without being logged in.
 */
class LinkSnsAccountNotLoggedInUseCase(
    private val authRepository: AuthRepository,
) : CoroutineRunner<LinkSnsAccountNotLoggedInUseCase.Params, Unit>() {

    override suspend fun execute(input: Params) =
        authRepository.linkSnsAccountNotLoggedIn(input.ci.orEmpty(), input.snsLoginType, input.socialToken)

    class Params(val ci: String?, val snsLoginType: SnsLoginType, val socialToken: SocialToken)
}
