package com.zenvitec.buzzad.benefit.presentation.media

import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd

/** Shows an ad's call to action on its button, with the reward until the user has taken part. */
class CtaPresenter(private val ctaView: CtaView) {
    fun bind(nativeAd: NativeAd) {
        val ad = nativeAd.ad
        ctaView.setCallToActionText(ad.callToAction)
        ctaView.setRewardText(if (nativeAd.isParticipated || ad.reward <= 0) null else "+${ad.reward}")
    }
}
