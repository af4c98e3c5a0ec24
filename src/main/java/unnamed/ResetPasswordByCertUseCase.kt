/*
 * Resets a member's password by passing the ci and new password to MemberRepository; execute
 * simply forwards to certify.
 */
package unnamed

class ResetPasswordByCertUseCase(
    private val memberRepository: MemberRepository
) : CoroutineRunner<ResetPasswordByCertUseCase.ResetParams, Unit>() {

    override suspend fun execute(arg: ResetParams) = certify(arg)

    suspend fun certify(resetParams: ResetParams) {
        memberRepository.resetPassword(resetParams.ci, resetParams.password)
    }

    class ResetParams(val ci: String, val password: String)
}
