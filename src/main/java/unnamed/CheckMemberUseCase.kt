package unnamed

/**
 * True when the ID is already registered.
 */
class CheckMemberUseCase(
    private val memberRepository: MemberRepository,
) : CoroutineRunner<CheckMemberUseCase.Params, Boolean>() {

    override suspend fun execute(input: Params): Boolean = memberRepository.checkEmailMember(input.id)

    class Params(val id: String)
}
