package unnamed

import android.content.Context

/**
 * 광고 제거 횟수 저장소 (getPosition: 현재 횟수, seekTo: 횟수 증가, pause: 초기화)
 */
class PlaybackControlImpl(context: Context) : PlaybackControl {
    private val prefs = context.getSharedPreferences("ad_remove_count", Context.MODE_PRIVATE)

    override fun getPosition(): Long = prefs.getLong(KEY_COUNT, 0L)

    override fun pause() {
        prefs.edit().remove(KEY_COUNT).apply()
    }

    override fun seekTo(i: Int) {
        prefs.edit().putLong(KEY_COUNT, getPosition() + i).apply()
    }

    private companion object {
        const val KEY_COUNT = "removedAdCount"
    }
}
