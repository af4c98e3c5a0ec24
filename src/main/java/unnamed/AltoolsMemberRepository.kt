/*
 * Implements MemberRepository over MemberApi. Each suspend method builds one request object and
 * awaits one call. It then either ignores the reply or unwraps it with requireResult and maps it.
 * The client id comes from the config and the refresh token from the token store, and nothing is
 * kept between calls.
 */
package unnamed

import com.dorvira.altoolslogin.AltoolsConfig
import com.dorvira.altoolslogin.data.api.request.ChangePasswordRequest
import com.dorvira.altoolslogin.data.api.request.CheckMemberByEmailRequest
import com.dorvira.altoolslogin.data.api.request.FindAccountByCertRequest
import com.dorvira.altoolslogin.data.api.request.GetLoginUnLockTimeRequest
import com.dorvira.altoolslogin.data.api.request.JoinRequest
import com.dorvira.altoolslogin.data.api.request.ResetPasswordRequest
import com.dorvira.altoolslogin.data.api.request.SnsJoinRequest
import com.dorvira.altoolslogin.data.api.request.UnlinkSnsAccountRequest
import com.dorvira.altoolslogin.domain.entity.IamportCertInfo
import com.dorvira.altoolslogin.domain.entity.SocialToken

class AltoolsMemberRepository(
    private val altoolsConfig: AltoolsConfig,
    private val memberApi: MemberApi,
    private val tokenDataStore: TokenStore,
) : MemberRepository {

    /**
     * Sent with every getMyInfo request to choose which verification states come back.
     */
    private val verificationTypes = listOf(
        "ACCOUNT",
        "PASSWORD",
        "PERSONAL",
        "CERT"
    )

    override suspend fun deactivateAccount() {
        memberApi.changePasswordNext()
    }

    /**
     * The request gives its type as CI and carries the given ci with the new password; nothing
     * from the reply is returned.
     */
    override suspend fun resetPassword(ci: String, password: String) {
        memberApi.resetPassword(
            ResetPasswordRequest(
                type = "CI",
                ci = ci,
                password = password,
            )
        )
    }

    override suspend fun findAccountByCert(ci: String): FindAccountByCertResult {
        return memberApi.findAccountByCert(FindAccountByCertRequest(ci))
            .requireResult()
            .toDomain()
    }

    override suspend fun checkEmailMember(email: String): Boolean {
        // Returns the unwrapped result directly, so the answer is whatever the server reports for
        // this login id.
        return memberApi.checkLoginIdExists(CheckMemberByEmailRequest(email)).requireResult()
    }

    override suspend fun fetchMyInfo(): AltoolsMyInfo {
        // verificationTypes goes with each call, and MyInfoMapper maps the unwrapped result.
        return MyInfoMapper.toDomain(memberApi.getMyInfo(verificationTypes).requireResult())
    }

    override suspend fun unlinkSnsAccount(snsType: String) {
        memberApi.unlinkSocialAccount(UnlinkSnsAccountRequest(snsType))
    }

    override suspend fun joinWithSns(
        snsId: String,
        snsType: SnsLoginType,
        snsAccount: SocialToken,
        iamportCertInfo: IamportCertInfo,
        terms: JoinTerms
    ) {
        // The APPLE type sends only the authorization code, and every other type sends only the
        // authorization token, leaving the other field null. A missing phone is sent as an empty
        // string, and snsType goes as its enum name.
        memberApi.socialJoin(
            SnsJoinRequest(
                clientId = altoolsConfig.clientId,
                email = snsId,
                snsType = snsType.name,
                authorizeToken = if (snsType != SnsLoginType.APPLE)
                    snsAccount.authorizationToken else null,
                authorizeCode = if (snsType == SnsLoginType.APPLE)
                    snsAccount.authorizationCode else null,
                name = iamportCertInfo.name,
                phone = iamportCertInfo.phone ?: "",
                cert = iamportCertInfo.toCert(),
                terms = terms.toTerms(),
            )
        )
    }

    override suspend fun changePassword(
        oldPassword: String,
        newPassword: String,
        newPasswordConfirm: String
    ) {
        // An empty stored refresh token is sent as null, so the request never carries "".
        val refreshToken = tokenDataStore.loadTokens().refreshToken
        // loadTokens is called on every password change, so the request uses the token stored at
        // that moment.
        memberApi.changePassword(
            ChangePasswordRequest(
                password = oldPassword,
                newPassword = newPassword,
                confirmPassword = newPasswordConfirm,
                refreshToken = refreshToken.takeIf(String::isNotEmpty)
            )
        )
    }

    override suspend fun getLoginUnLockTime(loginId: String): Long {
        // The unwrapped result is converted with toLong before it is returned.
        return memberApi.getLoginUnlockTime(
            GetLoginUnLockTimeRequest(loginId)
        ).requireResult().toLong()
    }

    override suspend fun joinMember(
        loginId: String,
        email: String,
        iamportCertInfo: IamportCertInfo,
        password: String,
        terms: JoinTerms
    ) {
        // As in the social join, a missing phone becomes an empty string, and toCert and toTerms
        // convert the cert and terms.
        memberApi.join(
            JoinRequest(
                clientId = altoolsConfig.clientId,
                loginId = loginId,
                email = email,
                name = iamportCertInfo.name,
                phone = iamportCertInfo.phone ?: "",
                cert = iamportCertInfo.toCert(),
                password = password,
                terms = terms.toTerms()
            )
        )
    }
}
