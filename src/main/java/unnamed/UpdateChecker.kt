/*
 * Compares the installed app version with the forced and recommended versions fetched from
 * cdnRepository. It returns FORCE_UPDATE, RECOMMEND_UPDATE or NONE and records the result with
 * UpdateGate. If either version cannot be read, it returns NONE without recording.
 */
package unnamed

import android.content.Context
import kotlin.Unit

class UpdateChecker(
    private val context: Context,
    private val cdnRepository: CdnRepository
) {

    suspend fun checkForUpdate(arg: Unit): UpdateResult {
        val versionName = try {
            context.packageManager
                .getPackageInfo(context.packageName, 0)
                .versionName
                ?: throw RuntimeException("앱 버전을 가져올 수 없음")
        } catch (e: Exception) {
            return UpdateResult.NONE
        }

        val cdnVersionName = try {
            cdnRepository.fetchVersionInfo().updateVersion
        } catch (e: Exception) {
            return UpdateResult.NONE
        }

        // The forced check comes first, so a version below both thresholds yields FORCE_UPDATE.
        return when {
            // 강제 업데이트
            isVersionLessThan(versionName, cdnVersionName.forced) -> UpdateResult.FORCE_UPDATE
            // 권장 업데이트
            isVersionLessThan(versionName, cdnVersionName.recommend) -> UpdateResult.RECOMMEND_UPDATE
            else -> UpdateResult.NONE
        }.also { UpdateGate.record(context, versionName, it) }
    }

    // 현재 버전이 기준 버전보다 낮으면 true
    fun isVersionLessThan(current: String, target: String): Boolean {
        // Only digit runs count, so "1.10.2-beta" becomes [1, 10, 2] and 1.10 ranks above 1.9
        // numerically.
        val current = Regex("\\d+").findAll(current).map { it.value.toInt() }.toList()
        val target = Regex("\\d+").findAll(target).map { it.value.toInt() }.toList()

        val maxSize = maxOf(current.size, target.size)
        // Missing parts count as zero: 1.2 against 1.2.1 compares [1, 2, 0] with [1, 2, 1] and
        // returns true.
        val currentPadded = current + List(maxSize - current.size) { 0 }
        val targetPadded = target + List(maxSize - target.size) { 0 }

        for (i in 0 until maxSize) {
            if (currentPadded[i] != targetPadded[i]) {
                return currentPadded[i] < targetPadded[i]
            }
        }
        return false // 두 버전이 같음
    }
}
