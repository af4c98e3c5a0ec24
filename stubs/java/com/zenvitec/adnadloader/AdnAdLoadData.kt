package com.zenvitec.adnadloader

/**
 * A stand-in for the benefit SDK's ad-network loader (com.zenvitec.adnadloader, not served by any
 * registry): what to ask an ad network for, its network, placement and publisher.
 */
class AdnAdLoadData private constructor(val adnNetwork: String, val placementId: String, val publisherId: String?) {
    class Builder(private val adnNetwork: String, private val placementId: String) {
        private var publisherId: String? = null

        fun setPublisherId(publisherId: String?) = apply { this.publisherId = publisherId }

        fun build() = AdnAdLoadData(adnNetwork, placementId, publisherId)
    }
}
