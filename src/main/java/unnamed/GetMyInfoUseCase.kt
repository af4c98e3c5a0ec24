/*
 * Runs as a CoroutineRunner without input, returning memberRepository.fetchMyInfo() unchanged.
 */
package unnamed

class GetMyInfoUseCase(
    private val memberRepository: MemberRepository,
) : CoroutineRunner<Unit, AltoolsMyInfo>() {

    override suspend fun execute(input: Unit): AltoolsMyInfo = memberRepository.fetchMyInfo()
}
