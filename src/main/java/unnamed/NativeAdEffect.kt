package unnamed

/**
 * NativeAdViewModel 이 목록 화면에 보내는 효과
 */
sealed class NativeAdEffect {
    object ResetAd : NativeAdEffect()

    data class ScrollTo(val position: Int) : NativeAdEffect()

    // 불러온 네이티브 광고로 뷰를 만든다
    data class ShowLabel(val ad: NativeAd) : NativeAdEffect()

    data class StickyShown(val firstVisiblePosition: Int) : NativeAdEffect()

    object StickyCleared : NativeAdEffect()

    data class InlineShown(val firstVisiblePosition: Int) : NativeAdEffect()
}
