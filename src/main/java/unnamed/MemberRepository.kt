/*
 * Declares the suspend operations for an altools member account: joining with a login id or a
 * social account, reading the member's info, finding an account by certification, and managing
 * passwords, SNS links and login lock state.
 */
package unnamed

import com.dorvira.altoolslogin.domain.entity.IamportCertInfo
import com.dorvira.altoolslogin.domain.entity.SocialToken

/**
 * altools members: join, my info, password and SNS accounts.
 */
interface MemberRepository {
    suspend fun deactivateAccount()
    suspend fun resetPassword(ci: String, password: String)
    suspend fun findAccountByCert(ci: String): FindAccountByCertResult
    suspend fun checkEmailMember(email: String): Boolean
    suspend fun fetchMyInfo(): AltoolsMyInfo
    suspend fun unlinkSnsAccount(snsType: String)
    /**
     * Unlike joinMember, a social join takes no password; it passes the SNS id, type and token
     * along with the same certification info and terms.
     */
    suspend fun joinWithSns(snsId: String, snsType: SnsLoginType, snsAccount: SocialToken, iamportCertInfo: IamportCertInfo, terms: JoinTerms)
    suspend fun changePassword(oldPassword: String, newPassword: String, newPasswordConfirm: String)
    suspend fun getLoginUnLockTime(loginId: String): Long
    suspend fun joinMember(loginId: String, email: String, iamportCertInfo: IamportCertInfo, password: String, terms: JoinTerms)
}
