package unnamed

/**
 * NativeAdViewModel 이 처리하는 요청
 */
sealed class NativeAdIntent {
    data class ItemCount(val count: Int) : NativeAdIntent()

    data class VisiblePosition(val position: Int) : NativeAdIntent()

    data class LoadMore(val value: Boolean) : NativeAdIntent()

    object ShowAdIfNeeded : NativeAdIntent()

    object Dismissed : NativeAdIntent()

    object ModeChanged : NativeAdIntent()

    data class Loading(val value: Boolean) : NativeAdIntent()

    object Requested : NativeAdIntent()

    object LoadClicked : NativeAdIntent()

    object PaidCheck : NativeAdIntent()

    object RetryClicked : NativeAdIntent()
}
