package unnamed

import com.dorvira.alsong.api.cdn.VersionInfo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class VersionInfoRepository(
    private val cdnService: CdnService
) : VersionInfoSource {
    // 캐시 접근이 한 번에 하나씩만 실행되도록 병렬성을 1로 제한
    private val dispatcher: CoroutineDispatcher = DispatcherHolder.baseDispatcher().limitedParallelism(1)
    private var cachedVersionInfo: VersionInfo? = null

    override suspend fun fetchVersion(): VersionInfo {
        return withContext(dispatcher) {
            // The single-lane dispatcher lets only one caller fetch at a time. A failed fetch is
            // not cached, so the next call retries.
            cachedVersionInfo ?: withContext(DispatcherHolder.requestDispatcher()) {
                cdnService.fetchVersionInfo()
            }.also { cachedVersionInfo = it }
        }
    }
}
