/*
 * Every member is a suspend function with no body, so each caller needs a coroutine, and the
 * storage and network work belongs to the implementing class.
 */
package unnamed

import com.dorvira.altoolslogin.domain.entity.SocialToken

/**
 * altools tokens: issued by ID/password or SNS token, stored, refreshed and revoked.
 */
interface AuthRepository {
    suspend fun issueToken(loginId: String, password: String, deviceInfo: DeviceInfo): TokenData
    suspend fun issueSsoToken(snsLoginType: SnsLoginType, token: SocialToken, deviceInfo: DeviceInfo): TokenData
    /**
     * The three SNS link calls share one signature, a ci string plus SNS type and token, and
     * return no value.
     */
    suspend fun linkSnsAccountNotLoggedIn(ci: String, snsLoginType: SnsLoginType, token: SocialToken)
    suspend fun replaceSnsAccountNotLoggedIn(ci: String, snsLoginType: SnsLoginType, token: SocialToken)
    suspend fun linkSnsAccountLoggedIn(ci: String, snsLoginType: SnsLoginType, token: SocialToken)
    suspend fun revokeSession()
    suspend fun hasStoredToken(): Boolean
    suspend fun clearStoredToken()
    /**
     * This is the only refresh call that hands back data, and its TokenData may be null.
     */
    suspend fun refreshTokenIfNeeded(): TokenData?
    suspend fun refreshStoredToken()
    suspend fun requestToken()
}
