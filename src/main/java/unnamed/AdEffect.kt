package unnamed

/**
 * PaidUserAdViewModel 이 목록 화면에 보내는 효과
 */
sealed class AdEffect {
    // 상단 고정 광고 (목록 항목 수)
    data class StickyCount(val count: Int) : AdEffect()

    object ShowStickyMenu : AdEffect()

    object ClearEffects : AdEffect()

    // 목록 안 광고 (목록 항목 수)
    data class InlineCount(val count: Int) : AdEffect()

    // 광고 제거 (목록 항목 수)
    data class AdRemoveCount(val count: Int) : AdEffect()

    // 불러온 네이티브 광고로 뷰를 만든다
    data class NativeText(val ad: NativeAd) : AdEffect()
}
