/*
 * Retrofit interface for login calls sent without a token; its one call posts a request body and
 * suspends until the wrapped response arrives.
 */
package unnamed

import com.dorvira.altoolslogin.data.api.request.GetAppleLoginUrlRequest
import com.dorvira.altoolslogin.data.api.response.GetAppleLoginUrlData
import com.dorvira.altoolslogin.data.api.response.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * altools calls made without a token.
 */
interface UnauthenticatedApi {
    @POST("/auth/apple/login-url")
    suspend fun getLoginUrl(@Body request: GetAppleLoginUrlRequest): Response<GetAppleLoginUrlData>
}
