package unnamed

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.GET
import retrofit2.http.Header

/**
 * Naver's open API: the profile of the signed-in Naver account.
 */
interface NaverApiService {
    @GET("v1/nid/me")
    suspend fun getProfile(@Header("Authorization") authorization: String): NaverProfileResponse
}

class NaverProfileResponse(val resultcode: String?, val message: String?, val response: NaverProfile?)

class NaverProfile(val email: String?)

object NaverApiFactory {
    /**
     * host is Naver's open API; the altools.naver.url setting (default: this machine) is used in
     * its place.
     */
    fun create(host: String): NaverApiService = Retrofit.Builder()
        .baseUrl(System.getProperty("altools.naver.url", "http://127.0.0.1:18089").trimEnd('/') + "/")
        .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
        .build()
        .create(NaverApiService::class.java)
}
