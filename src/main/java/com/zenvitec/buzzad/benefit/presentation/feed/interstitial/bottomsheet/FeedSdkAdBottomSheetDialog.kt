/*
 * Shows an ad drawn by an SdkRenderer in a bottom sheet, using the renderer and ad pair from the
 * view model's interstitialSdkAd live data, and closes at once if that value is null at creation.
 * For each value, onViewCreated builds a CampaignInteractor, binds the ad through bindSdkAd and
 * reports impressions only on a fresh start. bindSdkAd maps the layout's views into an
 * AdnViewBinder, lets the renderer fill them, sends the ad's click beacons through the same
 * interactor on each click, and then sets or hides the CTA.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.interstitial.bottomsheet

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zenvitec.adnadloader.AdnViewBinder
import com.zenvitec.adnadloader.SdkAdClickListener
import com.zenvitec.adnadloader.SdkRenderer
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.presentation.BuzzImageLoader
import com.zenvitec.buzzad.benefit.presentation.common.CampaignInteractor
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.media.CtaView

class FeedSdkAdBottomSheetDialog : FeedInterstitialAdBottomSheetDialog() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (viewModel.interstitialSdkAd.value == null) {
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each emitted value is destructured into the renderer and the ad it renders, and a new
        // interactor is made for that pair.
        viewModel.interstitialSdkAd.observe(viewLifecycleOwner) { (renderer, ad) ->
            val campaignInteractor = CampaignInteractor(
                requireContext(),
                BuzzAdBenefitBase.getInstance().core.campaignEventDispatcher,
                null
            )
            bindSdkAd(renderer, ad, campaignInteractor)
            // Impressions are reported only on first creation, not after state restore
            if (savedInstanceState == null) {
                campaignInteractor.impress(ad.impressionUrls)
            }
        }
    }

    fun bindSdkAd(
        renderer: SdkRenderer,
        ad: Ad,
        campaignInteractor: CampaignInteractor
    ) {
        // The three constructor views are, in order, the media holder, the description text and
        // the media container.
        val adnViewBinder = AdnViewBinder.Builder(
            requireView().findViewById<FrameLayout>(R.id.mediaViewContainerHolder),
            requireView().findViewById<TextView>(R.id.descriptionTextView),
            requireView().findViewById<FrameLayout>(R.id.mediaViewContainer)
        )
            .setProfileIconView(requireView().findViewById<ImageView>(R.id.iconView))
            .setProfileNameTextView(requireView().findViewById<TextView>(R.id.titleTextView))
            .setCtaView(requireView().findViewById<CtaView>(R.id.ctaView))
            .setSponsoredLayout(requireView().findViewById<LinearLayout>(R.id.sponsoredLayout))
            .setSdkAdClickListener(object : SdkAdClickListener {
                // Captures the ad and interactor from this bind, so every click sends this ad's
                // click beacons.
                override fun onAdClicked(v: View) {
                    campaignInteractor.callClickBeacons(ad.clickBeacons)
                }
            })
            .build()

        renderer.render(adnViewBinder, BuzzImageLoader(requireContext()))

        // Copied into a local so the null check smart-casts before it is passed to
        // setCallToActionText.
        val callToAction = ad.callToAction
        if (callToAction != null) {
            requireView().findViewById<CtaView>(R.id.ctaView).apply {
                this.setCallToActionText(callToAction)
                // Passing null for the reward image and text leaves only the action text on the
                // CTA.
                this.showRewardImage(null)
                this.setRewardText(null)
            }
        } else {
            requireView().findViewById<CtaView>(R.id.ctaView).visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        // No fields to reset here; the work is left to the base class.
        super.onDestroyView()
    }
}
