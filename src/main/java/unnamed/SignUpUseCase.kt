/*
 * Registers a member by casting the runner's untyped parameter to SignUpParams and passing its
 * fields to memberRepository.joinMember.
 */
package unnamed

import com.dorvira.altoolslogin.domain.entity.IamportCertInfo

class SignUpUseCase(
    private val memberRepository: MemberRepository
) : CoroutineRunner<Any?, Unit>() {
    class SignUpParams(
      val loginId : String,
      val email : String,
      val imageUrl : String?,
      val certInfo : IamportCertInfo,
        val terms : JoinTerms
    )

    override suspend fun execute(params: Any?) {

        /**
         * Any argument that is not a SignUpParams, including null, makes this cast throw before
         * joinMember is reached.
         */
        signUp(params as SignUpParams)
    }

    suspend fun signUp(params : SignUpParams)  {
          memberRepository.joinMember(
              params.loginId,
              params.email,
              params.certInfo,
              params.imageUrl.orEmpty(),
              params.terms
          )
    }

}
