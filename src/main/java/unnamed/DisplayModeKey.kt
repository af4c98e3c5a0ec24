package unnamed

/**
 * 목록 광고 표시 모드: 목록 안(인라인) 또는 상단 고정(스티키)
 */
enum class DisplayModeKey {
    INLINE,
    STICKY,
}
