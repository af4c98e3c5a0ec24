/*
 * Requests are singletons when they carry nothing, and data classes when they carry the new paid
 * state, first visible position, item count or banner visibility.
 */
package unnamed

/**
 * PaidUserAdViewModel 이 처리하는 요청
 */
sealed class AdIntent {
    object CheckPaidUser : AdIntent()

    data class PaidStateChanged(val isPaid: Boolean) : AdIntent()

    data class FirstVisibleChanged(val position: Int) : AdIntent()

    data class ItemCountChanged(val count: Int) : AdIntent()

    object ResolveDisplayMode : AdIntent()

    object RequestLoad : AdIntent()

    data class BannerVisibleChanged(val visible: Boolean) : AdIntent()

    object Refresh : AdIntent()

    object Reset : AdIntent()
}
