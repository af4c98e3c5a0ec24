/*
 * Abstract base for feed tab fragments: subclasses supply the reward total, setup from config,
 * scroll listener and view model factory, app bar offset notification and refresh. This class
 * receives every native ad event and forwards it unchanged to one optional outside listener.
 * totalRewardSubject lets collaborators observe reward totals, replaying the latest one to late
 * subscribers.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.tab

import androidx.fragment.app.Fragment
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment
import com.zenvitec.buzzad.benefit.presentation.feed.FeedViewModelFactory
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView.OnNativeAdEventListener
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

abstract class FeedTabFragment : Fragment(), OnNativeAdEventListener {

    /**
     * Only one listener is held, and each set call replaces the previous one. Events that arrive
     * before a listener is set are dropped.
     */
    private var nativeAdEventListener: OnNativeAdEventListener? = null

    abstract fun getTotalReward(): Int

    abstract fun init(
            feedConfig: FeedConfig?,
            feedScrollListener: FeedFragment.FeedScrollListener?,
            feedViewModelFactory: FeedViewModelFactory
    )
    abstract fun notifyAppBarOffsetChanged()
    abstract fun setFeedScrollListener(feedScrollListener: FeedFragment.FeedScrollListener)
    abstract fun refresh()

    /**
     * A BehaviorSubject replays its most recent value to each new subscriber. It emits nothing
     * until something calls onNext.
     */
    internal val totalRewardSubject: Subject<Int> = BehaviorSubject.create()

    fun setOnNativeAdEventListener(listener: OnNativeAdEventListener) {
        nativeAdEventListener = listener
    }

    /**
     * This and the four callbacks below pass their arguments through unchanged, and they do
     * nothing while no listener is set.
     */
    override fun onClicked(view: NativeAdView, nativeAd: NativeAd) {
        nativeAdEventListener?.onClicked(view, nativeAd)
    }

    override fun onImpressed(view: NativeAdView, nativeAd: NativeAd) {
        nativeAdEventListener?.onImpressed(view, nativeAd)
    }

    override fun onRewarded(
            view: NativeAdView,
            nativeAd: NativeAd,
            nativeAdRewardResult: RewardResult?
    ) {
        nativeAdEventListener?.onRewarded(view, nativeAd, nativeAdRewardResult)
    }

    override fun onRewardRequested(view: NativeAdView, nativeAd: NativeAd) {
        nativeAdEventListener?.onRewardRequested(view, nativeAd)
    }

    override fun onParticipated(view: NativeAdView, nativeAd: NativeAd) {
        nativeAdEventListener?.onParticipated(view, nativeAd)
    }

    companion object {
        internal const val CONTAINER_TAG = "com.zenvitec.buzzad.benefit.presentation.feed.tab.CONTAINER_TAG"
    }
}
