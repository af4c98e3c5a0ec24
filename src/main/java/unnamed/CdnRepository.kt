package unnamed

import com.dorvira.alsong.api.cdn.VersionInfo

/**
 * Reads the app's version requirements from the CDN.
 */
interface CdnRepository {
    suspend fun fetchVersionInfo(): VersionInfo
}
