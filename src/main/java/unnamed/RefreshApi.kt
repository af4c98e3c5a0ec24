/*
 * Retrofit interface that POSTs a refresh token request body to /auth/refresh and suspends until
 * the wrapped response arrives.
 */
package unnamed

import com.dorvira.altoolslogin.data.api.request.RefreshTokenRequest
import com.dorvira.altoolslogin.data.api.response.RefreshTokenResponse
import com.dorvira.altoolslogin.data.api.response.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface RefreshApi {
    @POST("/auth/refresh")
    suspend fun refreshToken(
        @Body refreshTokenRequest: RefreshTokenRequest,
    ): Response<RefreshTokenResponse>
}
