package unnamed

import com.dorvira.altoolslogin.domain.entity.IamportCertInfo

/**
 * Certifies the user, then looks up the accounts of the certified person: none gives Verified
 * (join with this certification), any gives Multiple.
 */
class FindAccountByIamportUseCase(
    private val certIamport: CertIamport,
    private val memberRepository: MemberRepository,
) : CoroutineRunner<Unit, FindAccountByIamportUseCase.Result>() {

    override suspend fun execute(input: Unit): Result {
        val certInfo = certIamport.requestCert(Unit)
        val accounts = memberRepository.findAccountByCert(certInfo.uniqueKey)
        return if (accounts.loginId == null && accounts.socialAccounts.isEmpty()) {
            Result.Verified(certInfo)
        } else {
            Result.Multiple(AccountInfo(accounts.loginId, accounts.socialAccounts), certInfo.uniqueKey)
        }
    }

    class AccountInfo(val id: String?, val snsTypeList: List<com.dorvira.altoolslogin.domain.entity.SocialAccount>)

    sealed class Result {
        class Multiple(val accountInfo: AccountInfo, val connectionInfo: String) : Result()
        class Verified(val certInfo: IamportCertInfo) : Result()
    }
}
