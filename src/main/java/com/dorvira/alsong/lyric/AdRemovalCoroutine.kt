package com.dorvira.alsong.lyric

import android.view.View

/**
 * For paid users, counts the removal once, pauses the banner and hides it. For other users, loads
 * and shows the banner.
 */
internal suspend fun SearchLyricResult.runAdRemoval() {
    if (isPaidUser.check(Unit)) {
        // The ad removal is counted only once, however often the screen is resumed.
        if (!bannerRemovalTracked) {
            increaseAdRemoveCount.increase(1)
            bannerRemovalTracked = true
        }

        pauseBanner()
        binding?.lyricSearchAd?.visibility = View.GONE
    } else {
        loadBanner()
    }
}
