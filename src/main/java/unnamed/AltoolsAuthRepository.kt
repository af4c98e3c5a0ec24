/*
 * Implements AuthRepository by turning login, social sign-in and account-link calls into request
 * objects for authApi, and by reading and writing tokens through tokenDataStore. Every request
 * carries altoolsConfig.clientId, and device details pass through DeviceInfoMapper before sending.
 * The issue calls return the response's result converted by toModel. requestToken and
 * refreshStoredToken load the stored tokens first and then save a new set, so they need tokens to
 * be stored already.
 */
package unnamed

import com.dorvira.altoolslogin.AltoolsConfig
import com.dorvira.altoolslogin.data.api.request.IssueSsoTokenRequest
import com.dorvira.altoolslogin.data.api.request.IssueTokenRequest
import com.dorvira.altoolslogin.data.api.request.LinkSnsAccountLoggedInRequest
import com.dorvira.altoolslogin.data.api.request.LinkSnsAccountNotLoggedInRequest
import com.dorvira.altoolslogin.data.api.request.RefreshTokenRequest
import com.dorvira.altoolslogin.data.api.request.ReplaceSnsAccountNotLoggedInRequest
import com.dorvira.altoolslogin.domain.entity.SocialToken

class AltoolsAuthRepository(
    private val altoolsConfig: AltoolsConfig,
    private val authApi: AuthApi,
    private val tokenDataStore: TokenStore,
) : AuthRepository {

    /**
     * Password login: the response's result is converted with toModel and returned, and nothing is
     * saved to tokenDataStore here.
     */
    override suspend fun issueToken(loginId: String, password: String, deviceInfo: DeviceInfo): TokenData {
        return authApi.issueToken(
                IssueTokenRequest(
                    clientId = altoolsConfig.clientId,
                    loginId = loginId,
                    password = password,
                    device = DeviceInfoMapper.toDeviceInfoData(deviceInfo),
                )
            ).result.toModel()
    }

    /**
     * Unlike the link methods below, this always sends authorizationToken, including for APPLE.
     * snsType is the enum constant name, so SnsLoginType.APPLE is sent as "APPLE".
     */
    override suspend fun issueSsoToken(snsLoginType: SnsLoginType, token: SocialToken, deviceInfo: DeviceInfo): TokenData {
        return authApi.issueSsoToken(
                IssueSsoTokenRequest(
                    clientId = altoolsConfig.clientId,
                    snsType = snsLoginType.name,
                    authorizeToken = token.authorizationToken,
                    device = DeviceInfoMapper.toDeviceInfoData(deviceInfo),
                )
            ).result.toModel()
    }

    /**
     * For APPLE only authorizeCode is filled, from authorizationCode, and authorizeToken is null.
     * For any other type only authorizeToken is filled, so each request carries exactly one of the
     * two.
     */
    override suspend fun linkSnsAccountNotLoggedIn(ci: String, snsLoginType: SnsLoginType, token: SocialToken) {
        authApi.linkSnsAccountNotLoggedIn(
            LinkSnsAccountNotLoggedInRequest(
                clientId = altoolsConfig.clientId,
                ci = ci,
                snsType = snsLoginType.name,
                authorizeToken = if (snsLoginType != SnsLoginType.APPLE) token.authorizationToken else null,
                authorizeCode = if (snsLoginType == SnsLoginType.APPLE) token.authorizationCode else null,
            )
        )
    }

    /**
     * Fills the same fields as linkSnsAccountNotLoggedIn, with the same APPLE split between code
     * and token, but calls the replace endpoint.
     */
    override suspend fun replaceSnsAccountNotLoggedIn(ci: String, snsLoginType: SnsLoginType, token: SocialToken) {
        authApi.replaceSnsAccountNotLoggedIn(
            ReplaceSnsAccountNotLoggedInRequest(
                clientId = altoolsConfig.clientId,
                ci = ci,
                snsType = snsLoginType.name,
                authorizeToken = if (snsLoginType != SnsLoginType.APPLE) token.authorizationToken else null,
                authorizeCode = if (snsLoginType == SnsLoginType.APPLE) token.authorizationCode else null,
            )
        )
    }

    /**
     * Uses the same field rules as the two methods above; only the endpoint differs.
     */
    override suspend fun linkSnsAccountLoggedIn(ci: String, snsLoginType: SnsLoginType, token: SocialToken) {
        authApi.linkSnsAccountLoggedIn(
            LinkSnsAccountLoggedInRequest(
                clientId = altoolsConfig.clientId,
                ci = ci,
                snsType = snsLoginType.name,
                authorizeToken = if (snsLoginType != SnsLoginType.APPLE) token.authorizationToken else null,
                authorizeCode = if (snsLoginType == SnsLoginType.APPLE) token.authorizationCode else null,
            )
        )
    }

    /**
     * Only calls the server; stored tokens stay in tokenDataStore unless clearStoredToken is also
     * called.
     */
    override suspend fun revokeSession() {
        authApi.revokeSession()
    }

    override suspend fun hasStoredToken(): Boolean {
        return tokenDataStore.hasValidTokens()
    }

    override suspend fun clearStoredToken() {
        tokenDataStore.clearTokens()
    }

    /**
     * Makes no network call: returns null when hasValidTokens is false, and otherwise returns the
     * loaded tokens unchanged.
     */
    override suspend fun refreshTokenIfNeeded(): TokenData? {
        if (!hasStoredToken()) return null

        return tokenDataStore.loadTokens()
    }

    /**
     * Exchanges the stored refresh token for new tokens and stores them.
     */
    override suspend fun requestToken() {
        val storedTokens = tokenDataStore.loadTokens()
        // Sends both the stored access token and the stored refresh token. The returned grantType,
        // accessToken, refreshToken and expiresIn are passed to saveTokens below.
        val result = authApi.refreshToken(
            RefreshTokenRequest(storedTokens.accessToken, storedTokens.refreshToken)
        ).result
        tokenDataStore.saveTokens(
            TokenData(
                grantType = result.grantType,
                accessToken = result.accessToken,
                refreshToken = result.refreshToken,
                expiresIn = result.expiresIn
            )
        )
    }

    // Stores the loaded tokens again with a fixed access token.
    override suspend fun refreshStoredToken() {
        val storedTokens = tokenDataStore.loadTokens()
        val newTokens = storedTokens.copy(accessToken = "YOUR_ACCESS_TOKEN", )

        tokenDataStore.saveTokens(newTokens)
    }
}
