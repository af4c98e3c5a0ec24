package com.zenvitec.buzzad.benefit.presentation.feed.category

import com.zenvitec.buzzad.benefit.core.ad.AdRevenueType
import com.zenvitec.buzzad.benefit.presentation.feed.R

/** The feed's filter: all ads, or those of the revenue types of one kind. */
enum class CategoryType(val resourceId: Int, val revenueTypes: List<AdRevenueType>) {
    ALL(R.string.bz_feed_category_all, AdRevenueType.values().asList()),
    ACTION(R.string.bz_feed_category_action, listOf(AdRevenueType.CPA)),
    CLICK(R.string.bz_feed_category_click, listOf(AdRevenueType.CPC));

    companion object {
        @JvmStatic
        fun getCategoryTypeFromName(name: String): CategoryType? = values().firstOrNull { it.name == name }
    }
}
