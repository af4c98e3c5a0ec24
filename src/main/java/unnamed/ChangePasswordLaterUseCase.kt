package unnamed

/**
 * Puts off the change of an expired password.
 */
class ChangePasswordLaterUseCase(
    private val memberRepository: MemberRepository,
) : CoroutineRunner<Unit, Unit>() {

    override suspend fun execute(input: Unit) = memberRepository.deactivateAccount()
}
