package unnamed

/**
 * Seconds until a locked account can log in again.
 */
class GetUnlockTimeUseCase(
    private val memberRepository: MemberRepository,
) : CoroutineRunner<GetUnlockTimeUseCase.Params, Long>() {

    override suspend fun execute(input: Params): Long = memberRepository.getLoginUnLockTime(input.id)

    class Params(val id: String)
}
