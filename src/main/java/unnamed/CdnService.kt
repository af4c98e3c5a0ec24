package unnamed

import com.dorvira.alsong.api.cdn.VersionInfo
import retrofit2.http.GET

/**
 * The CDN's files the app reads.
 */
interface CdnService {
    @GET("version/version_info.json")
    suspend fun fetchVersionInfo(): VersionInfo
}
