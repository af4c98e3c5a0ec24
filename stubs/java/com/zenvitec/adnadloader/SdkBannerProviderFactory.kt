package com.zenvitec.adnadloader

/**
 * A stand-in for the ad-network loader's provider factory. No ad network's SDK is part of this
 * build, so no network has a provider: every request gets null (the feed hides the banner).
 */
class SdkBannerProviderFactory {
    fun create(adnAdLoadData: AdnAdLoadData): SdkBannerProvider? = null
}
