package unnamed

import com.dorvira.alsong.api.cdn.VersionInfo
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Url

/**
 * The CDN's files the app reads.
 */
interface CdnService {
    @GET("version/version_info.json")
    suspend fun fetchVersionInfo(): VersionInfo

    /** A null date sends no If-Modified-Since header. */
    @GET
    suspend fun fetchMaliciousWords(@Url url: String, @Header("If-Modified-Since") lastModifiedDate: String?): Response<ResponseBody>
}
