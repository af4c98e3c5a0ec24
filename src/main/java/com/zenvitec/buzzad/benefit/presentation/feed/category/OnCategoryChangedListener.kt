/*
 * Hears CategoryAdapter's label taps and receives the tapped category.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.category

interface OnCategoryChangedListener {
    fun onCategoryChanged(category: FeedCategory)
}
