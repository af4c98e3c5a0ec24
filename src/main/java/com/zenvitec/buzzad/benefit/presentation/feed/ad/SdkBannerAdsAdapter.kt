/*
 * Loads a third-party SDK banner ad into a single RecyclerView row when a caller asks for it,
 * instead of through RecyclerView's own binding. The caller creates a holder with
 * onCreateViewHolder and then calls the three-argument onBindViewHolder, which subscribes on the
 * main thread to the holder's request. The holder hides the row, binds the provider to its views,
 * and completes when the ad loads, or fails when it errors or 5000 ms pass. On success the row is
 * shown with margins and a fade-in and the provider is resumed; on failure the row stays collapsed
 * and the holder is cleared. All subscriptions are disposed when the adapter is detached, and
 * recycling a holder releases its provider.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.ad

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenvitec.adnadloader.AdnAdLoadData
import com.zenvitec.adnadloader.AdnBannerViewBinder
import com.zenvitec.adnadloader.SdkBannerProvider
import com.zenvitec.adnadloader.SdkBannerProviderFactory
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.models.CreativeBannerSdk
import com.zenvitec.buzzad.benefit.presentation.common.CampaignInteractor
import com.zenvitec.buzzad.benefit.presentation.common.ImpressionTracker
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.lib.BuzzLog

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

class SdkBannerAdsAdapter : RecyclerView.Adapter<SdkBannerAdsAdapter.ViewHolder>() {

    companion object

    /**
     * Collects every banner request so one dispose call cancels all pending loads; once disposed,
     * RxJava disposes anything added later straight away.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * With zero items RecyclerView never binds rows by itself, so the empty override below is
     * never reached by it.
     */
    override fun getItemCount(): Int = 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.from(parent)
    }

    /**
     * Success adds the banner and then notifies the listener. A load error or the 5000 ms timeout
     * collapses the row, releases the provider and then calls onError, so the listener always sees
     * the row already settled.
     */
    fun onBindViewHolder(holder: ViewHolder, nativeAd: NativeAd, listener: SdkBannerRequestListener) {
        val disposable = holder.requestBannerView(nativeAd)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                holder.addBannerView()
                listener.onSuccess()
            }, {
                BuzzLog.d("SdkBannerAdsAdapter", it.message + " Skipping nativeAd ${nativeAd.ad.id}.")
                holder.hideItemView()
                holder.clear()
                listener.onError()
            })
        disposables.add(disposable)
    }

    /**
     * Disposing first stops late SDK callbacks from reaching holders of a list that is no longer
     * shown.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        disposables.dispose()
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * Releases the SDK provider, views and impression tracker held for the previous ad before the
     * holder is reused.
     */
    override fun onViewRecycled(holder: ViewHolder) {
        holder.clear()
        super.onViewRecycled(holder)
    }

    class ViewHolder private constructor(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        companion object {
            fun from(parent: ViewGroup): ViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val itemView = layoutInflater
                    .inflate(R.layout.bz_view_feed_adn_banner, parent, false)
                return ViewHolder(itemView)
            }
        }

        /**
         * Set only when requestBannerView obtained a provider; clear() pauses, destroys and nulls
         * it.
         */
        private var bannerProvider: SdkBannerProvider? = null
        private var impressionTracker: ImpressionTracker? = null
        private var campaignInteractor: CampaignInteractor? = null
        /**
         * Applied on all four sides when the row is shown; hideItemView sets the margins to zero.
         */
        private val margin = itemView.context.resources.getDimensionPixelSize(R.dimen.bzv_space_16)

        /**
         * Throws ClassCastException if the creative is not a CreativeBannerSdk. When the factory
         * gives no provider, an error Completable is returned without touching the row.
         */
        fun requestBannerView(nativeAd: NativeAd): Completable {
            val creativeSdk = nativeAd.ad.creative as CreativeBannerSdk
            val provider = createBannerProvider(creativeSdk)
            return if (provider != null) {
                bannerProvider = provider
                initCampaignInteractor()
                hideItemView()
                // Binding starts the SDK load, and the listener's callbacks drive the emitter. The
                // timeout errors the Completable if neither callback arrives within 5000 ms.
                Completable.create { emitter ->
                    val bannerEventListener = object : SdkBannerProvider.BannerAdEventListener{
                        override fun onAdLoaded() {
                            // After a timeout or adapter disposal nobody is listening, so no
                            // impression tracker is created for this load.
                            if (emitter.isDisposed) return
                            impressionTracker = ImpressionTracker(itemView, 0.5f, object : ImpressionTracker.OnImpressListener {
                                override fun onImpress(view: View?) {
                                    // The isImpressed flag limits impression URLs to one call per
                                    // NativeAd, even across rebinds.
                                    if (nativeAd.isImpressed.not()) {
                                        nativeAd.markAsImpressed()
                                        campaignInteractor?.impress(nativeAd.ad.impressionUrls)
                                    }
                                }
                            })
                            emitter.onComplete()
                        }

                        // The row is collapsed and released even when the emitter is already
                        // disposed, so a failure after the timeout still frees the provider.
                        override fun onAdFailed(throwable: Throwable) {
                            hideItemView()
                            clear()
                            if (emitter.isDisposed) return
                            emitter.onError(throwable)
                        }

                        override fun onAdClicked() {
                            // Once clear() has run the interactor is null, so clicks on a released
                            // banner send no beacons.
                            campaignInteractor?.callClickBeacons(nativeAd.ad.clickBeacons)
                        }
                    }
                    bannerProvider?.bind(itemView.context, createBannerViewBinder(itemView as FrameLayout, bannerEventListener))
                }
                    .timeout(5000L, TimeUnit.MILLISECONDS)
            } else {
                Completable.error(Exception("Could not create ${SdkBannerProvider::class.java.simpleName} for ${creativeSdk.adnNetwork}."))
            }
        }

        /**
         * Runs only after the load completed: restores the margins, fades the row in, then resumes
         * the provider.
         */
        fun addBannerView() {
            showItemView()
            val animation = AnimationUtils.loadAnimation(itemView.context, R.anim.zenvitec_fade_in_short)
            (itemView as FrameLayout).startAnimation(animation)
            bannerProvider?.onResume()
        }

        fun hideItemView() {
            // Zero margins together with GONE make the collapsed row take no space; the cast
            // throws if the parent does not give MarginLayoutParams.
            val lp = itemView.layoutParams as ViewGroup.MarginLayoutParams
            lp.setMargins(0, 0, 0, 0)
            itemView.layoutParams = lp
            itemView.visibility = View.GONE
        }

        fun showItemView() {
            val lp = itemView.layoutParams as ViewGroup.MarginLayoutParams
            lp.setMargins(margin, margin, margin, margin)
            itemView.layoutParams = lp
            itemView.visibility = View.VISIBLE
        }

        /**
         * Can be called more than once: after the first call every field is null and only
         * removeAllViews runs again.
         */
        fun clear() {
            bannerProvider?.onPause()
            bannerProvider?.onDestroy()
            bannerProvider = null
            (itemView.findViewById<View>(R.id.mediaViewContainer) as? ViewGroup)?.removeAllViews()
            campaignInteractor = null
            impressionTracker?.destroy()
            impressionTracker = null
        }

        /**
         * Each findViewById cast throws if the inflated layout lacks that id or it has another
         * view type.
         */
        private fun createBannerViewBinder(itemView: FrameLayout, bannerEventListener: SdkBannerProvider.BannerAdEventListener): AdnBannerViewBinder {
            return AdnBannerViewBinder.Builder(itemView, itemView.findViewById<ViewGroup>(R.id.mediaViewContainer))
                .setTitleTextView(itemView.findViewById<View>(R.id.textTitle) as TextView)
                .setBodyTextView(itemView.findViewById<View>(R.id.textDescription) as TextView)
                .setIconView(itemView.findViewById<View>(R.id.imageIcon) as ImageView)
                .setCtaView(itemView.findViewById<View>(R.id.ctaTextView) as TextView)
                .setBannerAdEventListener(bannerEventListener)
                .build()
        }

        /**
         * May return null for a network the factory does not support; requestBannerView turns that
         * into an error.
         */
        private fun createBannerProvider(creativeBannerSdk: CreativeBannerSdk): SdkBannerProvider? {
            return SdkBannerProviderFactory().create(
                AdnAdLoadData.Builder(creativeBannerSdk.adnNetwork, creativeBannerSdk.placementId)
                    .setPublisherId(creativeBannerSdk.publisherId)
                    .build()
            )
        }

        private fun initCampaignInteractor() {
            // A new interactor is built on each request, since clear() drops the previous one.
            campaignInteractor = CampaignInteractor(
                itemView.context,
                BuzzAdBenefitBase.getInstance().core.campaignEventDispatcher,
                BuzzAdBenefitBase.getInstance().launcher,
            )
        }
    }

    /**
     * Called once per request, after the row has been shown or collapsed.
     */
    interface SdkBannerRequestListener {
        fun onSuccess()
        fun onError()
    }
}
