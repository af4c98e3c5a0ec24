package com.dorvira.alsong.chart

import unnamed.BannerAd

/**
 * One-off effects of the chart screen's view model.
 */
sealed interface ChartEffect {
    /** Attach this banner to the chart's ad container. */
    data class ShowBanner(val banner: BannerAd) : ChartEffect
}
