package com.zenvitec.buzzad.benefit.presentation.feed.domain.model

import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd

/** A row of the feed's ad tab; its view type is the ordinal of its ViewType. */
sealed class FeedListItem(val viewType: Int) {
    enum class ViewType { NATIVE_AD, ARTICLE, SDK_AD, SDK_BANNER, HTML_AD, FILTER, PRIVACY_POLICY }

    /** A row that holds no content of the feed: the filter and the privacy policy. */
    interface UiObjects

    /** A row of one ad. */
    interface AdHolder {
        val ad: Ad
    }

    class NativeAdHolder(val nativeAd: NativeAd) : FeedListItem(ViewType.NATIVE_AD.ordinal), AdHolder {
        override val ad: Ad get() = nativeAd.ad
    }

    /** An ad that an ad network fills (its creative names the network). */
    class SdkAd(val nativeAd: NativeAd) : FeedListItem(ViewType.SDK_AD.ordinal), AdHolder {
        override val ad: Ad get() = nativeAd.ad
    }

    /** A banner that an ad network fills (its creative is a CreativeBannerSdk). */
    class SdkBanner(val nativeAd: NativeAd) : FeedListItem(ViewType.SDK_BANNER.ordinal), AdHolder {
        override val ad: Ad get() = nativeAd.ad
    }

    class HtmlAd(override val ad: Ad) : FeedListItem(ViewType.HTML_AD.ordinal), AdHolder

    class Article(val nativeArticle: NativeArticle) : FeedListItem(ViewType.ARTICLE.ordinal)

    class Filter(categoryNames: List<String>) : FeedListItem(ViewType.FILTER.ordinal), UiObjects {
        val categories: List<String> = categoryNames
    }

    object PrivacyPolicy : FeedListItem(ViewType.PRIVACY_POLICY.ordinal), UiObjects
}
