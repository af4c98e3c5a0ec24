/*
 * A use case that hands the current, new and confirmation passwords from its Params to the member
 * repository's password change.
 */
package unnamed

class ChangePasswordUseCase(
    private val memberRepository: MemberRepository,
) : CoroutineRunner<ChangePasswordUseCase.Params, Unit>() {

    override suspend fun execute(input: Params) =
        memberRepository.changePassword(input.currentPassword, input.newPassword, input.confirmPassword)

    class Params(val currentPassword: String, val newPassword: String, val confirmPassword: String)
}
