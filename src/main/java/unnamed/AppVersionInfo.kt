/*
 * Reads the app's version code from the package manager and the ad timing settings from integer
 * resources. Settings used as timeouts are widened to Long.
 */
package unnamed

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat
import com.dorvira.alsong.R

/**
 * 앱 버전과 광고 시간 설정 (설정값은 res/values/integers_ads.xml)
 */
object AppVersionInfo {
    /**
     * PackageInfoCompat gives the full Long version code, including the major part on platforms
     * that have one.
     */
    fun versionCode(context: Context): Long =
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))

    // 광고를 보여주기 시작하는 실행 횟수
    fun getRequiredSessionCount(context: Context): Int =
        context.resources.getInteger(R.integer.ad_required_session_count)

    // 광고를 다시 불러오기까지의 간격 (초)
    fun getLoadIntervalSeconds(context: Context): Int =
        context.resources.getInteger(R.integer.ad_load_interval_seconds)

    // 전면 광고 사이의 간격 (초)
    fun getAdIntervalSeconds(context: Context): Int =
        context.resources.getInteger(R.integer.ad_interval_seconds)

    /**
     * Resources hold an Int; it is widened to Long, and the value is not scaled on the way.
     */
    fun introAdTimeout(context: Context): Long =
        context.resources.getInteger(R.integer.ad_intro_timeout_millis).toLong()

    fun timeoutMillis(context: Context): Long =
        context.resources.getInteger(R.integer.ad_wait_timeout_millis).toLong()

    fun getSplashBannerTimeout(context: Context): Long =
        context.resources.getInteger(R.integer.ad_splash_banner_timeout_millis).toLong()
}
