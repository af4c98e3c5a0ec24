/*
 * A runner task whose execution refetches the current member's info from the repository.
 */
package unnamed

class MemberRefreshTask(
  private val memberRepository: MemberRepository,
) : CoroutineRunner<Unit, Unit>() {

  override suspend fun execute(input: Unit) {
    memberRepository.fetchMyInfo()
  }
}
