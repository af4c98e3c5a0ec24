package unnamed

/**
 * What happened to one ad of the MAX ad engine. Every manager publishes these on its own flow, and
 * MaxAdManager.adTypes merges them; ad tells whose event it is.
 */
sealed class MaxAdEvent {
    abstract val ad: AdUnit

    /** A load was started. */
    data class LoadTry(override val ad: AdUnit) : MaxAdEvent()

    data class Loaded(override val ad: AdUnit, val info: EstAdMetaData) : MaxAdEvent()

    data class LoadFailed(override val ad: AdUnit, val error: AdError) : MaxAdEvent()

    data class Displayed(override val ad: AdUnit, val info: EstAdMetaData) : MaxAdEvent()

    data class DisplayFailed(override val ad: AdUnit, val error: AdError, val info: EstAdMetaData) : MaxAdEvent()

    data class Hidden(override val ad: AdUnit, val info: EstAdMetaData) : MaxAdEvent()

    data class Clicked(override val ad: AdUnit, val info: EstAdMetaData) : MaxAdEvent()

    /** Banner and MREC views only. */
    data class Expanded(override val ad: AdUnit, val info: EstAdMetaData) : MaxAdEvent()

    data class Collapsed(override val ad: AdUnit, val info: EstAdMetaData) : MaxAdEvent()

    /** Rewarded ads only: the user earned the reward. */
    data class RewardEarned(override val ad: AdUnit, val info: EstAdMetaData) : MaxAdEvent()

    /** Native ads only: the loaded ad expired before it was shown. */
    data class Expired(override val ad: AdUnit, val info: EstAdMetaData) : MaxAdEvent()

    data class Revenue(override val ad: AdUnit, val info: EstAdMetaData) : MaxAdEvent()
}
