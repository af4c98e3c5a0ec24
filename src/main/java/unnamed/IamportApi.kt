/*
 * Retrofit declarations for two iamport calls, each a suspend function returning a parsed
 * response. getCertification takes the token obtained through getToken as its Authorization
 * header, plus the certification's imp_uid as a path segment.
 */
package unnamed

import com.dorvira.altoolslogin.data.api.request.IamportTokenRequest
import com.dorvira.altoolslogin.data.api.response.IamportCertInfoResponse
import com.dorvira.altoolslogin.data.api.response.IamportTokenResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * iamport REST API: an access token, then the certification a user finished.
 */
interface IamportApi {
    @POST("users/getToken")
    suspend fun getToken(@Body request: IamportTokenRequest): IamportTokenResponse

    /**
     * Retrofit substitutes impUid into the {imp_uid} placeholder. The Authorization value is sent
     * exactly as the caller formats it.
     */
    @GET("certifications/{imp_uid}")
    suspend fun getCertification(
        @Header("Authorization") accessToken: String,
        @Path("imp_uid") impUid: String
    ): IamportCertInfoResponse
}
