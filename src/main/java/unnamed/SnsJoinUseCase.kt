/*
 * Runs a member join through an SNS account as a coroutine step: execute passes each Params field
 * unchanged to MemberRepository.joinWithSns and returns that call's result.
 */
package unnamed

import com.dorvira.altoolslogin.domain.entity.IamportCertInfo
import com.dorvira.altoolslogin.domain.entity.SocialToken

/**
 * Joins with an SNS account after certification and the terms.
 */
class SnsJoinUseCase(
    private val memberRepository: MemberRepository,
) : CoroutineRunner<SnsJoinUseCase.Params, Unit>() {

    override suspend fun execute(input: Params) =
        memberRepository.joinWithSns(input.snsId, input.snsLoginType, input.socialToken, input.certInfo, input.terms)

    /**
     * Carries all five inputs as one value, because CoroutineRunner takes a single input.
     */
    class Params(
        val snsId: String,
        val snsLoginType: SnsLoginType,
        val socialToken: SocialToken,
        val certInfo: IamportCertInfo,
        val terms: JoinTerms,
    )
}
