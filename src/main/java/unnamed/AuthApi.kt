/*
 * Retrofit declarations of the altools auth endpoints: issuing a token (plain or SSO), refreshing
 * it, revoking the session, and linking or replacing SNS accounts. Every call is a suspend
 * function. The issue and refresh calls return the module's Response wrapper, while the link,
 * replace and revoke calls return nothing.
 */
package unnamed

import com.dorvira.altoolslogin.data.api.request.IssueSsoTokenRequest
import com.dorvira.altoolslogin.data.api.request.IssueTokenRequest
import com.dorvira.altoolslogin.data.api.request.LinkSnsAccountLoggedInRequest
import com.dorvira.altoolslogin.data.api.request.LinkSnsAccountNotLoggedInRequest
import com.dorvira.altoolslogin.data.api.request.RefreshTokenRequest
import com.dorvira.altoolslogin.data.api.request.ReplaceSnsAccountNotLoggedInRequest
import com.dorvira.altoolslogin.data.api.response.IssueTokenResponse
import com.dorvira.altoolslogin.data.api.response.RefreshTokenResponse
import com.dorvira.altoolslogin.data.api.response.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.PUT

/**
 * altools auth API: tokens and SNS account links.
 */
interface AuthApi {
    @POST("/auth/token")
    suspend fun issueToken(@Body issueTokenRequest: IssueTokenRequest): Response<IssueTokenResponse>

    @POST("/auth/sso-token")
    suspend fun issueSsoToken(@Body issueSsoTokenRequest: IssueSsoTokenRequest): Response<IssueTokenResponse>

    /**
     * The same path serves both calls: POST links an SNS account and PUT replaces the link, both
     * without a login.
     */
    @POST("/auth/social-accounts/link")
    suspend fun linkSnsAccountNotLoggedIn(@Body request: LinkSnsAccountNotLoggedInRequest)

    @PUT("/auth/social-accounts/link")
    suspend fun replaceSnsAccountNotLoggedIn(@Body request: ReplaceSnsAccountNotLoggedInRequest)

    /**
     * The logged-in variant goes to the members path, not the auth path.
     */
    @POST("/members/social-accounts")
    suspend fun linkSnsAccountLoggedIn(@Body request: LinkSnsAccountLoggedInRequest)

    @DELETE("/auth/token")
    suspend fun revokeSession()

    @POST("/auth/refresh")
    suspend fun refreshToken(@Body refreshTokenRequest: RefreshTokenRequest): Response<RefreshTokenResponse>
}
