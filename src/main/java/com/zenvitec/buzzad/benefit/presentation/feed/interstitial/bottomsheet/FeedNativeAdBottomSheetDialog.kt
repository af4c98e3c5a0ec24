/*
 * Shows a native ad from the shared view model's interstitialNativeAd live data inside a bottom
 * sheet, closing at once if no ad is present when the dialog is created. Each live-data value goes
 * through bindAd, which rebuilds the media view, fills in the title, description and icon,
 * registers the clickable views and only then hands the ad to the NativeAdView. bindCtaView makes
 * a new CtaPresenter on every bind but adds the event listener only once per view. The listener
 * always works on the presenter held in currentCtaPresenter, and onDestroyView clears both fields
 * so the next view starts fresh.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.interstitial.bottomsheet

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.zenvitec.buzzad.benefit.presentation.BuzzImageLoader
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.media.CtaPresenter
import com.zenvitec.buzzad.benefit.presentation.media.CtaView
import com.zenvitec.buzzad.benefit.presentation.media.MediaView
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult
import com.zenvitec.imageloader.ImageLoader

class FeedNativeAdBottomSheetDialog : FeedInterstitialAdBottomSheetDialog() {

    /**
     * Read by the event listener at call time, so a listener added for an earlier ad still rebinds
     * the presenter created for the latest ad.
     */
    private var currentCtaPresenter: CtaPresenter? = null
    /**
     * Stays true for the life of the current view, so repeated bindAd calls for new live-data
     * values do not stack listeners on the same NativeAdView.
     */
    private var ctaListenerAdded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no ad available at creation there is nothing to bind, so the dialog closes before a
        // view is built.
        if (viewModel.interstitialNativeAd.value == null) {
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.interstitialNativeAd.observe(viewLifecycleOwner) {
            bindAd(it)
        }
    }

    fun bindAd(nativeAd: NativeAd) {
        val ad = nativeAd.ad
        val mediaView = MediaView(context!!)
        mediaView.setCreative(ad.creative)

        // Clearing the container first keeps exactly one MediaView in it when bindAd runs again
        // for a new ad.
        requireView().findViewById<FrameLayout>(R.id.mediaViewContainer).removeAllViews()
        requireView().findViewById<FrameLayout>(R.id.mediaViewContainer).addView(mediaView)

        val titleTextView: TextView = requireView().findViewById(R.id.titleTextView)
        titleTextView.text = ad.title

        val descriptionTextView: TextView = requireView().findViewById(R.id.descriptionTextView)
        descriptionTextView.text = ad.description

        val imageLoader: ImageLoader = BuzzImageLoader(mediaView.context)
        imageLoader.displayImage(ad.iconUrl, requireView().findViewById<ImageView>(R.id.iconView))

        val nativeAdView: NativeAdView = requireView().findViewById(R.id.nativeAdView)
        nativeAdView.mediaView = mediaView
        nativeAdView.clickableViews = (
            listOf(
                mediaView,
                titleTextView,
                descriptionTextView,
                requireView().findViewById<ImageView>(R.id.iconView),
                requireView().findViewById<CtaView>(R.id.ctaView)
            )
        )

        // Without a call to action no presenter is created, and the CTA view is hidden.
        if (nativeAd.ad.callToAction != null) {
            bindCtaView(nativeAd)
        } else {
            requireView().findViewById<CtaView>(R.id.ctaView).visibility = View.GONE
        }

        nativeAdView.nativeAd = nativeAd
    }

    fun bindCtaView(nativeAd: NativeAd) {
        val ctaPresenter = CtaPresenter(requireView().findViewById<CtaView>(R.id.ctaView))
        ctaPresenter.bind(nativeAd)
        currentCtaPresenter = ctaPresenter
        // On a second bind the presenter field has already been replaced above, so the existing
        // listener picks up the new presenter.
        if (ctaListenerAdded) return
        ctaListenerAdded = true
        requireView().findViewById<NativeAdView>(R.id.nativeAdView)
            .addOnNativeAdEventListener(object : NativeAdView.OnNativeAdEventListener {
                override fun onImpressed(nativeAdView: NativeAdView, nativeAd: NativeAd) {
                }

                override fun onClicked(nativeAdView: NativeAdView, nativeAd: NativeAd) {
                    // Rebinds the current presenter with the ad passed in by the event, so the CTA
                    // reflects the ad after the click.
                    currentCtaPresenter?.bind(nativeAd)
                }

                override fun onParticipated(nativeAdView: NativeAdView, nativeAd: NativeAd) {
                    currentCtaPresenter?.bind(nativeAd)
                }

                override fun onRewardRequested(nativeAdView: NativeAdView, nativeAd: NativeAd) {
                }

                override fun onRewarded(
                    nativeAdView: NativeAdView,
                    nativeAd: NativeAd,
                    nativeAdRewardResult: RewardResult?
                ) {
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener was attached to the view that is now destroyed, so the flag must reset;
        // otherwise a recreated view would never get a listener.
        ctaListenerAdded = false
        currentCtaPresenter = null
    }
}
