/*
 * Fetches version info from the CDN service and keeps the result, so later calls skip the network.
 * The cache field is read and written only on a one-at-a-time dispatcher.
 */
package unnamed

import com.dorvira.alsong.api.cdn.VersionInfo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class VersionInfoRepository(
    private val cdnService: CdnService
) : CdnRepository {
    // 캐시 접근이 한 번에 하나씩만 실행되도록 병렬성을 1로 제한
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO.limitedParallelism(1)
    private var cachedVersionInfo: VersionInfo? = null

    override suspend fun fetchVersionInfo(): VersionInfo {
        return withContext(dispatcher) {
            // If the fetch throws, nothing is stored, so the next call tries again.
            cachedVersionInfo ?: withContext(Dispatchers.IO) {
                cdnService.fetchVersionInfo()
            }.also { cachedVersionInfo = it }
        }
    }
}
